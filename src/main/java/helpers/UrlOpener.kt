package helpers

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a URL (a receipt, a PDF) in whatever app views it. */
class UrlOpener {
    companion object {
        fun openUrl(context: Context, url: String?) {
            // Throws ActivityNotFoundException when no app can view the URL.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
