/*
 * Runs one fingerprint-authenticated AEPS transaction. It reads the bank, scanner and payment
 * details from the launching intent, asks an RD service app for device info, then asks that app to
 * capture a fingerprint using PID options chosen for the selected scanner. The parsed capture is
 * enriched with device info and wrapped, with location and payment fields, into a request. That
 * request is sent in two stages through ScanFingerViewModel: initiateAeps first, then processAeps
 * once the agent id comes back. LiveData observers route each ViewModel reply to the next step and
 * show or hide a loading dialog.
 */
package com.lordafen.aepssdk.ui.scan

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.AgentId
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.CaptureResponse
import com.lordafen.aepssdk.data.DeviceInfo
import com.lordafen.aepssdk.data.InRequest
import com.lordafen.aepssdk.data.InitiateAepsResponse
import com.lordafen.aepssdk.data.ProcessAepsRequest
import com.lordafen.aepssdk.data.ProcessAepsResponse

import com.google.gson.Gson

import dialog.LoadingDialog

import pid.CaptureForm
import pid.PidXmlParser

import sdk.AepsSdk

import util.IntentKeys
import util.PermissionChecker
import util.Validation

import app.aeps.LoadingState
import viewmodel.ScanFingerViewModel

class ScanFingerPrintActivity : AppCompatActivity() {

    /**
     * Scoped to this activity by ViewModelProvider; the three streams observed in observeViewModel
     * drive the network half of the flow.
     */
    private lateinit var viewModel: ScanFingerViewModel

    /**
     * Holds only the most recent dialog; onLoadingState replaces it on each LOADING and dismisses
     * it on DISMISS.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Set by the PermissionChecker callback or by an INSTALL_REQ result; while false,
     * initLocationAndScan stops before launching the device app.
     */
    private var serviceReady = false

    /**
     * Built in submitCapture and kept until the initiateAeps reply supplies agent_id; reading it
     * before submitCapture has run throws.
     */
    private lateinit var processAepsRequest: ProcessAepsRequest

    /**
     * Assigned in initLocationAndScan; submitCapture reads it unguarded, while onDestroy checks
     * isInitialized first.
     */
    private lateinit var locationManager: LocationManager

    /**
     * Parsed from the DEVICE_INFO extra; its fields are copied into each capture response, and
     * while it is null no capture is submitted.
     */
    private var deviceInfo: DeviceInfo? = null

    /**
     * Display label of the scanner, matched against string resources to pick the PID options
     * template.
     */
    private var selectedDevice: String? = null

    /**
     * Deserialized from JSON in readIntentExtras; supplies fType for the PID options and bank_iin
     * and bank_name for the request.
     */
    private lateinit var selectedBank: Bank

    /**
     * Kept as text and parsed to a Double only in submitCapture.
     */
    private var amount: String? = null

    private var referenceNo: String? = null

    private var aadhaarNumber: String? = null

    /**
     * Default coordinates, sent when neither a location update nor a last-known GPS fix has
     * replaced them.
     */
    private var latitude = "18.5204"

    private var longitude = "73.8567"

    /**
     * Replaced in readIntentExtras by the SP_KEY extra; sent as sp_key to initiateAeps.
     */
    private var spKey: String? = "CASH_WITHDRAW"

    /**
     * Replaced in readIntentExtras, where a missing extra gives 5; echoed back as RESULT_MODE on
     * both success and failure.
     */
    private var mode: Int = 1

    /**
     * Views resolve lazily on first use, so none may be touched before setContentView.
     */
    private val close by lazy { findViewById<ImageView>(R.id.close) }

    private val deviceNameTextView: TextView by lazy { findViewById(R.id.deviceName) }

    private val deviceStatusTextView: TextView by lazy { findViewById(R.id.tvStatus) }

    private val retryButton: Button by lazy { findViewById(R.id.btn_retry) }

    private val logo: ImageView by lazy { findViewById(R.id.icon) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this)[ScanFingerViewModel::class.java]

        setContentView(R.layout.activity_scan_finger)

