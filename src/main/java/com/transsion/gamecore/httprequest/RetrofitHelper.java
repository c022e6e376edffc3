package com.transsion.gamecore.httprequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the game core API services (Gson bodies) on the API host. The system property
 * screwlogic.backend, read on each create, points them at another base URL, e.g. the local backend
 * stand-in.
 */
public final class RetrofitHelper {
    private static final String HOST = "https://pay-api.sdk.example/";
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private RetrofitHelper() {
    }

    public static <T> T create(Class<T> service) {
        String baseUrl = System.getProperty("screwlogic.backend", HOST);
        if (!baseUrl.endsWith("/")) baseUrl += "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
