// Stands in for com.google.android.gms.common.api.GoogleApiClient (play-services-base, left out of the
// build because Robolectric has no Play services app to answer it). It keeps the Context the location
// settings check reads the device's own location providers from.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private final Context context;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** There is no Play services process to bind to: the calls answer from the device itself. */
    public void connect() {
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * The API is ignored here, while the library's client connects to each API added.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
