/*
 * Wraps the private "aeps_sdk" preferences file and stores strings under each StorageKey's name,
 * so AEPS_CONFIG is saved under the key "AEPS_CONFIG".
 */
package helpers

import android.content.Context
import android.content.SharedPreferences

/** The SDK's SharedPreferences; initialize before get. */
class SharedStorage private constructor(private val preferences: SharedPreferences) {
    enum class StorageKey {
        AEPS_CONFIG
    }

    fun put(key: StorageKey, value: String) {
        preferences.edit().putString(key.name, value).apply()
    }

    companion object {
        private lateinit var storage: SharedStorage

        fun initialize(context: Context) {
            storage = SharedStorage(context.getSharedPreferences("aeps_sdk", Context.MODE_PRIVATE))
        }

        /**
         * Throws UninitializedPropertyAccessException if initialize has not run yet.
         */
        fun get(): SharedStorage = storage
    }
}
