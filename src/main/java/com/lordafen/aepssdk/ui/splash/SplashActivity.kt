/*
 * Shows the splash screen and opens the SDK's main screen only when the SSL pinning configuration
 * passes validation. Otherwise it shows an error dialog whose OK button closes the activity. The
 * companion start stores the host's AepsConfiguration on the AepsSdk singleton, initializes
 * SdkInitializer and SharedStorage, and saves the configuration as JSON. Only then does it launch
 * the activity, whose onCreate reads that same configuration back.
 */
package com.lordafen.aepssdk.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.ui.main.MainActivity
import com.lordafen.aepssdk.util.config.AepsConfiguration
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import com.google.gson.Gson
import sdk.AepsSdk
import app.bank.select.MessageDialog
import helpers.SharedStorage
import security.SdkInitializer
import security.SslPinningValidator

internal class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

       val sslPinningValidator = SslPinningValidator.getsslPinningValidator()
        // A host that sets no pinning configuration gets pinning off.
        val sslPinningConfiguration = AepsSdk.instance.configuration.sslPinningConfiguration
            ?: SslPinningConfiguration(false, "", emptyList())
        // On success this activity is finished after starting MainActivity, so Back from the main
        // screen does not return to the splash.
        if (sslPinningValidator.validate(sslPinningConfiguration)) {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        } else {

            val bodyText: String = getString(R.string.aeps_something_went_wrong)
            // On failure the dialog is the only way out, and its OK listener finishes the activity
            // so the user is not left on the splash screen.
            val sslPinningDialog: MessageDialog =
                MessageDialog.COMPANION.newInstance(bodyText, false, "", "")
            sslPinningDialog.setOnDialogOkButtonListener(object : MessageDialog.OkClickListener {
                override fun onOkButtonClicked() {
                    finish()
                }
            })
            sslPinningDialog.show(
                supportFragmentManager,
                "sslPinningDialog"
            )
        }

    }

    companion object {
        fun start(context: Context, aepsConfiguration: AepsConfiguration) {
            // The configuration is set on the SDK before this activity starts, because onCreate
            // reads it back and checks its SSL pinning part.
            AepsSdk.instance.configuration = aepsConfiguration

            SdkInitializer.initialize(context)
            // SharedStorage is initialized before get() is called on it, and the JSON stored here
            // can be read back later under the AEPS_CONFIG key.
            SharedStorage.initialize(context)
            SharedStorage.get().put(
                SharedStorage.StorageKey.AEPS_CONFIG,
                Gson().toJson(aepsConfiguration)
            )

            context
                .startActivity(
                    Intent(
                        context,
                        SplashActivity::class.java
                    )
                )
        }
    }
}
