package com.belnotix.loan.net;

public final class ApiConfig {

    /**
     * Ends in a slash, so appended paths must not start with one.
     */
    public static String getBaseUrl() {
        return "https://backend.example/";
    }

}
