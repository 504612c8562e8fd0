/*
 * Gives the app one shared Retrofit instance, built on first use with a Gson converter and the
 * base URL from the matka365.server property.
 */
package com.zenvetec.matka365.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final String BASE_URL = System.getProperty("matka365.server", "http://127.0.0.1:8365/");

    private static Retrofit retrofit;

    /**
     * Synchronized so two first callers cannot each build one; later calls return the same object.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
