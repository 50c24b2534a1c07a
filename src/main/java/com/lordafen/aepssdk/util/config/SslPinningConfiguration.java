package com.lordafen.aepssdk.util.config;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * SSL pinning configuration.
 *
 * @property checkSslPinning Whether SSL pinning is checked.
 * @property domain Domain the public keys belong to.
 * @property publicKey List of String public keys used for pinning.
 */
public final class SslPinningConfiguration {

    private final boolean checkSslPinning;
    private final String domain;
    private final List<String> publicKey;

    /**
     * publicKey is kept as the same list the caller passed, not a copy, so later changes to it
     * show through getPublicKey.
     */
    public SslPinningConfiguration(boolean checkSslPinning, String domain, List<String> publicKey) {
        Intrinsics.checkNotNullParameter(domain, "domain");
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");

        this.checkSslPinning = checkSslPinning;
        this.domain = domain;
        this.publicKey = publicKey;
    }

    public final boolean getCheckSslPinning() {
        return this.checkSslPinning;
    }

    public final String getDomain() {
        return this.domain;
    }

    public final List<String> getPublicKey() {
        return this.publicKey;
    }
}
