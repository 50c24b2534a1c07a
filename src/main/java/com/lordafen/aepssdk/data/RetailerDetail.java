/*
 * Holds one retailer API token as an immutable value.
 */
package com.lordafen.aepssdk.data;

import kotlin.jvm.internal.Intrinsics;

public final class RetailerDetail {
    private final String apiToken;

    public RetailerDetail(String apiToken) {
        // A null token passed from Java fails here, at construction, instead of surfacing later
        // when the token is read.
        Intrinsics.checkNotNullParameter(apiToken, "apiToken");
        this.apiToken = apiToken;
    }

    public final String getApiToken() {
        return this.apiToken;
    }
}
