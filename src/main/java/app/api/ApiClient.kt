package app.api

import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the AEPS API on the SDK's API address, the one setting "aeps.api.url" (this machine unless
 * set), with the pins that security.SslPinningValidator accepted.
 */
object ApiClient {
    /**
     * This is read once, when the object is first used, so later changes to the property have no
     * effect. Retrofit requires it to end in "/".
     */
    val baseUrl: String = System.getProperty("aeps.api.url", "http://localhost:8080/")

    /** Set by SslPinningValidator when pinning is on; no pinning otherwise. */
    var certificatePinner: CertificatePinner = CertificatePinner.DEFAULT

    fun create(): AepsApiService {
        // The pinner is read on each create(), so it must be set before the service is built.
        val client = OkHttpClient.Builder().certificatePinner(certificatePinner).build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AepsApiService::class.java)
    }
}
