/*
 * Shows a mini statement that arrives as a JSON string. start puts the string into an Intent
 * extra, and onCreate parses it with Gson into a ProcessAepsResponse that the rest of the activity
 * reads. The statement lines go into a RecyclerView through StatementAdapter, and the balance goes
 * into a text view. One button captures printLayout as a bitmap and shares it as an image, and two
 * others open the response's print and PDF URLs.
 */
package com.lordafen.aepssdk.ui.statement

import adapter.StatementAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.google.gson.Gson
import util.IntentKeys
import helpers.UrlOpener
import java.io.ByteArrayOutputStream

/**
 * Activity to display a mini statement.
 * <br></br>
 * To start Activity [start]
 */
internal class DisplayMiniStatementActivity : AppCompatActivity() {

    /**
     * The view lookups are lazy, so each runs on first use, and none may be touched before
     * setContentView in onCreate.
     */
    private val close by lazy { findViewById<ImageView>(R.id.close) }

    private val headerText by lazy { findViewById<TextView>(R.id.headerText) }

    private val printLayout by lazy { findViewById<ConstraintLayout>(R.id.printLayout) }

    private val bottomBar by lazy { findViewById<LinearLayout>(R.id.bottomBar) }

    private val statementRecyclerView by lazy { findViewById<RecyclerView>(R.id.statementRecyclerView) }


    private val summaryLayout by lazy { findViewById<LinearLayout>(R.id.summaryLayout) }
    private val closingAmountTextView by lazy { findViewById<TextView>(R.id.closingAmountTextView) }

    private val printButton by lazy { findViewById<Button>(R.id.printButton) }
    private val buttonPrint by lazy { findViewById<Button>(R.id.buttonPrint) }
    private val buttonPdf by lazy { findViewById<Button>(R.id.buttonPdf) }

    /**
     * This is set in loadProcessAepsResponse, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var processAepsResponse: ProcessAepsResponse
    lateinit var statementAdapter: StatementAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_mini_statement)

        // Parsing must come first because populateStatement reads processAepsResponse at once,
        // while the click listeners read it only when tapped.
        loadProcessAepsResponse()
        setClickListeners()
        populateStatement()
        setCloseListener()

    }


    /**
     * Get ProcessAepsResponse data from Intent
     */
    private fun loadProcessAepsResponse() {
        // The extra must hold JSON that matches ProcessAepsResponse, in the form written by start.
        processAepsResponse = Gson().fromJson(
            intent.getStringExtra(IntentKeys.Extras.getMiniStatementKey()),
            ProcessAepsResponse::class.java
        )
        Log.d("Sample",processAepsResponse.toString())
    }

    private fun setCloseListener() {
        close.setOnClickListener {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun populateStatement() {
        val layoutManager = LinearLayoutManager(this)

        val data = processAepsResponse.data

        // The balance is appended to a rupee sign, so a balance of 1500.00 shows as ₹1500.00.
        closingAmountTextView.text = "₹" + data.bankAccountBalance

        statementAdapter = StatementAdapter(
            this,
            data.miniStatement
        )
        statementRecyclerView.layoutManager = layoutManager
        statementRecyclerView.adapter = statementAdapter


    }

    private fun setClickListeners() {

        printButton.setOnClickListener {
            // The capture covers only printLayout, not the whole screen.
            val bitmap = captureViewBitmap(printLayout) as Bitmap
            shareBitmap(bitmap)
        }
        buttonPrint.setOnClickListener {
            UrlOpener.openUrl(this, processAepsResponse.printurl)
        }

        buttonPdf.setOnClickListener {
            UrlOpener.openUrl(this, processAepsResponse.pdfurl)

        }


    }

    private fun shareBitmap(bitmap: Bitmap) {
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(
                Bitmap.CompressFormat.JPEG, 100,
                byteArrayOutputStream
            )
            // insertImage saves the bitmap to the shared image store and returns its content URI
            // as a string, which is parsed for the share Intent.
            val uri = Uri.parse(
                MediaStore.Images.Media.insertImage(
                    contentResolver,
                    bitmap, "AccountStatement", null
                )
            )
            // The send Intent is limited to a single package and carries the image URI as a
            // stream, with read permission granted to the receiver.
            val sendIntent = Intent().apply {
                setPackage("com.whatsapp")
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, "Account Statement")
                putExtra(Intent.EXTRA_STREAM, uri)
                type = "image/*"
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(sendIntent, "Share with"))
        } catch (e: Exception) {
            Log.e("Error on sharing", "$e ")
            Toast.makeText(this, "App not Installed", Toast.LENGTH_SHORT).show()
        }
    }


    private fun captureViewBitmap(view: View): Bitmap? {
        // The drawing cache is on only for the capture, and createBitmap copies it so the returned
        // bitmap stays valid after the cache is turned off.
        view.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }


    companion object {

        /**
         * data is expected to be the JSON form of a ProcessAepsResponse, which onCreate parses.
         */
        fun start(context: Context, data: String) {
            val intent = Intent(context, DisplayMiniStatementActivity::class.java)
            intent.putExtra(IntentKeys.Extras.getMiniStatementKey(), data)
            context.startActivity(intent)
        }
    }
}
