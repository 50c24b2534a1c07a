package security

import app.api.ApiClient
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import okhttp3.CertificatePinner
import java.util.Base64

/**
 * Checks the host's pinning configuration. Pinning off passes. Pinning on needs a domain and at
 * least one well-formed SHA-256 pin (base64 of 32 bytes); the pins then go to the API client.
 */
class SslPinningValidator {
    fun validate(configuration: SslPinningConfiguration): Boolean {
        if (!configuration.checkSslPinning) return true
        // Pinning on with a blank domain or an empty pin list fails without touching the client.
        if (configuration.domain.isBlank() || configuration.publicKey.isEmpty()) return false
        // Pins may come with or without "sha256/". The prefix is stripped for the check and added
        // back for the pinner.
        val pins = configuration.publicKey.map { it.removePrefix("sha256/") }
        // One bad pin rejects the whole set, and the previous certificatePinner stays.
        if (!pins.all { isSha256(it) }) return false
        ApiClient.certificatePinner = CertificatePinner.Builder()
            .add(configuration.domain, *pins.map { "sha256/$it" }.toTypedArray())
            .build()
        return true
    }

    private fun isSha256(pin: String): Boolean =
        try {
            Base64.getDecoder().decode(pin).size == 32
        } catch (e: IllegalArgumentException) {
            false
        }

    companion object {
        private val validator = SslPinningValidator()

        @JvmStatic
        fun getsslPinningValidator(): SslPinningValidator = validator
    }
}
