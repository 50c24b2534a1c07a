/*
 * Shows each MiniStatement as a row: onCreateViewHolder inflates a statement_item row,
 * StatementViewHolder finds its three text views once, and onBindViewHolder only fills them for
 * the position given.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.MiniStatement

/** The rows of a mini statement. */
class StatementAdapter(private val context: Context, private val rows: List<MiniStatement>?) :
    RecyclerView.Adapter<StatementAdapter.StatementViewHolder>() {

    class StatementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.statementDate)
        val narration: TextView = view.findViewById(R.id.statementNarration)
        val amount: TextView = view.findViewById(R.id.statementAmount)
    }

    /**
     * A null list counts as empty, so no row is ever bound.
     */
    override fun getItemCount(): Int = rows?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatementViewHolder =
        StatementViewHolder(LayoutInflater.from(context).inflate(R.layout.statement_item, parent, false))

    override fun onBindViewHolder(holder: StatementViewHolder, position: Int) {
        val row = rows!![position]
        holder.date.text = row.date
        holder.narration.text = row.narration
        // Joins the transaction type and amount with a rupee sign, e.g. type "Dr" and amount "500"
        // give "Dr ₹500".
        holder.amount.text = "${row.txnType} ₹${row.amount}"
    }
}
