/*
 * Retrofit declarations for three portal calls. Fetching banks and initiating AEPS send
 * form-encoded field maps. Processing sends the request as a body, with the transaction type as a
 * "type" query parameter. Each is a suspend function, so callers run them from a coroutine.
 */
package app.api

import com.lordafen.aepssdk.data.BankAepsResponse
import com.lordafen.aepssdk.data.InitiateAepsResponse
import com.lordafen.aepssdk.data.ProcessAepsRequest
import com.lordafen.aepssdk.data.ProcessAepsResponse
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/** The portal's AEPS API. */
interface AepsApiService {
    @FormUrlEncoded
    @POST("api/aeps/banks")
    suspend fun fetchBanks(@FieldMap data: HashMap<String, String>): BankAepsResponse

    @FormUrlEncoded
    @POST("api/aeps/initiate")
    suspend fun initiateAeps(@FieldMap data: HashMap<String, String>): InitiateAepsResponse

    @POST("api/aeps/process")
    suspend fun processAeps(@Body request: ProcessAepsRequest, @Query("type") type: String): ProcessAepsResponse
}
