// Stands in for com.google.android.gms.location.LocationSettingsRequest (play-services-location, left
// out of the build): the location requests to check the device's settings against.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Both fields are only stored and this stub offers no way to read them back, unlike the real
 * request, which is passed to Play services for the location settings check.
 */
public final class LocationSettingsRequest {
    private final List<LocationRequest> requests;
    private final boolean alwaysShow;

    private LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
    }

    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShow;

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new ArrayList<>(requests), alwaysShow);
        }
    }
}
