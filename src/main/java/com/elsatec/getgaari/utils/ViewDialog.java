package com.elsatec.getgaari.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elsatec.getgaari.R;

/**
 * Full-screen, non-cancelable loading overlay tied to one Activity. showDialog must run before
 * hideDialog or funCheckDialogVisible.
 */
public  class ViewDialog {
    Context mcontext;
    Activity activity;

    public ViewDialog(Activity activity){
        this.activity=activity;
    }
    Dialog dialog;
    public void showDialog()
    {
        // A dialog that is still showing is kept, so a second call without hideDialog does not
        // leave a first one on screen with nothing left to dismiss it.
        if (dialog != null && dialog.isShowing())
            return;
        dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps cannot close it, so hideDialog is the only way to remove it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_loading_layout);
        ImageView imageView=dialog.findViewById(R.id.custom_loading_imageView);

        // The placeholder drawable is shown until the animated drawable has loaded into the view.
        Glide.with(activity)
                .load(R.drawable.loadinggifapril)
                .placeholder(R.drawable.loadingif)
                .centerCrop()
                .into(imageView);
        dialog.show();

    }

    public void hideDialog(){
        // Swallows every failure, including a null dialog when showDialog never ran or a dismiss
        // after the Activity is gone, so a hide call never throws.
        try {
            dialog.dismiss();
        }catch (Exception e){

        }
    }
    /**
     * Throws NullPointerException if showDialog has not been called yet, because dialog is still
     * null.
     */
    public boolean funCheckDialogVisible(){
        if(dialog.isShowing())
            return true;
        else return false;
    }

}
