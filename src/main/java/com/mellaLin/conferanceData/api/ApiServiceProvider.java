/*
 * Supplies a BaseApiService implementation created by the shared Retrofit instance that
 * RetrofitClient builds for AppConfig's base URL.
 */
package com.mellaLin.conferanceData.api;

import com.mellaLin.conferanceData.AppConfig;

public class ApiServiceProvider {

    public final static String BASE_URL = AppConfig.BASE_URL;

    public static BaseApiService getApiService() {
        return RetrofitClient.createRetrofit(BASE_URL).create(BaseApiService.class);
    }

}
