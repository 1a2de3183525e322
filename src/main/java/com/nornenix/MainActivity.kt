package com.nornenix

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall
import com.nornenix.BeansLib.NPHomepageGeSe
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.interface_.WebCallback

import org.json.JSONObject

/** Base of the pay module's screens: the report labels, the grid bean and the web call. */
open class MainActivity : AppCompatActivity() {
    /**
     * Null until a screen sets it.
     */
    var hgese: NPHomepageGeSe? = null

    /**
     * Report labels start empty and stay empty until a screen sets them.
     */
    var Utilityreport: String = ""
    var Otherutilityreport: String = ""
    var Walletreport: String = ""
    var Creditcardreport: String = ""
    var Aepsreport: String = ""
    var Settlementreport: String = ""
    var Aadharpayreport: String = ""
    var PaytmUPIreport: String = ""

    /**
     * Posts the request to MAINURL + page as BaseActivity does (signed-in mobile and SMS PIN),
     * with the pay session's keys before the caller's tags, and hands the answer to the callback.
     */
    fun CommonWebservice(request: String, method: String, page: String, context: Context, callback: WebCallback) {
        // The two keys are read at call time and lead every request as tags, so a session stored
        // after this screen was created is still sent.
        val session = "<SESSIONID>" + NPResponseString.getSessionKey() + "</SESSIONID><ACCESSKEY>" +
                NPResponseString.getAccessKey() + "</ACCESSKEY>"
        // A fresh BaseActivity instance does the post, and the caller's context is passed to it.
        // The answer reaches the callback unchanged.
        BaseActivity().CommonWebservice(context, session + request, method, page, object : Websercall {
            override fun websercallback(jsonobj: JSONObject) {
                callback.WebCallback(jsonobj)
            }
        })
    }
}
