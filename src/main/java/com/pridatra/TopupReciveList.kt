/*
 * Shows a filterable list of top-up receipts. onCreate sets the date range to today, wires the
 * date pickers, the status dialog and, for some member types, a member autocomplete, then makes a
 * first request. Every filter change and the search icon call gettopuprcvrpt, which builds a
 * tagged request from the on-screen dates, `status` and `selMCode` and sends it through
 * CommonWebservice. gettopuprcvtres then turns the JSON reply into `mData` and either shows the
 * RecyclerView or a message in `tvnoservuce`.
 */
package com.pridatra

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.pridatra.Adapter.AdapterTopupReceiveList
import com.pridatra.Adapter.AutoCompleteAdapter2
import com.pridatra.GetSet.TopupRecListGeSe

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class TopupReciveList : BaseActivity() {

    lateinit var commonGeSe: CommonGeSe

    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    private var sp_status: TextView? = null
    var rv_rpt: RecyclerView? = null
    var currentdate: String? = null
    /**
     * Holds the rows of the latest reply only; gettopuprcvtres clears it first and hands it to a
     * newly built adapter.
     */
    var mData: ArrayList<TopupRecListGeSe> = ArrayList<TopupRecListGeSe>()

    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Dates are kept as day, 1-based month and year; DatePickerDialog wants a 0-based month, so
     * month 3 is passed as 2 and a picked 2 is stored back as 3.
     */
    private var today: Int = 0
    private var tomonth: Int = 0
    private var toyear: Int = 0
    private var fromday: Int = 0
    private var frommonth: Int = 0
    private var fromyear: Int = 0

    lateinit var cal: Calendar
    var StatusArray: ArrayList<String> = ArrayList()
    /**
     * Filled in onCreate so each status label maps to its position as a string, e.g. the first
     * label maps to "0".
     */
    private val StatusI = HashMap<String, String>()

    private var adapter: AutoCompleteAdapter2? = null
    var mList: ArrayList<AutocompletetextviewGeSe>? = null
    var memberView: AutoCompleteTextView? = null

    /**
     * status_dialog lists this array, not the resource array read in onCreate, because the local
     * `mtStatus` there shadows this field only inside onCreate.
     */
    var mtStatus = arrayOf("All Status", "Accepted", "Rejected","Pending")
    /**
     * Sent as the ST value; "-1" is what status_dialog uses for "All Status" and any unmatched
     * label.
     */
    var status = "-1"
    /**
     * Stays empty until a member is picked, so the request then carries an empty MEMBERCODE
     * element.
     */
    var selMCode: String? = ""
    var selectedFirm: String? = ""
    var selectedMob: String? = ""
    var pagetype: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topupreceivelist)
        val title = resources.getString(R.string.txt_topupreclist)
        useToolbar(title)
        imgbackarrow = findViewById(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener{onBackPressed()}

        pagetype = "Topup Receive List"

        Tv_fromdate = findViewById(R.id.setTrnFromdate)
        Tv_todate = findViewById(R.id.setTrnTodate)
        search = findViewById(R.id.imgsearch)
        rv_rpt = findViewById(R.id.rv_rpt)
        sp_status = findViewById(R.id.trStatus)
        memberView = findViewById(R.id.autoCompView)

        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday

        // Dates are built without zero padding, so day 5 of month 3 becomes "5/3/" followed by the
        // year, the same shape the pickers write back.
        GeSe.fromdate = fromday.toString() + "/" + frommonth + "/" + fromyear
        GeSe.todate = today.toString() + "/" + tomonth + "/" + toyear

        currentdate = fromday.toString() + "/" + frommonth + "/" + fromyear
        Tv_fromdate!!.text = GeSe.fromdate
        Tv_todate!!.text = GeSe.todate

        // Each click builds a new picker opened at the last chosen from-date; the chosen text gets
        // a trailing space and is sent exactly as displayed, since gettopuprcvrpt reads the
        // TextView.
        Tv_fromdate!!.setOnClickListener {
            fromDatePickerDialog = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                },
                fromyear, frommonth - 1, fromday
            )
            fromDatePickerDialog!!.show()
        }
        // Mirrors the from-date picker but for the to-date fields; the two dates are not checked
        // against each other here.
        Tv_todate!!.setOnClickListener{
            toDatePickerDialog = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.text = "$today/$tomonth/$toyear "
                },
                toyear, tomonth - 1, today
            )
            toDatePickerDialog!!.show()
        }
        search!!.setOnClickListener{ gettopuprcvrpt() }

        val mtStatus = resources.getStringArray(R.array.statusOption)
        val iCount1 = mtStatus.size
        for (a in 0 until iCount1) {
            StatusI[mtStatus[a]] = "" + a
            StatusArray.add(mtStatus[a])
        }

        // Both values are parsed as ints, so a non-numeric value throws here; when they are equal
        // the member box is hidden and `selMCode` stays empty.
        if (Integer.parseInt(GeSe.membertype) != Integer.parseInt(GeSe.RTLevel!!)) {
            mList = GetList(this, "")

            // The adapter is only attached when GetList returns a list; suggestions start after
            // three typed characters.
            if (mList != null) {
                adapter = AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, mList!!)
                memberView!!.setThreshold(3)
                memberView!!.setAdapter(adapter)
            }
            memberView!!.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (adapter!!.count > 0) {
                        val cp = adapter!!.getItem(position)
                        selMCode = cp.amcode
                        selectedFirm = cp.afirm
                        selectedMob = cp.amob
                        memberView!!.setText(cp.afirm)
                        gettopuprcvrpt()
                    }
                }
            memberView!!.visibility = View.VISIBLE
        } else {
            memberView!!.visibility = View.GONE
        }
        // Matches the initial `status` of "-1", so the label and the sent code agree before the
        // dialog is used.
        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener{ status_dialog(sp_status!!) }

        // First load runs with today as both dates, all statuses and no member code.
        gettopuprcvrpt()
    }


    /**
     * Opens a cancelable, untitled list of the status labels; a tap maps the label to a code,
     * reloads the report and closes the dialog.
     */
    private fun status_dialog(spinner: TextView) {
        val MyDialog = Dialog(this)
        MyDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        MyDialog.setContentView(R.layout.product_fragment_layout)
        MyDialog.setCancelable(true)
        val MyListView = MyDialog.findViewById<ListView>(R.id.product_listview)
        val MyArrayAdapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, mtStatus)
        MyListView.adapter = MyArrayAdapter

        MyListView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val selectedItem = (view as TextView).text.toString()
                spinner.text = selectedItem
                if(selectedItem.equals("All Status",true)){
                    status = "-1"
                }else if(selectedItem.equals("Accepted",true)){
                    status = "1"
                }else if(selectedItem.equals("Rejected",true)){
                    status = "9"
                }else if(selectedItem.equals("Pending",true)){
                    status = "4"
                }else{
                    status = "-1"
                }
                gettopuprcvrpt()
                MyDialog.dismiss()
            }
        MyListView.isTextFilterEnabled = true
        MyDialog.show()
    }

    /**
     * Copies the displayed dates into GeSe before each request, so GeSe only reflects picker
     * changes once a search is made.
     */
    private fun gettopuprcvrpt() {

        GeSe.fromdate = Tv_fromdate!!.text.toString()
        GeSe.todate = Tv_todate!!.text.toString()

        try {
            // With no member, default status and today's range this yields MEMBERCODE empty, ST
            // "-1", and FDT and TDT set to the same d/M/yyyy text.
            val req = "<REQTYPE>TRL</REQTYPE><MEMBERCODE>$selMCode</MEMBERCODE>" +
                    "<FDT>${GeSe.fromdate}</FDT><TDT>${GeSe.todate}</TDT><ST>$status</ST>"

            // The reply arrives through websercallback and is handed straight to gettopuprcvtres;
            // an exception while sending is printed and leaves the current screen as it is.
            CommonWebservice(this, req,
                "GetTopupReceiveList", "service.asmx", object: Websercall{
                    override fun websercallback(jsonobj: JSONObject) {
                        gettopuprcvtres(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * STCODE 0 means success; any other code shows STMSG as the message text. Missing keys or a
     * wrong type make getInt or getString throw, which lands in the catch.
     */
    private fun gettopuprcvtres(jsonobj: JSONObject) {
        // The list is cleared on every response. The RecyclerView is only rebuilt on the success
        // path, and the error branch and a reply that fails to parse just hide it.
        mData.clear()
        try {
            if (jsonobj.getInt("STCODE") == 0) {
                val ja: JSONArray
                // STMSG is an array when several rows come back and a single object when there is
                // one, so both shapes are parsed into the same row type.
                if (jsonobj.get("STMSG") is JSONArray) {
                    ja = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until ja.length()) {
                        val c1 = ja.getJSONObject(i)
                        val obj = TopupRecListGeSe()
                        obj.orderdate = c1.getString("ORDERDATE")
                        obj.orderamt = c1.getString("ORDERAMT")
                        obj.paymode = c1.getString("PAYMENTMODE")
                        obj.topupdate = c1.getString("TOPUPDATE")
                        obj.topupamt = c1.getString("TOPUPAMT")
                        obj.topupby = c1.getString("TOPUPBY")

                        obj.walletnm = c1.getString("WTN")
                        obj.status = c1.getString("STATUS")
                        obj.remarks = c1.getString("REMARKS")

                        mData.add(obj)
                    }

                } else if (jsonobj.get("STMSG") is JSONObject) {
                    // One row arrives as a bare object; its fields are read with the same keys as
                    // each array element.
                    val c = jsonobj.getJSONObject("STMSG")

                    val obj = TopupRecListGeSe()
                    obj.orderdate = c.getString("ORDERDATE")
                    obj.orderamt = c.getString("ORDERAMT")
                    obj.paymode = c.getString("PAYMENTMODE")
                    obj.topupdate = c.getString("TOPUPDATE")
                    obj.topupamt = c.getString("TOPUPAMT")
                    obj.topupby = c.getString("TOPUPBY")

                    obj.walletnm = c.getString("WTN")
                    obj.status = c.getString("STATUS")
                    obj.remarks = c.getString("REMARKS")

                    mData.add(obj)
                }

                // A success reply with no rows shows `tvnoservuce` with whatever text it already
                // holds, which may be an earlier error message.
                if (mData.size > 0) {
                    findViewById<TextView>(R.id.tvnoservuce).visibility = View.GONE
                    // A new adapter and layout manager are set on every successful load instead of
                    // updating the existing adapter.
                    val eAdpt = AdapterTopupReceiveList(this, mData, pagetype!!)
                    val eLayoutManager = LinearLayoutManager(this)

                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = eLayoutManager
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = eAdpt
                } else {
                    findViewById<TextView>(R.id.tvnoservuce).visibility = View.VISIBLE
                    rv_rpt!!.visibility = View.GONE
                }

            }  else {
                // On a failure code STMSG is read as a string, so the server's message replaces
                // the list.
                findViewById<TextView>(R.id.tvnoservuce).text = jsonobj.getString("STMSG")
                findViewById<TextView>(R.id.tvnoservuce).visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Any parse or view error shows the generic error text and hides the list.
            findViewById<TextView>(R.id.tvnoservuce).text = getString(R.string.error_occured)
            findViewById<TextView>(R.id.tvnoservuce).visibility = View.VISIBLE
            rv_rpt!!.visibility = View.GONE
        }

    }

    /**
     * Back always goes to HomePage, clearing activities above it, and passes "report" under
     * "backpage" before closing this screen with a slide animation.
     */
    override fun onBackPressed() {
        val intent = Intent(this, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "report")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

}
