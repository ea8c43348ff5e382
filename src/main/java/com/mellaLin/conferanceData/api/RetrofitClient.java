package com.mellaLin.conferanceData.api;

import b.w;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance is shared by every caller. It stays null until the first createRetrofit
 * call and is never reset.
 */
public class RetrofitClient {

    private static Retrofit retrofitInstance = null;

    // The Retrofit instance is built once; base URLs passed on later calls are ignored.
    public static Retrofit createRetrofit(String baseUrl) {
        b.b.a_2 loggingInterceptor = new b.b.a_2();
        loggingInterceptor.a(b.b.a_2.a_3.NONE);
        // A client is built on every call, but only the one from the first call is attached to the
        // shared instance.
        w client = new w.a_2().a(loggingInterceptor).a();
        if (retrofitInstance==null) {
            retrofitInstance = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofitInstance;
    }

}
