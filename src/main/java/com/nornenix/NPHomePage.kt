package com.nornenix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import com.norvalia.GetSet.CommonGeSe
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.interface_.WebCallback

import org.json.JSONObject

/**
 * The pay home. The app starts it for a result with the pay session (sesionkey, accesskey, Colour,
 * Sertype, ATstatus); NPReportList's back starts it without extras and the stored session stays.
 * Back closes the session and returns RESULT_OK with the service type to the app.
 */
class NPHomePage : MainActivity() {
    /**
     * Request code for NPReportList; onActivityResult handles only this one.
     */
    private val reportCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.npactivity_homepage)
        val sessionKey = intent.getStringExtra("sesionkey")
        // All six session values are replaced together, so a start from the app never keeps a
        // value from an earlier session.
        if (sessionKey != null) {
            NPResponseString.setSessionKey(sessionKey)
            // A missing extra becomes an empty string, which keeps the session fields non-null.
            NPResponseString.setAccessKey(intent.getStringExtra("accesskey") ?: "")
            NPResponseString.setNpcolour(intent.getStringExtra("Colour") ?: "")
            NPResponseString.setNpServicetype(intent.getStringExtra("Sertype") ?: "")
            NPResponseString.setnpATSStatus(intent.getBooleanExtra("ATstatus", false))
            // the pay reports a member may open are among the rights the sign-in gave
            NPResponseString.setNPRights(CommonGeSe.GeSe.rights ?: arrayOf())
            // supportActionBar is asserted non-null, so the theme must give this screen an action
            // bar.
            supportActionBar!!.title = intent.getStringExtra("app_name")
        }
        // This runs on every start, so the colour stored by the first start also paints later
        // ones. Color.parseColor throws IllegalArgumentException on a string it cannot parse, such
        // as when the Colour extra was absent.
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(NPResponseString.getNpcolour())))
        findViewById<View>(R.id.np_reports).setOnClickListener {
            startActivityForResult(Intent(this, NPReportList::class.java), reportCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // NPReportList answers RESULT_OK once it has closed the session: hand that on to the app
        if (requestCode == reportCode && resultCode == RESULT_OK) {
            // The report screen's result data is handed on unchanged.
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // Back does not finish at once. The screen closes only after the session-close call
        // answers, and it sets RESULT_OK whatever that answer holds.
        CommonWebservice("<REQTYPE>NPWASC</REQTYPE>", "NPWA_SessionClose", "AppService.asmx", this,
            object : WebCallback {
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    val data = Intent()
                    // The app gets back the service type it started the module with.
                    data.putExtra("Sertype", NPResponseString.getNpServicetype())
                    setResult(RESULT_OK, data)
                    finish()
                }
            })
    }
}
