/*
 * Shows a message in a dialog that back presses and outside taps can't dismiss. newInstance stores
 * the message in the arguments bundle, and onCreateView reads it back.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lordafen.aepssdk.R

/** A message with a progress indicator while the SDK waits for the portal. */
class LoadingDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_loading, container, false)
        // requireArguments throws if the dialog was made without newInstance, since then no
        // arguments bundle is set.
        view.findViewById<TextView>(R.id.loadingMessage).text = requireArguments().getString(MESSAGE)
        return view
    }

    companion object {
        private const val MESSAGE = "message"

        fun newInstance(message: String): LoadingDialog =
            LoadingDialog().apply { arguments = Bundle().apply { putString(MESSAGE, message) } }
    }
}
