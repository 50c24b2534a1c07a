/*
 * Checks how SslPinningValidator affects ApiClient's shared certificate pinner. A disabled
 * configuration passes and leaves the pinner as it was. An enabled one fails when it has no pins,
 * a blank domain, a malformed pin among good ones, or a pin that is too short, and a failure also
 * leaves the pinner untouched. Only a valid configuration installs a new pinner for the domain.
 * ApiClient is a singleton, so the test resets its pinner to DEFAULT at both ends.
 */
package security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lordafen.aepssdk.util.config.SslPinningConfiguration;

import java.util.List;

import okhttp3.CertificatePinner;
import org.junit.Test;

import app.api.ApiClient;

public class SslPinningValidatorTest {
    /**
     * A 32-byte SHA-256 digest takes 44 Base64 characters ending in one '=', as here, while
     * "sha256/AAAA" decodes to only 3 bytes.
     */
    private static final String PIN = "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=";
    private final SslPinningValidator validator = SslPinningValidator.getsslPinningValidator();

    @Test
    public void offPassesOnNeedsADomainAndWellFormedPins() {
        ApiClient.INSTANCE.setCertificatePinner(CertificatePinner.DEFAULT);
        assertTrue(validator.validate(new SslPinningConfiguration(false, "", List.of())));
        assertSame(CertificatePinner.DEFAULT, ApiClient.INSTANCE.getCertificatePinner());

        assertFalse(validator.validate(new SslPinningConfiguration(true, "portal.example", List.of())));
        assertFalse(validator.validate(new SslPinningConfiguration(true, " ", List.of(PIN))));
        assertFalse(validator.validate(new SslPinningConfiguration(true, "portal.example", List.of(PIN, "sha256/not-a-pin"))));
        assertFalse(validator.validate(new SslPinningConfiguration(true, "portal.example", List.of("sha256/AAAA"))));
        assertSame(CertificatePinner.DEFAULT, ApiClient.INSTANCE.getCertificatePinner());

        assertTrue(validator.validate(new SslPinningConfiguration(true, "portal.example", List.of(PIN))));
        CertificatePinner pinner = ApiClient.INSTANCE.getCertificatePinner();
        assertNotSame(CertificatePinner.DEFAULT, pinner);
        // The installed pin's hostname pattern matches the configured domain.
        assertTrue(pinner.getPins().iterator().next().matchesHostname("portal.example"));
        ApiClient.INSTANCE.setCertificatePinner(CertificatePinner.DEFAULT);
    }
}
