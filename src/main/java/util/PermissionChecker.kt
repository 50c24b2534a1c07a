package util

import android.app.Activity
import android.content.Intent

/** Tells whether an RD service app that answers the device-info request is installed. */
class PermissionChecker(private val activity: Activity) {
    fun check(onResult: (Boolean) -> Unit) {
        // This only checks that some activity answers the INFO intent. The callback runs
        // synchronously.
        val answering = activity.packageManager.queryIntentActivities(Intent(IntentKeys.DEVICE_INFO_ACTION), 0)
        onResult(answering.isNotEmpty())
    }
}
