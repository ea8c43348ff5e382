package com.mellaLin.conferanceData;

/**
 * BASE_URL is read once, when this class loads. Setting the property after that has no effect.
 */
public class AppConfig {
    // Server root for every API call; the system property "conferanceData.baseUrl" overrides it.
    public static final String BASE_URL = System.getProperty("conferanceData.baseUrl", "http://127.0.0.1:8080/");
}
