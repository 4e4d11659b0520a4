/*
 * Builds Retrofit service objects against one base URL with Gson decoding. Each createApi call
 * makes a new Retrofit instance.
 */
package com.library.base.util.http;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Http {
    public static String baseUrl() {
        // The xlabel.server system property overrides the built-in server. Retrofit needs the
        // value to end with a slash.
        return System.getProperty("xlabel.server", "http://203.0.113.10:10006/");
    }

    public static <T> T createApi(Class<T> api) {
        // Callbacks run on the main thread, where the views are.
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(api);
    }
}
