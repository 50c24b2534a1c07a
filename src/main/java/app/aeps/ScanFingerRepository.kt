/*
 * Wraps calls to the AEPS API service in cold flows and tags each request with a provider type
 * string taken from the SDK configuration; nothing runs, and the provider is not read, until a
 * collector starts.
 */
package app.aeps

import app.api.AepsApiService
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.BankKt
import com.lordafen.aepssdk.data.InitiateAepsResponse
import com.lordafen.aepssdk.data.ProcessAepsRequest
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.lordafen.aepssdk.data.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import sdk.AepsSdk

class ScanFingerRepository(private val apiService: AepsApiService) {

    /**
     * Writes the type into the caller's map, so the map passed in is changed; a non-SUCCESS status
     * code emits an empty list instead of failing, while exceptions from fetchBanks reach the
     * collector.
     */
    suspend fun getBanks(data: HashMap<String, String>) : Flow<List<Bank>> = flow {

        val provider = AepsSdk.instance.configuration.provider
        // FINGPAY maps to "fingpay", EKO to "eko", and every other provider to "instantpay".
        val type = when (provider) {
            Provider.FINGPAY -> "fingpay"
            Provider.EKO -> "eko"
            else -> "instantpay"
        }
        data["type"] = type
        val banks =  apiService.fetchBanks(data)
        if (banks.statuscode == "SUCCESS") {
            emit(BankKt.toBankList(banks))
        } else {
            emit(mutableListOf())
        }
    }

    suspend fun initiateAepsTransaction(data: HashMap<String, String>): Flow<InitiateAepsResponse> = flow {

        val provider = AepsSdk.instance.configuration.provider
        val type = when (provider) {
            Provider.FINGPAY -> "fingpay"
            Provider.EKO -> "eko"
            else -> "instantpay"
        }
        data["type"] = type
        val obj =  apiService.initiateAeps(data)
        emit(obj)
    }
    suspend fun processAeps(data: ProcessAepsRequest): Flow<ProcessAepsResponse> = flow {

        val provider = AepsSdk.instance.configuration.provider
        val type = when (provider) {
            Provider.FINGPAY -> "fingpay"
            Provider.EKO -> "eko"
            else -> "instantpay"
        }
        // Here the type goes as a separate argument rather than into the request object.
        emit(apiService.processAeps(data, type))
    }
}
