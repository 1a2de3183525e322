/*
 * Shows menu entries as an icon and a label, either as home tiles or as a vertical profile list,
 * and turns a tap into navigation. The adapter keeps the caller's list as given.
 * onCreateViewHolder picks the row layout from isVerticle, and onBindViewHolder fills the row and
 * attaches a click handler. That handler compares the entry's label with string resources.
 * Depending on the match, it opens a screen, finishes the host, or passes a numeric code back to
 * the host through clearControl.
 */
package com.pridatra.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.Interface.clearControl
import com.solritra.easebuzzdmr.EBDReport
import com.pridatra.ChangePassword
import com.pridatra.ChangeSMSPin
import com.pridatra.CreditCardRefund
import com.pridatra.CreditcardPayment
import com.pridatra.DiscountMatrix
import com.pridatra.EBDMTHomePage
import com.pridatra.EditProfile
import com.pridatra.MyLedger
import com.pridatra.PAUPGActivity
import com.pridatra.R
import com.pridatra.TopupReciveList

/**
 * Click handling casts the context both to Activity and to clearControl, so the host passed here
 * must be both; otherwise tapping those entries throws ClassCastException.
 */
class Adpterhomtopicon(
    private val context: Context,
    myDataset: ArrayList<AdapterHomepageGeSe>?,
    var isVerticle: Boolean = false
) : RecyclerView.Adapter<Adpterhomtopicon.ViewHolder>() {
    /**
     * This is the caller's own list object, not a copy. The type allows null, but getItemCount and
     * onBindViewHolder dereference it with !!, so the list must be non-null before the
     * RecyclerView asks for the count.
     */
    private val data: ArrayList<AdapterHomepageGeSe>?

    var baseActivity: BaseActivity? = BaseActivity()
    private var mWebView: WebView? = null

    // Provide a suitable constructor (depends on the kind of dataset)
    init {
        data = myDataset
    }

    /**
     * Caches the label, icon and whole-row views. Both layouts chosen in onCreateViewHolder must
     * contain item_text and item_image, because these lookups cast without a null check.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTitle: TextView = row.findViewById<View>(R.id.item_text) as TextView
        var imgIcon: ImageView = row.findViewById<View>(R.id.item_image) as ImageView
        /**
         * Kept so that the click listener covers the entire row, not just the icon or the text.
         */
        var item: View = row
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // isVerticle false picks home_top and true picks layout_profile_menu; the same ViewHolder
        // serves both layouts.
        val view = LayoutInflater.from(parent.context).inflate(if(!isVerticle) R.layout.home_top else R.layout.layout_profile_menu, parent, false)
        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder:ViewHolder, position: Int) {
        // The RecyclerView supplies a position below getItemCount, which is the size of this same
        // list, so the index stays in range.
        val se = data!![position]

        holder.txtTitle.text = se.name
        // id is passed straight to setImageResource, so it must name a drawable resource rather
        // than a list index.
        val draw =se.id
        holder.imgIcon.setImageResource(draw)

        // The listener captures se, and each bind sets a new listener. A recycled holder therefore
        // always acts on the entry it currently shows.
        holder.item.setOnClickListener {
            val name = se.name
            // Branches are compared top to bottom with localized strings read at tap time, and the
            // first equal label wins. If two resources held the same text, only the earlier branch
            // would ever run. A label that matches none falls through to the Coming Soon toast.
            when (name) {
                // This label matches but does nothing, so tapping it neither navigates nor shows
                // the toast.
                context.resources.getString(R.string.send_money) -> {

                }

                // House rent, tuition fees, office rent, security deposit, token amount and online
                // topup all open PAUPGActivity without extras, so that screen cannot tell from
                // this intent which label was tapped.
                context.resources.getString(R.string.txt_houesrent) -> {
                    val intentLB = Intent(context, PAUPGActivity::class.java)
                    // Each screen branch follows the same order: start the target, apply the
                    // right-in and left-out slide, then finish the host so that Back does not
                    // return to this menu.
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }

                context.resources.getString(R.string.txt_tutionfees) -> {
                    val intentLB = Intent(context, PAUPGActivity::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }

                // Bill payment and refund open separate screens, CreditcardPayment and
                // CreditCardRefund.
                context.resources.getString(R.string.creditcardbill) -> {
                    val intentLB = Intent(context, CreditcardPayment::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }

                context.resources.getString(R.string.creditcardbillrefund) -> {
                    val intentLB = Intent(context, CreditCardRefund::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }

                context.resources.getString(R.string.txt_officerent) -> {
                    val intentLB = Intent(context, PAUPGActivity::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }

                context.resources.getString(R.string.txt_securitydeposite) -> {
                    val intentLB = Intent(context, PAUPGActivity::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }

                context.resources.getString(R.string.txt_tokenamount) -> {
                    val intentLB = Intent(context, PAUPGActivity::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }
                // Ledger, topup list and commission each open their own report screen and finish
                // the host, just like the payment screens above.
                context.resources.getString(R.string.txt_myledger) -> {
                    val intentLB = Intent(context, MyLedger::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }
                context.resources.getString(R.string.txt_topupreclist) -> {
                    val intentLB = Intent(context, TopupReciveList::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }
                context.resources.getString(R.string.txt_mycommission) -> {
                    val intentLB = Intent(context, DiscountMatrix::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }

                context.resources.getString(R.string.onlinetopup) -> {
                    val intentLB = Intent(context, PAUPGActivity::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }

                // No screen is opened here; the host receives code 101 through
                // clearControl.selectCall and decides what to do.
                context.resources.getString(R.string.nav_pay) -> {
                    (context as clearControl).selectCall(101)
                }

                // Opens EBDMTHomePage and finishes the host, like the other screen branches.
                context.resources.getString(R.string.nav_reverse) -> {
                    val intentLB = Intent(context, EBDMTHomePage::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }

                // Unlike the other screen branches, this one keeps the host alive, so Back returns
                // to the menu. It also passes isHome set to true for EBDReport to read.
                context.resources.getString(R.string.txt_pyout_report) -> {
                    val intentLB = Intent(context, EBDReport::class.java)
                    intentLB.putExtra("isHome", true)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                }

                // Profile, password and SMS PIN each open their own editing screen and finish the
                // host.
                context.resources.getString(R.string.nav_profile) -> {
                    val intentLB = Intent(context, EditProfile::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }
                context.resources.getString(R.string.change_pwd) -> {
                    val intentLB = Intent(context, ChangePassword::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }
                context.resources.getString(R.string.change_smspin) -> {
                    val intentLB = Intent(context, ChangeSMSPin::class.java)
                    context.startActivity(intentLB)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context as Activity).finish()
                }

                // Handed to the host as code 102 instead of opening a screen here.
                context.resources.getString(R.string.creditcardbillpayrefund) -> {
                    (context as clearControl).selectCall(102)
                }

                // Logout is also left to the host, signalled with -1; the adapter itself clears no
                // state.
                context.resources.getString(R.string.logout) -> {
                    (context as clearControl).selectCall(-1)
                }

                else -> {
                    // Fallback for any label without a branch, including entries whose text no
                    // longer equals a current resource string.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Counts the same list that onBindViewHolder reads, so both calls fail in the same way on a
     * null list.
     */
    override fun getItemCount(): Int {
        return data!!.size
    }
}
