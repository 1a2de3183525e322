/*
 * Shows a mini statement as a RecyclerView list, with one ledger_custom_row for each
 * MINIStatemntGese entry. Each row gets the narration and date. The amount goes in the credit
 * column when Txntyp is exactly "Cr" and in the debit column otherwise. The adapter keeps the list
 * it was given, so the item count follows that list's size.
 */
package com.pridatra

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity

class MinistatementAdapter(context: Context, mData: ArrayList<MINIStatemntGese>) : RecyclerView.Adapter<MinistatementAdapter.ViewHolder>() {

    lateinit var baseActivity: BaseActivity
    private val data: ArrayList<MINIStatemntGese> = mData
    var con: Context = context

    /**
     * Looks up the four TextViews once for each inflated row, so binding a row does not search the
     * view tree again.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var particulars: TextView
        var trndate: TextView
        var credit: TextView
        var debit: TextView
        var item: View

        init {
            particulars = row.findViewById<View>(R.id.particulars) as TextView
            trndate = row.findViewById<View>(R.id.trndate) as TextView
            credit = row.findViewById<View>(R.id.credit) as TextView
            debit = row.findViewById<View>(R.id.debit) as TextView

            item = row

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.ledger_custom_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gese = data[position]
        holder.particulars.text = gese.Narration
        holder.trndate.text = gese.Date
        // The comparison is case-sensitive, so "CR" or "cr" ends up in the debit column. The other
        // column is cleared because a recycled row still holds the text of its previous item.
        if(gese.Txntyp == "Cr")
        {
            holder.credit.text = gese.Amount
            holder.debit.setText("")
        }
        else
        {
            holder.credit.setText("")
            holder.debit.text = gese.Amount
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

}
