// Stands in for com.sangcomz.fishbun.FishBun (not served by Maven): starts a FishBunCreator for an
// activity or a fragment, whose startAlbum() opens the system image picker for a result under
// FISHBUN_REQUEST_CODE.
package com.sangcomz.fishbun;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public final class FishBun {
    public static final int FISHBUN_REQUEST_CODE = 27;

    private FishBun() {
    }

    public static FishBunCreator with(Activity activity) {
        return new FishBunCreator(activity, null);
    }

    public static FishBunCreator with(Fragment fragment) {
        return new FishBunCreator(null, fragment);
    }
}
