/*
 * Keeps one lazily built Retrofit instance, set up with Gson conversion and an OkHttp client, and
 * returns that same instance on every call.
 */
package com.mellaLin.conferanceData.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofitInstance = null;

    // The Retrofit instance is built once; base URLs passed on later calls are ignored.
    public static Retrofit createRetrofit(String baseUrl) {
        // A fresh OkHttpClient with a logging interceptor at Level.NONE is built on each call, but
        // only the client from the first call is attached to the Retrofit instance.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        if (retrofitInstance==null) {
            retrofitInstance = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofitInstance;
    }

}
