/*
 * Shows a list of reports filtered by the user's rights and handles leaving the screen. Three
 * parallel arrays share one index: names from addedRTHomeList, codes from RTMenuCode and icons
 * from RTDrwableListThemeDefault. setHashMap turns them into a code-to-MenuDetail map, and
 * setFunctions then needs that map, so onCreate calls them in that order. setFunctions keeps the
 * codes found in NPResponseString.getNPRights and hands the kept entries to NPAdapterReport. On
 * back, the screen either closes the session through a web call or returns to NPHomePage.
 */
package com.nornenix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.BeansLib.MenuDetail
import com.nornenix.BeansLib.NPHomepageGeSe
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.adpter.NPAdapterReport
import com.nornenix.interface_.WebCallback

import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

import org.json.JSONObject

class NPReportList : MainActivity() {
    /**
     * Holds the icon ids of the kept reports, packed from index 0; any slot left at zero means no
     * entry.
     */
    lateinit var drawableFetch: IntArray
    /**
     * Read from the "isSerType" extra; when true, onBackPressed always closes the session.
     */
    var isType = false
    var otherlistArray: ArrayList<NPHomepageGeSe>? = null
    var RTMenuDefault: HashMap<String, MenuDetail>? = null
    lateinit var menuCode: Array<String>
    var rt_md: MenuDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.npactivity_reportlist)
        val colorCode = Color.parseColor(NPResponseString.getNpcolour())
        val colorDrawable = ColorDrawable(colorCode)
        val actionBar = getSupportActionBar()
        actionBar!!.setBackgroundDrawable(colorDrawable)

        isType = getIntent().getBooleanExtra("isSerType", false)
        setHashMap()
        setFunctions()
    }

    /**
     * Does a linear search and returns false when arr is empty.
     */
    private fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return Arrays.asList<String>(*arr).contains(targetValue)
    }

    private fun setHashMap() {
        RTMenuDefault = HashMap()
        val MenuName = addedRTHomeList()
        // Index i joins the three arrays, for example 0 gives code "911", the utilityreport string
        // and np_billreport. A repeated code would overwrite the earlier entry.
        for (i in MenuName.indices) {
            rt_md = MenuDetail()
            rt_md?.setMenuName(
                MenuName[i]
            )
            val DrawableId = RTDrwableListThemeDefault()
            rt_md?.setImageId(
                DrawableId[i]
            )
            RTMenuDefault!!.put(RTMenuCode()[i], rt_md!!)
        }
    }

    private fun setFunctions() {
        val strName = addedRTHomeList()
        var i = 0

        // Pack the reports the user has rights to at the front; unused slots keep a zero drawable
        drawableFetch = IntArray(RTDrwableListThemeDefault().size)
        // The write index i never passes j. The name comes from the map, not strName[j], so
        // overwriting earlier slots loses nothing. If the rights hold only "912" and "918", slot 0
        // becomes walletreport and slot 1 settlementreport, with the other slots of drawableFetch
        // left at zero.
        for (j in strName.indices) {
            if (checkArray(
                    NPResponseString.getNPRights(),
                    RTMenuCode()[j]
                )
            ) {
                var rt_md: MenuDetail? = null
                if (RTMenuDefault != null) {
                    rt_md = RTMenuDefault!!.get(RTMenuCode()[j])
                }
                // Throws if setHashMap has not filled RTMenuDefault for this code.
                strName[i] = rt_md!!.getMenuName()!!
                drawableFetch[i] = rt_md!!.getImageId()
                i++
            }
        }
        // Is 8, the same length as drawableFetch. The slots past the kept ones still hold their
        // original names.
        val lengthItem = strName.size

        otherlistArray = ArrayList<NPHomepageGeSe>()
        for (n in 0..<lengthItem) {
            // The zero check drops the unfilled slots, which keeps only the entries packed above
            // in their packed order.
            if (drawableFetch[n] != 0) {
                hgese = NPHomepageGeSe()
                hgese!!.setName(strName[n])
                hgese!!.setId(drawableFetch[n])
                otherlistArray!!.add(hgese!!)
            }
        }

        var adapter: NPAdapterReport? = null
        if (otherlistArray != null) {
            adapter = NPAdapterReport(this, otherlistArray!!)
        }

        // A single-column grid, so the reports show as a vertical list.
        findViewById<RecyclerView>(R.id.other_recycler_view).setLayoutManager(GridLayoutManager(this, 1))
        findViewById<RecyclerView>(R.id.other_recycler_view).setItemAnimator(DefaultItemAnimator())
        findViewById<RecyclerView>(R.id.other_recycler_view).setAdapter(adapter)
    }

    /**
     * Sets each name field from string resources, then returns them in the same order as
     * RTMenuCode and RTDrwableListThemeDefault.
     */
    fun addedRTHomeList(): Array<String> {
        Utilityreport =  getResources().getString(R.string.utilityreport)
        Otherutilityreport =  getResources().getString(R.string.otherutilityreport)
        Walletreport =  getResources().getString(R.string.walletreport)
        Creditcardreport =  getResources().getString(R.string.np_creditippayrpt)
        Aepsreport =  getResources().getString(R.string.aepsreport)
        Settlementreport =  getResources().getString(R.string.np_settlemntrpt)
        Aadharpayreport =  getResources().getString(R.string.np_aadharpayrpt)
        PaytmUPIreport =  getResources().getString(R.string.np_paytmupirpt)

        return arrayOf(
            Utilityreport,
            Otherutilityreport,
            Walletreport,
            Creditcardreport,
            Aepsreport,
            Settlementreport,
            Aadharpayreport,
            PaytmUPIreport,
        )
    }

    /**
     * Each code here is matched against the rights array; its position must match the name and
     * icon arrays.
     */
    fun RTMenuCode(): Array<String> {
        return arrayOf(
            "911",
            "917",
            "912",
            "920",
            "913",
            "918",
            "919",
            "921",
        )
    }

    fun RTDrwableListThemeDefault(): IntArray {
        return intArrayOf(
            R.drawable.np_billreport,
            R.drawable.icnp_other,
            R.drawable.walletreport,
            R.drawable.icnp_creditcard,
            R.drawable.np_aepsrpt,
            R.drawable.np_settlemnetrpt,
            R.drawable.np_adhar,
            R.drawable.icnp_paytmupi,
        )
    }

    override fun onBackPressed() {
        // The session is closed when isType is set, or when the ATS status is true and the service
        // type is not empty. Otherwise the user goes back to NPHomePage.
        if (isType) {
            CommonWebservice(
                "<REQTYPE>NPWASC</REQTYPE>",
                "NPWA_SessionClose",
                "AppService.asmx",
                this,
                object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        super.WebCallback(jsonObject)
                        // logout runs only after the session-close response arrives.
                        logout()
                    }
                })
        } else {
            if (NPResponseString.getnpATSStatus() && NPResponseString.getNpServicetype() != "") {
                CommonWebservice(
                    "<REQTYPE>NPWASC</REQTYPE>",
                    "NPWA_SessionClose",
                    "AppService.asmx",
                    this,
                    object : WebCallback {
                        override fun WebCallback(jsonObject: JSONObject) {
                            super.WebCallback(jsonObject)
                            logout()
                        }
                    })
            } else {
                val mainIntent = Intent(this, NPHomePage::class.java)
                startActivity(mainIntent)
                // finish comes before overridePendingTransition so the slide animation applies to
                // leaving this screen.
                finish()
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            }
        }
    }

    private fun logout() {
        val data = Intent()
        // Sends the current service type back to the caller under "Sertype".
        data.putExtra("Sertype", NPResponseString.getNpServicetype())
        // setResult is called before finish so the caller gets RESULT_OK with the data.
        setResult(RESULT_OK, data)
        finish()
        super.onBackPressed()
    }
}
