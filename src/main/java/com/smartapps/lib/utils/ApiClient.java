/*
 * Builds a new Retrofit instance on each call. The base address comes from a system property with
 * a local fallback, JSON is decoded by Gson, and callbacks are posted through a Handler on the
 * main looper so they can touch views.
 */
package com.smartapps.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The marketing API's client. Its address is the setting "marketing.api.url"; callbacks run on
 * the main thread.
 */
public class ApiClient {

    public static final String baseUrlSetting = "marketing.api.url";

    public static Retrofit getClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit requires the base address to end with a slash, so any value given to the
        // property needs one too.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(baseUrlSetting, "http://127.0.0.1:8081/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
