package security

import android.content.Context

/** Keeps the application context for the SDK. */
object SdkInitializer {
    lateinit var context: Context

    fun initialize(context: Context) {
        // Stores the application context, so no Activity is held past its life.
        this.context = context.applicationContext
    }
}
