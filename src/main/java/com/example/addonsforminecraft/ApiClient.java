/*
 * Hands out one Retrofit for the addon server. The instance is rebuilt whenever BASE_URL no longer
 * matches the cached base URL, so tests can point the client at a new server between runs.
 */
package com.example.addonsforminecraft;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit for the addon server. BASE_URL comes from the "addons.server" system property,
 * by default the stand-in server on this machine. Callbacks run on the main thread.
 */
public class ApiClient {
    public static String BASE_URL = System.getProperty("addons.server", "http://localhost:8080/");
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The comparison uses the string of Retrofit's parsed base URL. BASE_URL must already be
        // in that normalized form, for example ending with a slash, or a new instance is built on
        // every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .callbackExecutor(handler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
