// Stands in for com.google.android.gms.common.api.Api (play-services-base, left out of the build): the
// handle of an API that GoogleApiClient.Builder.addApi takes, here only LocationServices.API.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
