/*
 * Shows one thumbnail per list entry and wires each row's delete label to the OnRowClick. The list
 * is never changed here: removal and the notify call belong to the caller, and the click passes
 * the row's position as it is at tap time, so it matches the caller's list after earlier
 * deletions.
 */
package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.R;

import java.util.ArrayList;

/**
 * Thumbnails of a car's photos: stored photo URLs on the edit screen, picked Uris for a new listing
 * (GalleryImageAdpater). Delete hands the list itself and the row's position to the OnRowClick,
 * which removes the entry and notifies this adapter.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ImageHolder> {
    private Context mcontext;
    /**
     * A wildcard list, so the same adapter takes stored URL strings or picked Uris; each entry
     * goes to Glide's load as an object.
     */
    ArrayList<?> imageUrls;
    OnRowClick onRowClick;

    public SelectedImageAdapter(Context context, ArrayList<?> imageUrls, OnRowClick onRowClick) {
        this.mcontext = context;
        this.imageUrls = imageUrls;
        this.onRowClick = onRowClick;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the parent's context, while the images load through the
        // constructor's context.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_image_row, parent, false);
        return new ImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // A gray color serves as the placeholder while a photo loads, and each photo is
        // center-cropped into the square.
        Glide.with(mcontext)
                .load(imageUrls.get(holder.getAbsoluteAdapterPosition()))
                .placeholder(R.color.codeGray)
                .centerCrop()
                .into(holder.image);

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole list goes out with the index, so the listener can remove that entry
                // itself.
                onRowClick.onclick(imageUrls, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView delete;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.selectedImage_iv);
            delete = itemView.findViewById(R.id.selectedImage_delete);
        }
    }
}
