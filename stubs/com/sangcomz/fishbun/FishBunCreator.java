// Stands in for com.sangcomz.fishbun.FishBunCreator (not served by Maven). startAlbum() opens the
// system image picker (several images when the max count is above 1) for a result under
// FishBun.FISHBUN_REQUEST_CODE, from the activity or the fragment. The colour, title and text
// settings dressed FishBun's own album screen, which the system picker replaces, so they are taken
// and not used.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

public final class FishBunCreator {
    private final Activity activity;
    private final Fragment fragment;
    private int maxCount = 10;

    FishBunCreator(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public FishBunCreator setImageAdapter(GlideAdapter adapter) {
        return this;
    }

    public FishBunCreator setMaxCount(int count) {
        this.maxCount = count;
        return this;
    }

    public FishBunCreator setMinCount(int count) {
        return this;
    }

    public FishBunCreator setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        return this;
    }

    public FishBunCreator setActionBarTitleColor(int color) {
        return this;
    }

    public FishBunCreator setAllViewTitle(String title) {
        return this;
    }

    public FishBunCreator setActionBarTitle(String title) {
        return this;
    }

    public FishBunCreator textOnImagesSelectionLimitReached(String text) {
        return this;
    }

    public FishBunCreator textOnNothingSelected(String text) {
        return this;
    }

    public FishBunCreator setSelectCircleStrokeColor(int color) {
        return this;
    }

    public void startAlbum() {
        // Results arrive via getData()/getClipData(), not FishBun's INTENT_PATH extra.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Neither max nor min count is enforced, unlike FishBun.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        if (fragment != null) {
            fragment.startActivityForResult(intent, FishBun.FISHBUN_REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, FishBun.FISHBUN_REQUEST_CODE);
        }
    }
}
