/*
 * Shows a ledger report for a date range, a wallet and, for some member levels, a chosen member.
 * onCreate puts today's date in both date fields, wires the date pickers, the search icon, the
 * wallet radio button and the member autocomplete, then asks for a first report. Every trigger
 * leads into getledgerrpt, which copies the field texts into Constvalue, checks the member choice
 * and sends a LEDGER request whose callback passes the JSON to getledgerrptres. That method
 * rebuilds mData and either binds it to the RecyclerView or shows the tvnoserlist message.
 * selectedMCode and the date field texts are the state these steps share.
 */
package com.pridatra

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.pridatra.Adapter.AdapterLedger
import com.pridatra.Adapter.AutoCompleteAdapter2
import com.pridatra.GetSet.LedgerGeSe

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class MyLedger : BaseActivity() {

    /**
     * Rows of the latest report; cleared at the start of each response, so rows never pile up
     * across searches.
     */
    var mData: ArrayList<LedgerGeSe> = ArrayList<LedgerGeSe>()
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    var rv_rpt: RecyclerView? = null

    lateinit var cal: Calendar

    /**
     * The month fields hold 1-based months (1 to 12), unlike Calendar and DatePickerDialog, which
     * count months from 0.
     */
    private var fromyear:Int=0
    private var frommonth:Int=0
    private var fromday:Int=0
    var currentdate : String? = null

    private var toyear:Int =0
    private var tomonth:Int =0
    private var today:Int =0

    var mList: ArrayList<AutocompletetextviewGeSe>? = null
    var adapter: AutoCompleteAdapter2? = null
    var selectedMCode: String = ""
    lateinit var commonGeSe: CommonGeSe

    var MethodNM: String = ""
    var RequestNM: String = ""

    /**
     * As an object, these two strings exist once per process, not once per activity, so they keep
     * the last searched range after this screen closes.
     */
    object Constvalue {
        var fromedate: kotlin.String = ""
        var todate: kotlin.String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myledger)
        useToolbar("My Ledger")

        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })


        selectedMCode = "1"

        Tv_fromdate = findViewById(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById(R.id.setTrnTodate) as TextView
        search = findViewById(R.id.imgsearch) as ImageView
        rv_rpt = findViewById(R.id.rv_rpt) as RecyclerView

        /* DatePicker Start*/
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH starts at 0, so an index of 2 is stored as 3 for the day/month/year text.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)

        toyear = fromyear
        tomonth = frommonth
        today = fromday

        // Both ends start on today, so the first report covers a single day.
        Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        Constvalue.todate = "$today/$tomonth/$toyear"

        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.setText(Constvalue.fromedate)
        Tv_todate!!.setText(Constvalue.todate)

        // The wallet choice is offered only when GeSe.isDMR is 2; otherwise the request still
        // sends whatever selectedWallet already holds.
        if(GeSe.isDMR==2){
            findViewById<RadioGroup>(R.id.wallet_group).visibility= View.VISIBLE
        }else{
            findViewById<RadioGroup>(R.id.wallet_group).visibility= View.GONE
        }

        Tv_fromdate!!.setOnClickListener(View.OnClickListener {

            // The dialog opens on the last picked date; the month goes back to 0-based for the
            // dialog and returns to 1-based in the callback.
            fromDatePickerDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, month, day ->
                fromday = day
                frommonth = month + 1
                fromyear = year

                // Picking only changes the field and sends no request. The text ends with a space,
                // and getledgerrpt reads the field text as it is, so the space also goes into FDT.
                Tv_fromdate!!.setText("$fromday/$frommonth/$fromyear ")

            }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        })



        Tv_todate!!.setOnClickListener(View.OnClickListener {

            toDatePickerDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, month, day ->
                today = day
                tomonth = month + 1
                toyear = year


                Tv_todate!!.setText("$today/$tomonth/$toyear ")

            }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        })
        /* DatePicker END*/

        search!!.setOnClickListener(View.OnClickListener {
            getledgerrpt()
        })

        findViewById<RadioButton>(R.id.rRegular).setOnCheckedChangeListener { buttonView, isChecked ->
            BaseActivity.Constvalue.selectedWallet = if (isChecked) 1 else 2
            getledgerrpt()
        }

        // Numeric comparison: only members exactly one or two levels below RTLevel see the member
        // picker and get it filled.
        if (GeSe.membertype.toInt() == GeSe.RTLevel.toInt()-1 || GeSe.membertype.toInt() == GeSe.RTLevel.toInt()-2) {
            findViewById<AutoCompleteTextView>(R.id.member_autocomplete).visibility = View.VISIBLE
            mList = ArrayList()
            mList = GetList(this, "")

            // A non-empty list from GetList is used at once; otherwise GML is requested, and the
            // adapter is built only after its callback runs getMemberList, so until then there are
            // no suggestions.
            if (mList != null && mList!!.size > 0) {
                adapter = AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, mList!!)
                findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setAdapter(adapter)
            } else {
                CommonWebservice(this, "<REQTYPE>GML</REQTYPE>",
                        "GetMemberList", "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getMemberList(jsonobj)
                                adapter = AutoCompleteAdapter2(this@MyLedger, R.layout.autocompletetextview_layout, GetList(this@MyLedger, ""))
                                findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setAdapter(adapter)
                            }
                        })
            }
        }

        MethodNM = "GetMemberLedger"
        RequestNM = ""
        // With the code cleared, the first getledgerrpt call below stops at the member check with
        // a toast whenever the picker is visible, so a report then needs a picked member.
        selectedMCode = ""
        getledgerrpt()


        // Member type and level are compared as strings
        if (GeSe.membertype >= GeSe.RTLevel) {
            findViewById<AutoCompleteTextView>(R.id.member_autocomplete).visibility = View.GONE
        }
        else
        {
            // Picking a suggestion is the only place selectedMCode gets a member code; it also
            // puts the firm name in the field and reloads the report.
            findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setOnItemClickListener { parent, view, position, id ->
                if (adapter!!.count > 0) {
                    val curItem = adapter!!.getItem(position)
                    findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setText(curItem.getAfirm())
                    selectedMCode = curItem.getAmcode()!!

                    getledgerrpt()
                }
            }
        }


    }

    /**
     * Reads both date fields into Constvalue, checks the member picker if it is visible, then
     * sends the LEDGER request with member code, from date, to date and wallet; the reply goes to
     * getledgerrptres.
     */
    private fun getledgerrpt(){
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()

        if (findViewById<AutoCompleteTextView>(R.id.member_autocomplete).visibility == View.VISIBLE) {
            if (selectedMCode.equals("")) {
                val msg = resources.getString(R.string.plsselectmtype)
                toastValidationMessage(this@MyLedger, msg, R.drawable.error)
                return
            }

            // Fewer than 3 characters in the field are rejected even if a code was picked before,
            // for example after the user edits the text.
            if (findViewById<AutoCompleteTextView>(R.id.member_autocomplete).text.length < 3) {
                val msg = resources.getString(R.string.plsselectmtype)
                toastValidationMessage(this@MyLedger, msg, R.drawable.error)
                return
            }
        }


        try {
            // Values are joined into the tag text as they are; the method called is MethodNM,
            // which onCreate sets to GetMemberLedger before any request can run.
            CommonWebservice(this@MyLedger,"<REQTYPE>LEDGER</REQTYPE><MEMBERCODE>"+selectedMCode+"</MEMBERCODE>"+
                "<FDT>"+Constvalue.fromedate+"</FDT><TDT>" + Constvalue.todate + "</TDT><WT>" + BaseActivity.Constvalue.selectedWallet + "</WT>"
                ,MethodNM,"service.asmx" ,
                object: Websercall{
                    override fun websercallback(jsonobj: JSONObject) {
                        getledgerrptres(jsonobj)
                    }
                })

        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    private fun getledgerrptres(jsonobj: JSONObject){
        try {
            mData.clear()
            // An STCODE of 0 means success; any other value puts the STMSG text in the no-records
            // view. A missing key throws, is logged, and leaves the display as it was.
            val STCode : Int = jsonobj.getInt("STCODE")
            if(STCode == 0)
            {
                val STMSGTYPE= jsonobj.get("STMSG")

                // STMSG comes either as an array of rows or as a single row object, and both map
                // TRNDATE, PARTICULARS, CRAMT, DRAMT and BALANCE into a LedgerGeSe. Any other type
                // adds no rows, so the no-records view appears.
                when (STMSGTYPE)
                {
                    is JSONArray -> {
                        val jsonMainNode: JSONArray = jsonobj.getJSONArray("STMSG")
                        for(i in 0 until jsonMainNode.length()){
                            val jsonChildNode : JSONObject = jsonMainNode.getJSONObject(i)
                            val gdata = LedgerGeSe()
                            gdata.trndate = jsonChildNode.getString("TRNDATE")
                            gdata.perticular = jsonChildNode.getString("PARTICULARS")
                            gdata.credit = jsonChildNode.getString("CRAMT")
                            gdata.debit = jsonChildNode.getString("DRAMT")
                            gdata.balance = jsonChildNode.getString("BALANCE")

                            mData.add(gdata)
                        }
                    }

                    is JSONObject ->
                    {
                        val jsonChildNode: JSONObject = jsonobj.getJSONObject("STMSG")
                        val gdata = LedgerGeSe()
                        gdata.trndate = jsonChildNode.getString("TRNDATE")
                        gdata.perticular = jsonChildNode.getString("PARTICULARS")
                        gdata.credit = jsonChildNode.getString("CRAMT")
                        gdata.debit = jsonChildNode.getString("DRAMT")
                        gdata.balance = jsonChildNode.getString("BALANCE")

                        mData.add(gdata)
                    }
                }

                if(mData.size > 0)
                {
                    findViewById<TextView>(R.id.tvnoserlist).visibility = View.GONE
                    // A new adapter and a new layout manager are attached on every successful
                    // reply, instead of updating the current adapter.
                    val ledgercustomadapter = AdapterLedger(this, mData, R.layout.ledger_cust_row)
                    val mLayoutManager = LinearLayoutManager(this)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = mLayoutManager
                    rv_rpt!!.setItemAnimator(DefaultItemAnimator())
                    rv_rpt!!.adapter = ledgercustomadapter
                }
                else
                {
                    findViewById<TextView>(R.id.tvnoserlist).visibility = View.VISIBLE
                    rv_rpt!!.visibility = View.GONE
                }

            }
            else
            {
                findViewById<TextView>(R.id.tvnoserlist).text = jsonobj.getString("STMSG")
                findViewById<TextView>(R.id.tvnoserlist).visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Back always returns to HomePage, clearing the activities above it, with backpage set to
        // report, then finishes this screen.
        val intent = Intent(this, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage","report")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        this@MyLedger.finish() // finishing activity
    }
}
