// Stands in for com.denzcoskun.imageslider.interfaces.ItemClickListener (ImageSlideshow, not served by
// Maven): told the position of the slide that was tapped.
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {
    void onItemSelected(int position);
}
