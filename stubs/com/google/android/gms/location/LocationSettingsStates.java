// Stands in for com.google.android.gms.location.LocationSettingsStates (play-services-location, left
// out of the build). SplashScreen only assigns it and never reads it, so it carries nothing.
package com.google.android.gms.location;

public final class LocationSettingsStates {
    LocationSettingsStates() {
    }
}
