/*
 * A bottom-sheet dialog that lists devices read from a bundled JSON asset and reports the one the
 * user taps. onCreateView inflates the layout and looks up the views, and onViewCreated then fills
 * the RecyclerView, wires the close button and opens the sheet fully expanded. A tap reaches
 * onDeviceClick, which dismisses the sheet and passes the device to the listener.
 * setDeviceSelectionListener must therefore be called before any tap, or reading the lateinit
 * listener throws.
 */
package app.bank.select

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.lordafen.aepssdk.data.Device
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException

class DeviceSelectionSheet : BottomSheetDialogFragment(), DeviceAdapter.OnDeviceClickListener {
    companion object {
        fun create(): DeviceSelectionSheet = DeviceSelectionSheet()
    }

    lateinit var root: View
    /**
     * Set only through setDeviceSelectionListener and read on each device tap.
     */
    lateinit var onDeviceSelectionListener: DeviceSelectionListener
    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    lateinit var bankSelectionBottomSheet: LinearLayout
    lateinit var close: ImageView
    lateinit var bankRecyclerView: RecyclerView
    lateinit var deviceAdapter: DeviceAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = layoutInflater.inflate(R.layout.bankSelectionSheet, container, false)
        bankSelectionBottomSheet =
            root.findViewById(R.id.bankSelectionBottomSheet)
        close = root.findViewById(R.id.close)
        bankRecyclerView = root.findViewById(R.id.bankRecyclerView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        close.setOnClickListener {
            dismiss()
        }

        // Requires bankSelectionBottomSheet to be set, which onCreateView does before this runs.
        bottomSheetBehavior = BottomSheetBehavior.from(bankSelectionBottomSheet)
        // Setting the peek height to the full screen height keeps the sheet from resting
        // half-open, and STATE_EXPANDED opens it fully at once.
        bottomSheetBehavior.peekHeight = getScreenHeight()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDeviceClick(device: Device) {
        // The sheet is dismissed before the listener is called, so the callback runs while the
        // sheet is closing.
        dismiss()
        onDeviceSelectionListener.onDeviceSelected(device)
    }

    /**
     * Reads the whole asset into one buffer sized by available(), decodes it as UTF-8 and parses
     * it with Gson into a list of Device. If opening or reading throws an IOException, an empty
     * list is returned and the sheet shows no rows.
     */
    fun loadDevices(): List<Device> {
        val json = try {
            val inputStream = requireActivity().assets.open("device.json")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return ArrayList()
        }
        val type = object : TypeToken<List<Device>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun getScreenHeight(): Int {
        // The system Resources give the metrics of the whole display rather than of this window.
        return Resources.getSystem().displayMetrics.heightPixels
    }

    fun setDeviceSelectionListener(onDeviceSelectionListener: DeviceSelectionListener) {
        this.onDeviceSelectionListener = onDeviceSelectionListener
    }

    fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        // The devices load on each call, which happens once per view creation, and this sheet is
        // passed in as the click listener.
        deviceAdapter = DeviceAdapter(context as Context, loadDevices(), this@DeviceSelectionSheet)

        bankRecyclerView.layoutManager = linearLayoutManager
        bankRecyclerView.adapter = deviceAdapter
    }

    interface DeviceSelectionListener {
        fun onDeviceSelected(device: Device)
    }
}
