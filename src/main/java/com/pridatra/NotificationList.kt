/*
 * Displays a list of notifications fetched from a web service. onCreate sets up the toolbar and
 * back arrow, then calls CommonWebservice with a request tag and a callback. The callback passes
 * the JSON reply to getNotificationList. That method turns the STMSG content into NotificationGeSe
 * items in notificationArray, then attaches a NotificationAdapter with a vertical
 * LinearLayoutManager to the RecyclerView. Back navigation always starts HomePage rather than
 * returning to whatever screen came before.
 */
package com.pridatra

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.pridatra.Adapter.NotificationAdapter
import com.pridatra.Adapter.NotificationGeSe
import org.json.JSONArray
import org.json.JSONObject

class NotificationList : BaseActivity() {
    private var notificationlist_rv: RecyclerView? = null
    var stcode: String? = null
    var notificationadapter: NotificationAdapter? = null

    /**
     * Items are appended here and the list is never cleared in this class, so every reply handled
     * adds to the same list.
     */
    var notificationArray: ArrayList<NotificationGeSe>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)

        val txt_notification = resources.getString(R.string.txt_notification)
        useToolbar(txt_notification)

        val img = findViewById<View>(R.id.img_backarrow) as ImageView
        setImgbackarrow(img)

        imgbackarrow!!.setOnClickListener { onBackPressed() }

        // This must be assigned before the web call's callback can run, because
        // getNotificationList dereferences it with !!.
        notificationlist_rv = findViewById<View>(R.id.list_notification) as RecyclerView?

        try {
            // Any exception thrown while starting the call is only logged. The list then stays
            // without an adapter.
            CommonWebservice(
                this,
                "<REQTYPE>GNOTL</REQTYPE>",
                "GetNotificationsList",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObj: JSONObject) {
                        getNotificationList(jsonObj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The case depends on the type of STMSG. With an array, every element becomes an item whatever
     * STCODE is; three objects give three rows. With a single object, it is parsed only when
     * STCODE is "0"; otherwise its string form is stored as the shared message. Any other value is
     * stored as the message when STCODE is not "0".
     */
    private fun getNotificationList(jsonObj: JSONObject) {

        var notification: JSONObject
        try {
            stcode = jsonObj.getString("STCODE")

            // A reply without STCODE or STMSG throws here. The catch then skips the adapter setup,
            // so nothing is shown.
            val `object` = jsonObj.get("STMSG")
            if (`object` is JSONArray) {

                val notificationrows = jsonObj.getJSONArray("STMSG")
                val notificationrows_size = notificationrows.length()

                for (j in 0 until notificationrows_size) {
                    notification = notificationrows.getJSONObject(j)

                    val geSe = NotificationGeSe()

                    // SMSID and TEXT are required, and a missing one throws. Items parsed before
                    // the failure stay in the list, but no adapter is attached.
                    geSe.smsid = notification.getString("SMSID")
                    geSe.desc = notification.getString("TEXT")

                    // IMAGE and IMGLINK are optional. When absent, the item keeps
                    // NotificationGeSe's own values for those fields.
                    if (notification.has("IMAGE")) {
                        geSe.image = notification.getString("IMAGE")
                    }

                    if (notification.has("IMGLINK")) {
                        geSe.imagelink = notification.getString("IMGLINK")
                    }

                    notificationArray!!.add(geSe)
                }

            } else if (`object` is JSONObject) {

                if (stcode == "0") {
                    notification = jsonObj.getJSONObject("STMSG")

                    val geSe = NotificationGeSe()

                    geSe.smsid = notification.getString("SMSID")
                    geSe.desc = notification.getString("TEXT")

                    if (notification.has("IMAGE")) {
                        geSe.image = notification.getString("IMAGE")
                    }

                    if (notification.has("IMGLINK")) {
                        geSe.imagelink = notification.getString("IMGLINK")
                    }

                    notificationArray!!.add(geSe)

                } else {
                    CommonGeSe.GeSe.stmsg = jsonObj.getString("STMSG")
                }

            } else if (stcode != "0") {
                CommonGeSe.GeSe.stmsg = jsonObj.getString("STMSG")
            }

            // The adapter is built even when no item was added, so an error reply gives an empty
            // list rather than no list.
            notificationadapter =
                NotificationAdapter(this, notificationArray!!, R.layout.notification_list_item)

            val notificationlist_rv_mnag = LinearLayoutManager(this)
            notificationlist_rv!!.layoutManager = notificationlist_rv_mnag
            notificationlist_rv!!.itemAnimator = DefaultItemAnimator()
            notificationlist_rv!!.adapter = notificationadapter

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onBackPressed() {
        val setbackpage_knw = Intent(this, HomePage::class.java)
        // CLEAR_TOP removes the activities above an existing HomePage, and the "backpage" extra
        // tells HomePage where the user came from.
        setbackpage_knw.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        setbackpage_knw.putExtra("backpage", "home")
        startActivity(setbackpage_knw)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

}
