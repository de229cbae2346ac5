// Stands in for com.esafirm.imagepicker.features.IpCons (android-image-picker, not served by Maven):
// the request code the picker's result comes back under.
package com.esafirm.imagepicker.features;

public final class IpCons {
    public static final int RC_IMAGE_PICKER = 553;

    private IpCons() {
    }
}
