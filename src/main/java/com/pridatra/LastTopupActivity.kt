/*
 * Shows last top-up records for members. A member picker is filled first, then records for the
 * chosen member code are fetched from the GetLastTopupList service and listed. onCreate builds the
 * picker from GetList, or calls the GetMemberList service when that list is empty or null, and it
 * asks for records once at start. Picking a member stores its code in selectedMCode and calls
 * GetLasttopresp. The reply goes to Gettopupdata, which refills mData and the RecyclerView
 * adapter. Back always returns to HomePage.
 */
package com.pridatra

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.Interface.Websercall
import com.pridatra.Adapter.AutoCompleteAdapter2
import com.pridatra.Adapter.LastTopupAdapter

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class LastTopupActivity : BaseActivity() {
    /**
     * Member list read from GetList in onCreate; when it is null or empty, onCreate calls the
     * GetMemberList service instead.
     */
    var mList: ArrayList<AutocompletetextviewGeSe>? = null

    /**
     * Picker adapter; the item click listener reads the chosen entry's afirm and amcode from it.
     */
    var adapter: AutoCompleteAdapter2? = null
    var recyclerview: RecyclerView? = null
    /**
     * Rows shown in the list; Gettopupdata clears and refills it on each reply, and
     * LastTopupAdapter is given this same list.
     */
    var mData: ArrayList<LastTopupGESE> = ArrayList()

    /**
     * Member code sent with each GetLastTopupList request; it stays empty until a member is
     * picked.
     */
    var selectedMCode: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_last_topup)
        val head = this@LastTopupActivity.resources.getString(R.string.lasttopup)
        val mcontext = this@LastTopupActivity
        useToolbar(head)
        // The toolbar back arrow leads to the same HomePage return as the system back key.
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        recyclerview = findViewById<RecyclerView>(R.id.recyclerview)

        val acTVTxt = findViewById<View>(R.id.member_autocomplete) as AutoCompleteTextView
        acTVTxt.visibility = View.VISIBLE
        mList = ArrayList()
        // The empty ArrayList made above is replaced at once by what GetList returns.
        mList = GetList(mcontext, "")
        // Use the cached member list if present, otherwise fetch it from the service
        if (mList != null) {
            if (mList!!.size > 0) {
                adapter = AutoCompleteAdapter2(mcontext, R.layout.autocompletetextview_layout, mList!!)
                val acTV = findViewById<View>(R.id.member_autocomplete) as AutoCompleteTextView
                acTV.setAdapter(adapter)
            } else {
                val reqXml = "<REQTYPE>GML</REQTYPE>"
                // Here the adapter is built only inside the callback, after getMemberList has
                // handled the reply and GetList is read again.
                CommonWebservice(mcontext, reqXml, "GetMemberList", "service.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getMemberList(jsonobj)
                        adapter = AutoCompleteAdapter2(mcontext, R.layout.autocompletetextview_layout, GetList(mcontext, ""))
                        acTVTxt.setAdapter(adapter)
                    }
                })
            }
        } else {
            val reqXml = "<REQTYPE>GML</REQTYPE>"
            CommonWebservice(mcontext, reqXml, "GetMemberList", "service.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    getMemberList(jsonobj)
                }
            })
        }
        val acTV = findViewById<View>(R.id.member_autocomplete) as AutoCompleteTextView
        acTV.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (adapter!!.count > 0) {
                val curItem = adapter!!.getItem(position)
                val txtmember = findViewById<View>(R.id.member_autocomplete) as AutoCompleteTextView
                // Shows the firm name in the field and keeps its member code, then reloads the
                // records for that member.
                txtmember.setText(curItem.afirm)
                selectedMCode = curItem.amcode!!
                GetLasttopresp()
            }
        }
        // The first request runs at start with selectedMCode still empty.
        GetLasttopresp()
    }

    private fun GetLasttopresp() {
        try {
            val mact = this@LastTopupActivity
            // The member code goes into the request text as it stands, e.g. code M01 gives
            // <MEMBERCODE>M01</MEMBERCODE>.
            val req = "<REQTYPE>GLT</REQTYPE><MEMBERCODE>$selectedMCode</MEMBERCODE>"
            CommonWebservice(mact, req, "GetLastTopupList", "OtherService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    Gettopupdata(jsonobj)
                }
            })

        } catch (ex: Exception) {
            // Errors thrown while starting the call are printed and dropped, and the list is left
            // as it was.
            ex.printStackTrace()
        }

    }

    /**
     * Turns a GetLastTopupList reply into rows. STCODE 0 means STMSG holds records, and any other
     * code means STMSG is a message to show.
     */
    private fun Gettopupdata(jsonobj: JSONObject) {
        val array: JSONArray
        val length: Int
        val gmem: LastTopupGESE
        val mCont = this@LastTopupActivity
        // Clearing first means a failed or empty reply leaves no rows from an earlier member in
        // mData, and the shown list is told of it.
        mData.clear()
        recyclerview!!.adapter?.notifyDataSetChanged()

        try {
            var i: Int
            var jsonObject: JSONObject
            if (jsonobj.getInt("STCODE") == 0) {
                // STMSG holds either a list of records or a single record
                val obj = jsonobj["STMSG"]
                if (obj is JSONArray) {
                    array = jsonobj.getJSONArray("STMSG")
                    length = array.length()
                    i = 0
                    while (i < length) {
                        // The i++ inside the call moves to the next record, so an array of 3
                        // records loops 3 times and adds 3 rows.
                        val jsonObject1 = array.getJSONObject(i++)
                        val gmem1 = LastTopupGESE()
                        // getString throws when a key is missing, so one incomplete record sends
                        // control to the catch below, which hides the list; rows added before it
                        // stay in mData.
                        gmem1.activeStatus = jsonObject1.getString("INATIVESINCE")
                        gmem1.firmname = jsonObject1.getString("FIRMNAME")
                        gmem1.memberCode = jsonObject1.getString("MEMBERCODE")
                        gmem1.contactName = jsonObject1.getString("FIRSTNM")
                        gmem1.lastTopupdate = jsonObject1.getString("TOPUPDATE")
                        gmem1.mobileNo = jsonObject1.getString("MOBILENO")
                        gmem1.lasttopupAMt = jsonObject1.getString("TOPUPAMT")
                        gmem1.lastTopupBy = jsonObject1.getString("TOPUPBY")
                        gmem1.pMode = jsonObject1.getString("MODE")
                        gmem1.bal = jsonObject1.getString("BALANCE")
                        gmem1.bankingBal = jsonObject1.getString("DMRBAL")
                        mData.add(gmem1)
                    }
                } else if (obj is JSONObject) {
                    jsonObject = jsonobj.getJSONObject("STMSG")
                    gmem = LastTopupGESE()
                    gmem.activeStatus = jsonObject.getString("INATIVESINCE")
                    gmem.firmname = jsonObject.getString("FIRMNAME")
                    gmem.memberCode = jsonObject.getString("MEMBERCODE")
                    gmem.contactName = jsonObject.getString("FIRSTNM")
                    gmem.lastTopupdate = jsonObject.getString("TOPUPDATE")
                    gmem.mobileNo = jsonObject.getString("MOBILENO")
                    gmem.lasttopupAMt = jsonObject.getString("TOPUPAMT")
                    gmem.lastTopupBy = jsonObject.getString("TOPUPBY")
                    gmem.pMode = jsonObject.getString("MODE")
                    gmem.bal = jsonObject.getString("BALANCE")
                    gmem.bankingBal = jsonObject.getString("DMRBAL")
                    mData.add(gmem)
                }
                // With zero rows the recycler keeps its old adapter and visibility, now empty.
                if (mData.size > 0) {
                    // A new adapter over the same mData list is set on every reply that has rows.
                    val adapter = LastTopupAdapter(this@LastTopupActivity, mData)
                    val layoutManager = LinearLayoutManager(this@LastTopupActivity)
                    recyclerview!!.visibility = View.VISIBLE
                    recyclerview!!.layoutManager = layoutManager
                    recyclerview!!.itemAnimator = DefaultItemAnimator()
                    recyclerview!!.adapter = adapter
                }
            } else {
                // A non-zero STCODE hides the list and shows STMSG as an error toast.
                recyclerview!!.visibility = View.GONE
                if (jsonobj.getString("STMSG").contains("Transaction Not Found", true)) {
                    val message = jsonobj.getString("STMSG")
                    toastValidationMessage(mCont, message, R.drawable.error)
                    return
                } else {
                    val message = jsonobj.getString("STMSG")
                    toastValidationMessage(mCont, message, R.drawable.error)
                    return
                }
            }
        } catch (ex: Exception) {
            // Any JSON error, such as a missing STCODE or STMSG, lands here: the list is hidden
            // and a generic error text is shown.
            ex.printStackTrace()
            recyclerview!!.visibility = View.GONE
            toastValidationMessage(mCont, resources.getString(R.string.error_occured), R.drawable.error)
        }

    }

    /**
     * Back opens HomePage with FLAG_ACTIVITY_CLEAR_TOP and the extra backpage=home, plays a slide
     * animation, then finishes this screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

}