        // Order matters: readIntentExtras writes to a view, so it follows setContentView, and
        // selectedBank must be set before the device app returns any result.
        checkServiceStatus()
        readIntentExtras()
        observeViewModel()
        setupClickListeners()

        // Starts the scan chain: permission, then device info, then capture, each step continued
        // from a callback.
        requestLocationPermission()
    }

    private fun requestLocationPermission() {
        // Only coarse location is checked, but both location permissions are requested together.
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ),
                IntentKeys.LOCATION_REQ
            )
        } else {
            initLocationAndScan()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == IntentKeys.LOCATION_REQ) {
            // Only the first grant, the coarse permission, decides; on denial finish() runs with
            // no result set, so the caller sees a plain cancelled result.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocationAndScan()
            } else {
                Toast.makeText(this, "Location permission is required", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun initLocationAndScan() {
        // Assigned before the serviceReady check, so the manager exists even when the scan is
        // skipped.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Retry re-enters here, so once PermissionChecker or an install result sets serviceReady,
        // the next attempt proceeds.
        if (!serviceReady) return

        // startActivityForResult throws ActivityNotFoundException when no app handles
        // DEVICE_INFO_ACTION; that case finishes with the not-installed message.
        try {
            launchDeviceApp()
        } catch (e: ActivityNotFoundException) {
            val errorMessage = getString(R.string.aeps_app_not_installed)
            finishWithFailure(errorMessage)
        }

        // GPS updates arrive at most every 10 ms or every 10 m of movement; they only refresh
        // latitude and longitude for the request.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            10,
            10f,
            locationListener
        )
    }

    /**
     * Kept as a field so onDestroy can pass the same instance to removeUpdates.
     */
    private val locationListener = LocationListener { location: Location ->
        updateLocation(
            location
        )
    }

    private fun checkServiceStatus() {
        // The callback only records readiness; it does not start a scan by itself.
        PermissionChecker(this).check { isServiceReady ->
            onServiceStatusChanged(isServiceReady)
        }
    }

    private fun onServiceStatusChanged(isServiceReady: Boolean) {
        serviceReady = isServiceReady
    }

    private fun updateLocation(location: Location) {
        Log.d("Sample", location.toString())
        latitude = location.latitude.toString()
        longitude = location.longitude.toString()
    }

    private fun setupClickListeners() {
        retryButton.setOnClickListener { onRetryClick() }
        close.setOnClickListener { onCancelClick() }
    }

    private fun observeViewModel() {
        viewModel.processAepsResponseLiveData.observe(this) { response ->
            onProcessAepsResponse(response)
        }
        viewModel.initiateAepsLiveData.observe(this) { response ->
            onInitiateAepsResponse(response)
        }
        viewModel.loadingState.observe(this) { response ->
            onLoadingState(response)
        }
    }

    /**
     * Retry repeats the whole chain from the permission check, relaunching the device-info
     * request.
     */
    private fun onRetryClick() {
        requestLocationPermission()
    }

    private fun onCancelClick() {
        val errorCode = getString(R.string.aeps_transaction_cancelled)
        finishWithFailure(errorCode)
    }

    @SuppressLint("SetTextI18n")
    private fun readIntentExtras() {
        val bankType = BankTypeToken().type
        selectedBank = Gson().fromJson(intent.getStringExtra(IntentKeys.Extras.BANK), bankType)
        selectedDevice = intent.getStringExtra(IntentKeys.Extras.DEVICE)
        referenceNo = intent.getStringExtra(IntentKeys.Extras.REFERENCE_NO)
        aadhaarNumber = intent.getStringExtra(IntentKeys.Extras.AADHAAR_NUMBER)
        amount = intent.getStringExtra(IntentKeys.Extras.AMOUNT)
        spKey = intent.getStringExtra(IntentKeys.Extras.SP_KEY).toString()
        mode = intent.getIntExtra(IntentKeys.Extras.MODE, 5)

        deviceNameTextView.text = "Selected device - $selectedDevice"
    }

    private fun launchDeviceApp() {
        // Implicit intent: whichever installed app answers DEVICE_INFO_ACTION handles it, and its
        // reply comes back in onActivityResult as DEVICE_INFO_REQ.
        val rdIntent = Intent().apply { action = IntentKeys.DEVICE_INFO_ACTION }
        startActivityForResult(rdIntent, IntentKeys.DEVICE_INFO_REQ)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are parsed; the three requestCode checks are independent, and
        // each one handles one step of the chain.
        if (resultCode == RESULT_OK) {

            if(requestCode == IntentKeys.INSTALL_REQ){
                // A successful install marks the service ready and restarts the chain.
                serviceReady = true
                requestLocationPermission()
            }

            if (requestCode == IntentKeys.DEVICE_INFO_REQ) {
                // DNC and DNR are checked by presence alone, before the RD info, and either one
                // stops the flow with a status message.
                val dnc = data?.getStringExtra("DNC")
                val dnr = data?.getStringExtra("DNR")
                val deviceInfoString = data?.getStringExtra("DEVICE_INFO")
                val rdServiceInfo = data?.getStringExtra("RD_SERVICE_INFO")
                if (dnc != null) {
                    deviceStatusTextView.text = getString(R.string.dn_c)
                }else if (dnr != null) {
                    deviceStatusTextView.text = getString(R.string.dn_r)
                }else if (rdServiceInfo != null && rdServiceInfo.isNotEmpty()) {
                    // A null parse means the RD info could not be read, which shows an error
                    // status and a toast instead of capturing.
                    val myServiceInfo = PidXmlParser().parseRdServiceInfo(rdServiceInfo)
                    if (myServiceInfo != null) {
                        // Device info is required to capture; without it the status reads not
                        // connected.
                        if (Validation.hasValue(deviceInfoString)) {
                            this.deviceInfo = PidXmlParser().parseDeviceInfo(deviceInfoString)
                            // This form's XML is the fallback used for evolute and for any device
                            // label that matches no branch below.
                            val captureForm = CaptureForm().apply {
                                udc = "1"
                                rdVer = "0"
                                dpVer = "0"
                                posh = "1"
                                envType = "P"
                                timeout = "15000"
                                bioBioType = ""
                            }
                            var pidOptionsXMl = captureForm.formCaptureRequestXML()
                            // fType comes from the selected bank and is the only value substituted
                            // into the templates.
                            val fType = selectedBank.ftype
                            // Branches compare against localized string resources, so
                            // selectedDevice must equal one of those labels exactly; each template
                            // fixes its own timeout and options.
                            when (selectedDevice) {
                                getString(R.string.morphno) -> {
                                    pidOptionsXMl = buildString {
                                        append("<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"${fType}\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>")
                                    }
                                }

                                getString(R.string.startek) -> {
                                    captureForm.posh = "UNKNOWN"
                                    pidOptionsXMl = buildString {
                                        append("<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"${fType}\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"200\" wadh=\"\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>")
                                    }
                                }

                                getString(R.string.sagem) -> {
                                    pidOptionsXMl = buildString {
                                        append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver =\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"${fType}\" iCount=\"1\" iType=\"0\" pCount=\"1\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> <Param name=\"Connection\" value=\"Y\"/></CustOpts></PidOptions>")
                                    }
                                }

                                // Keeps the CaptureForm XML.
                                getString(R.string.evolute) -> {}
                                getString(R.string.precision) -> {
                                    pidOptionsXMl = buildString {
                                        append("<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"${fType}\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" posh=\"LEFT_THUMB\"  /></PidOptions>")
                                    }
                                }

                                getString(R.string.mantra) -> {
                                    pidOptionsXMl = buildString {
                                        append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions><Opts fCount=\"1\" fType=\"${fType}\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" env=\"P\" wadh=\"\" posh=\"UNKNOWN\"/><Demo/><CustOpts><Param name=\"\" value=\"\"/></CustOpts></PidOptions>")
                                    }
                                }
                            }

                            // The device templates are never empty, so this check only gates the
                            // CaptureForm fallback.
                            if (pidOptionsXMl.isNotEmpty()) {
                                val captureIntent = Intent().apply {
                                    action = IntentKeys.CAPTURE_ACTION
                                    // The capture reply returns as CAPTURE_REQ, with the PID block
                                    // under PID_DATA.
                                    putExtra("PID_OPTIONS", pidOptionsXMl)
                                }
                                startActivityForResult(
                                    captureIntent, IntentKeys.CAPTURE_REQ
                                )
                            }
                        } else {
                            deviceStatusTextView.text = getString(R.string.devie_not_connected)
                        }
                    } else {
                        deviceStatusTextView.text = getString(R.string.error_reading_rd)
                        Toast.makeText(
                            applicationContext, getString(R.string.rd_info_not_found), Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    deviceStatusTextView.text = getString(R.string.fingerprint_failed)
                }
            }
            if (requestCode == IntentKeys.CAPTURE_REQ) {
                val pidData = data?.getStringExtra("PID_DATA")
                Validation.hasValue(pidData)
                // A null parse shows an error toast and leaves the activity open for a retry.
                val captureResponse = PidXmlParser().parseCaptureResponse(pidData)
                if (captureResponse != null) {

                    val sessionKey = captureResponse.sessionKey
                    val hmac = captureResponse.hmac
                    val piddata = captureResponse.piddata

                    // All three of sessionKey, hmac and piddata must be present; otherwise the
                    // device's errInfo is shown as the status.
                    if (Validation.hasValue(sessionKey) && Validation.hasValue(hmac) && Validation.hasValue(piddata)) {
                        // With no parsed device info, nothing is submitted and no message is
                        // shown.
                        if (deviceInfo != null) {

                            // Each device field overwrites the capture's value only when it has a
                            // value, so blank fields in DEVICE_INFO leave whatever the capture
                            // parse gave.
                            if (Validation.hasValue(deviceInfo?.dpId)) {
                                captureResponse.dpID = deviceInfo?.dpId
                            }
                            if (Validation.hasValue(deviceInfo?.rdsId)) {
                                captureResponse.rdsID = deviceInfo?.rdsId
                            }
                            if (Validation.hasValue(deviceInfo?.rdsVer)) {
                                captureResponse.rdsVer = deviceInfo?.rdsVer
                            }
                            if (Validation.hasValue(deviceInfo?.dc)) {
                                captureResponse.dc = deviceInfo?.dc
                            }
                            if (Validation.hasValue(deviceInfo?.mi)) {
                                captureResponse.mi = deviceInfo?.mi
                            }
                            if (Validation.hasValue(deviceInfo?.mc)) {
                                captureResponse.mc = deviceInfo?.mc
                            }
                            if (Validation.hasValue(deviceInfo?.dpId)) {
                                captureResponse.dpID = deviceInfo?.dpId
                            }
                            if (Validation.hasValue(deviceInfo?.pidDatatype)) {
                                captureResponse.pidDatatype = deviceInfo?.pidDatatype
                            }
                            // raw becomes aeps_resp in the request body.
                            captureResponse.raw = PidXmlParser.rawPidData(pidData)

                            submitCapture(captureResponse)
                        }
                    } else {
                        deviceStatusTextView.text = captureResponse.errInfo
                    }
                } else {
                    Toast.makeText(
                        applicationContext, getString(R.string.error_parsing_finger_data), Toast.LENGTH_LONG
                    ).show()
                }

            }
        }
        // Any cancelled request shows this toast. The activity stays open.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "User cancelled", Toast.LENGTH_LONG).show()
        }
    }

    @SuppressLint("MissingPermission")
    private fun submitCapture(captureResponse: CaptureResponse) {
        // A last-known GPS fix overrides the listener's values; with none, the listener's or the
        // default coordinates are sent.
        val locationVal: Location? = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        if (locationVal != null) {
            latitude = locationVal.latitude.toString()
            longitude = locationVal.longitude.toString()
        }

        // Retailer details, including the API token, come from the shared SDK configuration.
        val config = AepsSdk.instance.configuration

        // amount is normalised through Double, so "100" becomes "100.0" and "250.50" becomes
        // "250.5"; hash is sent empty.
        val inRequest = InRequest(
            amount = amount.toString().toDouble().toString(),
            adhaar_no = aadhaarNumber.toString(),
            adhaar_iin = selectedBank.bank_iin,
            latitude = latitude,
            longitude = longitude,
            ref_no = referenceNo.toString(),
            hash = "",
            bank_title = selectedBank.bank_name,
            aeps_resp = captureResponse.raw
        )

        // Stored but not sent yet, because the agent id it still lacks arrives with the
        // initiateAeps reply.
        processAepsRequest = ProcessAepsRequest(
            api_token = config.retailerDetail?.apiToken, request = inRequest, clientId = "Android Client"
        )

        // First network stage; its reply comes through initiateAepsLiveData into
        // onInitiateAepsResponse.
        viewModel.initiateAeps(
            mapOf(
                "apiToken" to (config.retailerDetail?.apiToken as String),
                "format" to "json",
                "amt" to amount.toString().toDouble().toString(),
                "sp_key" to spKey.toString()
            )
        )
    }

    private fun onInitiateAepsResponse(response: InitiateAepsResponse) {
        Log.d("onInitiateAepsResponse:", Gson().toJson(response))
        // FAILED and RPI end the activity with the server's status text; any other code goes on to
        // processAeps.
        if (response.statuscode == "FAILED" || response.statuscode == "RPI") {
            finishWithFailure(response.status.toString())
        } else {
            // The first transaction entry must be an AgentId; the cast throws for any other type,
            // and indexing throws on an empty list.
            processAepsRequest.request?.agent_id = (response.transactions[0] as AgentId).agent_id

            // Second network stage; its reply reaches onProcessAepsResponse.
            viewModel.processAeps(processAepsRequest)
        }
    }

    private fun onProcessAepsResponse(response: ProcessAepsResponse) {
        // The full response stays on the shared SDK instance, since the result intent carries only
        // a message and the mode.
        AepsSdk.instance.processAepsResponse = response
        Log.d("onProcessAepsResponse: ", Gson().toJson(response))
        finishWithSuccess("Successfully fetched")
    }

    private fun onLoadingState(loadingState: LoadingState) {
        // Each LOADING shows a new dialog and replaces the reference, so DISMISS closes only the
        // latest one; other states are ignored.
        when (loadingState) {
            LoadingState.DISMISS -> loadingDialog?.dismiss()
            LoadingState.LOADING -> {
                val message = getString(R.string.aeps_net_req_message)
                loadingDialog = LoadingDialog.newInstance(message)
                loadingDialog?.show(supportFragmentManager, "loadingDialog")
            }

            else -> {}
        }
    }

    /**
     * Success result for the caller: a fixed message plus the mode taken from the extras.
     */
    private fun finishWithSuccess(message: String) {
        val successIntent = Intent().apply {
            putExtra(IntentKeys.Extras.SUCCESS_MSG, message)
            putExtra(IntentKeys.Extras.RESULT_MODE, mode)
        }
        setResult(RESULT_OK, successIntent)
        finish()
    }

    /**
     * Used by cancel, navigate-up, back and launch errors: RESULT_CANCELED with the message under
     * ERROR_MSG and the same mode.
     */
    private fun finishWithFailure(errorMessage: String) {
        val errorIntent = Intent().apply {
            putExtra(IntentKeys.Extras.ERROR_MSG, errorMessage)
            putExtra(IntentKeys.Extras.RESULT_MODE, mode)
        }
        setResult(RESULT_CANCELED, errorIntent)
        finish()
    }

    /**
     * Toolbar up counts as a cancellation, the same as back and the close icon.
     */
    override fun onSupportNavigateUp(): Boolean {
        val errorMessage = getString(R.string.aeps_transaction_cancelled)
        finishWithFailure(errorMessage)
        return true
    }

    /**
     * The cancelled-transaction failure is set before the super call, which finishes the activity
     * with the result set by then.
     */
    override fun onBackPressed() {
        val errorMessage = getString(R.string.aeps_transaction_cancelled)
        finishWithFailure(errorMessage)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The GPS updates asked for in initLocationAndScan end with the screen.
        if (::locationManager.isInitialized) locationManager.removeUpdates(locationListener)
        super.onDestroy()
    }
}
