/*
 * A bottom sheet that reads AepsSdk.instance.banks when its view is created and lists them through
 * a BankAdapter with itself as the click listener. onCreateView inflates the layout and finds the
 * close button and the list. onViewCreated wires them, and a bank tap closes the sheet before
 * handing the bank to the registered BankSelectionListener.
 */
package common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.Bank
import sdk.AepsSdk

/**
 * Bottom sheet listing the banks the SDK menu loaded; the chosen bank goes to the registered
 * BankSelectionListener.
 */
class BankListSheet : BottomSheetDialogFragment(), BankAdapter.OnBankClickListener {
    companion object {
        fun newInstance(): BankListSheet = BankListSheet()
    }

    /**
     * lateinit and not kept in the arguments, so setBankSelectionListener must be called before
     * any tap; otherwise onBankClick throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: BankSelectionListener
    lateinit var close: ImageView
    lateinit var bankRecyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = layoutInflater.inflate(R.layout.bank_selection_sheet, container, false)
        close = root.findViewById(R.id.close)
        bankRecyclerView = root.findViewById(R.id.bankRecyclerView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bankRecyclerView.layoutManager = LinearLayoutManager(context)
        bankRecyclerView.adapter = BankAdapter(context as Context, AepsSdk.instance.banks, this)
        close.setOnClickListener { dismiss() }
    }

    override fun onBankClick(bank: Bank) {
        // Dismissing first means the sheet is already closing when the listener acts on the bank.
        dismiss()
        listener.onBankSelected(bank)
    }

    fun setBankSelectionListener(listener: BankSelectionListener) {
        this.listener = listener
    }

    interface BankSelectionListener {
        fun onBankSelected(bank: Bank)
    }
}
