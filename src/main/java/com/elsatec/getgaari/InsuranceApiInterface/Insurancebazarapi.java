package com.elsatec.getgaari.InsuranceApiInterface;

import retrofit2.Retrofit;

/**
 * Retrofit client of the insurance service. Its base URL is the setting getgaari.insurance.url,
 * this machine by default.
 */
public interface Insurancebazarapi {
    /**
     * Built once, on first use of the interface, so the property must be set before that. Retrofit
     * refuses a base URL that lacks its trailing slash.
     */
    Retrofit retrofit_smartapps = new Retrofit.Builder()
            .baseUrl(System.getProperty("getgaari.insurance.url", "http://localhost/"))
            .build();
}
