package com.nornenix.adpter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.nornenix.R

/**
 * The home services grid: icon and name per tile. The last-topups, member list and online topup
 * tiles open the app's LastTopupActivity, MemberList and PAUPGActivity (by class name, as this
 * module reaches the app); the member outstanding tile asks for the wallet first. The services
 * without a screen say Coming Soon. The context must be an Activity (a BaseActivity for the wallet choice).
 */
open class HomePageAdapter(
    private val context: Context,
    private val data: List<AdapterHomepageGeSe>?
) : RecyclerView.Adapter<HomePageAdapter.ViewHolder>() {

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTitle: TextView = row.findViewById(R.id.item_text)
        var imgIcon: ImageView = row.findViewById(R.id.item_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.np_menu_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // data must be non-null here and in getItemCount, or the first layout throws
        // NullPointerException.
        val se = data!![position]
        holder.txtTitle.text = se.name
        holder.imgIcon.setImageResource(se.id)
        holder.itemView.setOnClickListener {
            // Tiles are matched by their shown label against string resources, so changing a label
            // or one of these strings changes which tile opens what.
            val screen = when (se.name) {
                context.resources.getString(R.string.lasttopup) -> "com.pridatra.LastTopupActivity"
                context.resources.getString(R.string.lbl_memberlist) -> "com.pridatra.MemberList"
                context.resources.getString(R.string.onlinetopup) -> "com.pridatra.PAUPGActivity"
                else -> null
            }
            // The outstanding check comes before the screen check, so this tile always goes to the
            // wallet choice.
            if (se.name == context.resources.getString(R.string.outstanding)) {
                (context as BaseActivity).walletSelection(context, arrayOf(context.resources.getString(R.string.lbl_regularwallet),
                        context.resources.getString(R.string.lbl_bankingwallet)))
            } else if (screen != null) {
                val intent = Intent()
                // The screen is opened by class name, so a renamed or unregistered screen throws
                // ActivityNotFoundException only at click time.
                intent.setClassName(context, screen)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                // This activity finishes after starting the new screen, so back from that screen
                // does not return here.
                context.finish()
            } else {
                // Any other tile, including one with a null name, shows this toast.
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getItemCount(): Int {
        return data!!.size
    }
}
