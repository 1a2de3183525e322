/*
 * Shows a discount matrix report: it fetches rows from the GetDiscountMatrix web service and lists
 * them in a RecyclerView, choosing one of three adapters by the "type" intent extra. Members at or
 * above RTLevel get the report at once with pattern id 0. Other members first pick a pattern from
 * a spinner. The spinner's list comes from the local pattern table or, when that table is empty,
 * from the GetPatternList service, whose reply is then cached. Each spinner selection sends a new
 * report request, and its callback refills mData and rebinds the list, while Back always returns
 * to HomePage.
 */
package com.pridatra

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.AdapterLib.SPPatternGroupAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.DiscountMatrixGeSe
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.Interface.Websercall
import com.pridatra.Adapter.AdapterDAepsiscountMatrix
import com.pridatra.Adapter.AdapterDiscountMatrix
import com.pridatra.Adapter.AdapterMTDiscountMatrix

import org.json.JSONArray
import org.json.JSONObject

class DiscountMatrix : BaseActivity() {
    /**
     * Stays null until onCreate looks it up, so the response handlers must only run after
     * onCreate.
     */
    var rv_rpt: RecyclerView? = null
    /**
     * Report rows, cleared and refilled by getdiscountres on every response before an adapter is
     * bound to them.
     */
    var mData: ArrayList<DiscountMatrixGeSe> = ArrayList()
    /**
     * Spinner data; a position from onItemSelected indexes straight into this list, so it must
     * stay the same list and order the spinner adapter was built from.
     */
    var patternArray: ArrayList<PatternGroupGeSe> = ArrayList()

