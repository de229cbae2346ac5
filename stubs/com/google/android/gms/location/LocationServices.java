// Stands in for com.google.android.gms.location.LocationServices (play-services-location, left out of
// the build because Robolectric has no Play services app to answer its settings check).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
