// Stands in for com.google.android.gms.location.LocationSettingsStatusCodes (play-services-location,
// left out of the build). SUCCESS and RESOLUTION_REQUIRED come from the served CommonStatusCodes.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    /** The device has no GPS or network location at all, so no settings change can help. */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
