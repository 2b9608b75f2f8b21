package com.belnotix.loan.net;

public final class ApiConfig {

    /**
     * The system property "api.base.url", else "https://backend.example/". Ends in a slash, so
     * appended paths must not start with one.
     */
    public static String getBaseUrl() {
        return System.getProperty("api.base.url", "https://backend.example/");
    }

}
