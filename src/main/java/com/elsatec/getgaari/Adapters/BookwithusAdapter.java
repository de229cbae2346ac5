package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Interfaces.OnBookingCarClick;
import com.elsatec.getgaari.ModelClass.BookwithUsModelClass;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

import java.util.ArrayList;

/**
 * Shows the fixed car kinds of the home screen's "book with us" strip, each as its picture and
 * name. A tap stores the kind in Utils (the booking sheet reads it from there) and then passes the
 * list and position to onBookingCarClick.
 */
public class BookwithusAdapter extends RecyclerView.Adapter<BookwithusAdapter.BookwithusViewHolder> {

    Context mcontext;
    /**
     * Replaced by the constructor's list, which is held by reference, so the caller's later
     * changes show after a notify.
     */
    ArrayList<BookwithUsModelClass> data = new ArrayList<>();
    OnBookingCarClick onBookingCarClick;

    public BookwithusAdapter(Context mcontext, ArrayList<BookwithUsModelClass> data, OnBookingCarClick onBookingCarClick) {
        this.mcontext = mcontext;
        this.data = data;
        this.onBookingCarClick = onBookingCarClick;
    }

    public class BookwithusViewHolder extends RecyclerView.ViewHolder {

        CardView carCard;
        ImageView carImage;
        TextView carName;

        public BookwithusViewHolder(@NonNull View itemView) {
            super(itemView);

            carCard = itemView.findViewById(R.id.bookwithus_card);
            carImage = itemView.findViewById(R.id.bookwithus_carImage);
            carName = itemView.findViewById(R.id.bookwithus_carName);
        }
    }

    @NonNull
    @Override
    public BookwithusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(mcontext).inflate(R.layout.bookwithus_row, parent, false);
        return new BookwithusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BookwithusViewHolder holder, int position) {
        // The picture is a bundled drawable resource, so it is set directly without loading.
        holder.carImage.setImageResource(data.get(position).getImage());
        holder.carName.setText(data.get(position).getCarName());

        holder.carCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The kind is stored before the callback, because the sheet opened by the callback
                // reads it from Utils when its view is created.
                Utils.getInstance().setCarBooking(data.get(holder.getBindingAdapterPosition()));
                // The position is read again at tap time rather than taken from bind, so a row
                // that has moved since binding passes its current index, the same one used for the
                // Utils entry above.
                onBookingCarClick.onBookingCarclick(data, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per car kind in the list.
        return data.size();
    }
}
