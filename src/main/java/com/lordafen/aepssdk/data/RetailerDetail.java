package com.lordafen.aepssdk.data;

import ah.l_2;

/**
 * Holds the retailer's API token, which must not be null.
 */
public final class RetailerDetail {
    private final String apiToken;

    public RetailerDetail(String apiToken) {
        l_2.e(apiToken, "apiToken");
        this.apiToken = apiToken;
    }

    public final String getApiToken() {
        return this.apiToken;
    }
}
