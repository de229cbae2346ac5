// Stands in for com.denzcoskun.imageslider.ImageSlider (ImageSlideshow, not served by Maven): shows one
// slide at a time, loaded with Glide; a swipe moves to the next or previous slide, and a tap (or
// performClick) reports the shown slide to the ItemClickListener as well as to any OnClickListener.
package com.denzcoskun.imageslider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends FrameLayout {
    private final ImageView imageView;
    private final GestureDetector gestures;
    private final List<SlideModel> slides = new ArrayList<>();
    private ScaleTypes scaleType;
    private ItemClickListener itemClickListener;
    private int position;

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (slides.size() < 2 || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                show((position + (velocityX < 0 ? 1 : slides.size() - 1)) % slides.size());
                return true;
            }
        });
    }

    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        slides.clear();
        slides.addAll(imageList);
        this.scaleType = scaleType;
        if (slides.isEmpty()) {
            imageView.setImageDrawable(null);
        } else {
            show(0);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void show(int index) {
        position = index;
        SlideModel slide = slides.get(index);
        ScaleTypes type = scaleType != null ? scaleType : slide.getScaleType();
        if (type != null) {
            imageView.setScaleType(type.toImageViewScaleType());
        }
        Glide.with(getContext()).load(slide.getImageUrl()).into(imageView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (itemClickListener != null && !slides.isEmpty()) {
            itemClickListener.onItemSelected(position);
            handled = true;
        }
        return handled;
    }
}
