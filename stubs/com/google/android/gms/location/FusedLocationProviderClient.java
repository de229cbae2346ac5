// Stands in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location,
// left out of the build): SplashScreen only declares a field of this type.
package com.google.android.gms.location;

public interface FusedLocationProviderClient {
}
