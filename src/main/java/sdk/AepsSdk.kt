package sdk

import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.lordafen.aepssdk.util.config.AepsConfiguration

/**
 * The SDK's state for one run: the host's configuration, the banks the menu loaded and the last
 * transaction's answer.
 */
class AepsSdk {
    /**
     * Reading this before the host sets it throws UninitializedPropertyAccessException.
     */
    lateinit var configuration: AepsConfiguration
    var banks: List<Bank> = emptyList()
    var processAepsResponse: ProcessAepsResponse? = null

    /** Drops the last transaction's answer; the banks stay. */
    fun clear() {
        processAepsResponse = null
    }

    companion object {
        /**
         * One shared state for the whole process.
         */
        val instance = AepsSdk()
    }
}