    /**
     * Report kind from the launching intent: "1" and "2" pick their own adapters, and any other
     * value picks AdapterDiscountMatrix.
     */
    var type = ""
    /**
     * Local database whose pattern table is read on entry and rewritten after a web fetch of
     * patterns.
     */
    var db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discount_matrix)

        var actiontitle = this@DiscountMatrix.resources.getString(R.string.txt_discountmatrix)
        useToolbar(actiontitle)
        setImgbackarrow(findViewById(R.id.img_backarrow) as ImageView)
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        rv_rpt = findViewById(R.id.rv_rpt) as RecyclerView

        val spinpattern = findViewById(R.id.compspinner) as Spinner // pattern

        spinpattern.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The chosen pattern's id must parse as an integer, because it goes through
                // parseInt before the request is built.
                val sppatternid = patternArray[position].getPatternid()
                getdiscountrpt(Integer.parseInt(sppatternid),type)
            }


        }

        // A missing extra casts to null, and Kotlin's toString on null gives the text "null",
        // which falls through to the default adapter.
        type = (intent.getStringExtra("type") as String?).toString()

        // Members at or above RTLevel skip pattern choice and request the report directly with
        // pattern 0.
        if (GeSe.membertype.compareTo(GeSe.RTLevel)>=0) {
            getdiscountrpt(0, type)
        }
        else
        {
            spinpattern.setVisibility(View.VISIBLE)
            patternArray = ArrayList()
            // Cached patterns are read first; the web fetch below runs only when this list comes
            // back empty.
            patternArray=GetPatternList(this@DiscountMatrix,db.sqtable_PatternListInfo,db.COLUMN_PATTERNID,db.COLUMN_PATTERNAME)!!
            val patternAdapter: SPPatternGroupAdapter
            if (patternArray.size != 0 && patternArray != null )
            {
                val pattern = patternArray
                patternAdapter = SPPatternGroupAdapter(this@DiscountMatrix, R.layout.listview_raw, pattern, true)
                patternAdapter.notifyDataSetChanged()
                spinpattern.setAdapter(patternAdapter)
            } else
            {
                // With an empty cache, ask the server for the pattern list; the callback fills the
                // spinner and stores the list for later visits.
                CommonWebservice(this@DiscountMatrix,"<REQTYPE>GPL</REQTYPE><SDDP>0</SDDP>","GetPatternList","service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                getpatternlist(jsonObject)
                            }
                        })

            }

        }
    }

    /**
     * Handles the GetPatternList reply. On STCODE 0 it wipes the cached table and accepts STMSG
     * either as an array of patterns or as a single pattern object. It appends the results to
     * patternArray, stores them under GeSe.mobno and binds the spinner. A non-zero STCODE changes
     * nothing, and a parse error is only printed.
     */
    private fun getpatternlist(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val tagObject = jsonObject.get("STMSG")
                    if (stcode == 0) {
                        // The table is cleared before parsing, so a reply without usable patterns
                        // leaves the cache empty.
                        db.deleteData(db.sqtable_PatternListInfo)

                        if (tagObject is JSONArray) {
                            val jsonarray = jsonObject.getJSONArray("STMSG")
                            val len = jsonarray.length()

                            for (a in 0 until len) {
                                val jsonobject = jsonarray.getJSONObject(a)

                                val geSePattern = PatternGroupGeSe()

                                geSePattern.setPatternid(jsonobject.getString("PATTERNID"))
                                geSePattern.setPatternname(jsonobject.getString("PATTERNNAME"))


                                patternArray.add(geSePattern)
                            }

                        } else if (tagObject is JSONObject) {
                            val jsonobject = jsonObject.getJSONObject("STMSG")

                            val geSePattern = PatternGroupGeSe()

                            geSePattern.setPatternid(jsonobject.getString("PATTERNID"))
                            geSePattern.setPatternname(jsonobject.getString("PATTERNNAME"))
                            patternArray.add(geSePattern)

                        }

                        // Saving and binding happen only when at least one pattern arrived.
                        if (patternArray.size > 0) {
                            db.savePatternListInfo(db.sqtable_PatternListInfo, GeSe.mobno, patternArray)

                            val pattern = patternArray
                            val patternAdapter = SPPatternGroupAdapter(this@DiscountMatrix, R.layout.listview_raw, pattern, true)
                            patternAdapter.notifyDataSetChanged()
                            val spinpattern = findViewById(R.id.compspinner) as Spinner
                            spinpattern.setAdapter(patternAdapter)

                        }
                    }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Sends the GDM request; for example, patternid 12 and type "2" put PATID 12 and TYPE 2 into
     * the body. The reply is handled by getdiscountres.
     */
    private  fun getdiscountrpt(patternid:Int,type:String)
    {
        try {

            // MEMBERCODE is sent empty; PATID 0 asks for the account's own pattern.
            CommonWebservice(this@DiscountMatrix,"<REQTYPE>GDM</REQTYPE><MEMBERCODE></MEMBERCODE><PATID>" + patternid + "</PATID><TYPE>" + type +"</TYPE>","GetDiscountMatrix","service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getdiscountres(jsonobj)
                        }
                    })
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Turns a GetDiscountMatrix reply into list rows. On STCODE 0, STMSG may be an array, giving
     * one row per element, or a single object, giving one row; each row reads SN, DP and DT. Any
     * other STMSG is kept in GeSe.stmsg, and the emptied list is still bound. A non-zero STCODE
     * shows STMSG as an error toast and hides the list.
     */
    private fun getdiscountres(jsonobj: JSONObject) {
        // Cleared first so rows from a previous pattern never mix with this reply, even when the
        // reply fails.
        mData.clear()
        try {
            val stcode = jsonobj.getInt("STCODE")

            if (stcode == 0) {
                val tagObject = jsonobj.get("STMSG")
                if (tagObject is JSONArray) {
                    val jsonarray = jsonobj.getJSONArray("STMSG")
                    val len = jsonarray.length()
                    for (i in 0 until len) {
                        val rowobject = jsonarray.getJSONObject(i)

                        val geSe = DiscountMatrixGeSe()
                        geSe.setServiceNm(rowobject.getString("SN"))
                        geSe.setDiscount(rowobject.getString("DP"))
                        geSe.setDiscountType(rowobject.getString("DT"))
                        mData.add(geSe)
                    }

                } else if (tagObject is JSONObject) {
                    val rowobject = jsonobj.getJSONObject("STMSG")
                    val geSe = DiscountMatrixGeSe()
                    geSe.setServiceNm(rowobject.getString("SN"))
                    geSe.setDiscount(rowobject.getString("DP"))
                    geSe.setDiscountType(rowobject.getString("DT"))
                    mData.add(geSe)

                } else
                    GeSe.stmsg = jsonobj.getString("STMSG")

                // Adapter choice by type: "1" uses AdapterMTDiscountMatrix, "2" uses
                // AdapterDAepsiscountMatrix, and anything else uses AdapterDiscountMatrix. Each
                // one gets mData and a fresh vertical LinearLayoutManager.
                if(type.equals("1")) {
                    val rptAdap = AdapterMTDiscountMatrix(this@DiscountMatrix, mData)
                    val layoutManager = LinearLayoutManager(this@DiscountMatrix)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = layoutManager
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = rptAdap

                }
                else
                {
                    if(type.equals("2")) {
                        val rptAdap = AdapterDAepsiscountMatrix(this@DiscountMatrix, mData)
                        val layoutManager = LinearLayoutManager(this@DiscountMatrix)
                        rv_rpt!!.visibility = View.VISIBLE
                        rv_rpt!!.layoutManager = layoutManager
                        rv_rpt!!.itemAnimator = DefaultItemAnimator()
                        rv_rpt!!.adapter = rptAdap

                    }

                    else
                    {
                        val rptAdap = AdapterDiscountMatrix(this@DiscountMatrix, mData)
                        val layoutManager = LinearLayoutManager(this@DiscountMatrix)
                        rv_rpt!!.visibility = View.VISIBLE
                        rv_rpt!!.layoutManager = layoutManager
                        rv_rpt!!.itemAnimator = DefaultItemAnimator()
                        rv_rpt!!.adapter = rptAdap
                    }

                }

            } else {

                toastValidationMessage(this@DiscountMatrix, jsonobj.getString("STMSG"), R.drawable.error)

                rv_rpt!!.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Back always leads to HomePage with CLEAR_TOP and passes backpage "report", then plays the
     * slide animation and closes this screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this@DiscountMatrix, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "report")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
