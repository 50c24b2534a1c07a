/*
 * Binds each Bank to a bank_item row showing its name. Tapping a row hands the whole Bank to the
 * OnBankClickListener given at construction; BankListSheet is one such listener, and it closes
 * itself and passes the choice on. BankViewHolder finds the name view once per inflated row, so
 * binding only sets text and a click handler.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.data.Bank;

import java.util.List;

/**
 * The bank rows of BankListSheet.
 */
public final class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {
    public final Context context;
    public final List<Bank> banks;
    public final OnBankClickListener listener;

    public interface OnBankClickListener {
        void onBankClick(@NonNull Bank bank);
    }

    public BankAdapter(@NonNull Context context, @NonNull List<Bank> banks, @NonNull OnBankClickListener listener) {
        this.context = context;
        this.banks = banks;
        this.listener = listener;
    }

    @Override public int getItemCount() {
        return banks.size();
    }

    @Override public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
        Bank bank = banks.get(position);
        holder.bankNameView.setText(bank.getBank_name());
        // Capturing this position's bank means a recycled row reports the bank it now shows,
        // because each bind replaces the handler.
        holder.itemView.setOnClickListener(view -> listener.onBankClick(bank));
    }

    @NonNull @Override public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_item, parent, false);
        return new BankViewHolder(view);
    }

    public static final class BankViewHolder extends RecyclerView.ViewHolder {
        public TextView bankNameView;

        public BankViewHolder(@NonNull View itemView) {
            super(itemView);
            this.bankNameView = itemView.findViewById(R.id.bankNameTextView);
        }
    }
}
