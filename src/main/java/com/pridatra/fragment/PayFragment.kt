/*
 * Requests an access key from the server as soon as the fragment's view is created and, on
 * success, opens NPHomePage with the returned session and key. onCreateView reads the status bar
 * colour and then calls GetAccesKey, which sends nothing unless the device is online. It posts an
 * XML request wrapped by baseActivity.soapRequestdata, then parses the JSON carried inside the
 * reply. The listener fills sessionid, accesskey and accesstimeout before launching the activity;
 * server errors, parse failures and network errors end in an error toast while the fragment is
 * attached.
 */
package com.pridatra.fragment

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.nornenix.NPHomePage
import com.pridatra.R

import org.json.JSONObject

class PayFragment : Fragment() {
    /**
     * A directly constructed BaseActivity used only for its helpers (connectivity check, request
     * wrapping, base URL, dialog and toasts), not the activity hosting this fragment.
     */
    private var baseActivity: BaseActivity = BaseActivity()
    /**
     * Request code passed to startActivityForResult when NPHomePage is launched.
     */
    var nps_result_code = 33
    /**
     * These three are set from the SESSIONID, ACCESSKEY and ACCESSTO fields of a successful reply
     * and stay null until then.
     */
    var sessionid: String? = null
    var accesskey: String? = null
    var colorcode: Int? = null
    var accesstimeout: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_load_wallet, container, false)
        // Must be read before GetAccesKey runs, because the success branch does not launch while
        // colorcode is null.
        colorcode = resources.getColor(R.color.statusBarColor)
        // The request starts on every view creation, so each return to this fragment asks for a
        // new key.
        GetAccesKey()
        return view
    }

    private fun GetAccesKey() {
        try {
            // When offline, the method returns without sending a request or showing any message.
            if (baseActivity.isInternetConnected(requireContext())) {

                // Device ID sent as DID; each "--" in the stored notify key becomes a single "-",
                // so "ab--cd" becomes "ab-cd".
                val notifyID = CommonGeSe.GeSe.notifyKey.replace("--", "-")
                val strReq = "<MRREQ><REQTYPE>NWGAK</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD><DID>" + notifyID + "</DID></MRREQ>"
                // A null result makes the !! below throw, and the outer catch only logs it.
                val soapReq = baseActivity.soapRequestdata(strReq, "NWLA_GetAccessKey")

                AndroidNetworking.post(baseActivity.MAINURL + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapReq!!.toByteArray())
                    .setTag("NWLA_GetAccessKey")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {

                            // a fragment left before the answer has no context to show it in
                            if (!response.isEmpty() && isAdded) {
                                try {
                                    baseActivity.closeProgressDialog()
                                    // The reply is an envelope around JSON text, so the JSON is
                                    // cut from the first "{" to the last "}": for xx{"A":1}yy,
                                    // starting is 2 and ending is 8, so substring(2, 9) gives
                                    // {"A":1}. A reply with no "{" makes substring throw and falls
                                    // into the catch below.
                                    val starting: Int = response.indexOf("{", 0)
                                    val ending: Int = response.lastIndexOf("}")
                                    val jsonResponse = response.substring(starting, ending + 1)
                                    val myObject = JSONObject(jsonResponse)
                                    val step1 = myObject.getJSONObject("MRRESP")
                                    // STCODE 0 means success; any other code shows the server's
                                    // STMSG text as an error toast.
                                    val strStatusID = step1.getInt("STCODE")
                                    if (strStatusID == 0) {
                                        val strmessage = step1.getString("STMSG")
                                        sessionid = step1.getString("SESSIONID")
                                        accesskey = step1.getString("ACCESSKEY")
                                        accesstimeout = step1.getString("ACCESSTO")
                                        if (sessionid == null || accesskey == null || accesstimeout == null || colorcode == null) {
                                            baseActivity.toastValidationMessage(requireContext(), "Empty Response", R.drawable.error);

                                        } else {

                                            // Renaming any extra key, including the spelling
                                            // "sesionkey", changes the key NPHomePage receives.
                                            val npintent = Intent(requireContext() , NPHomePage::class.java)
                                            npintent.putExtra("sesionkey", sessionid)
                                            npintent.putExtra("app_name", resources.getString(R.string.app_name))
                                            npintent.putExtra("accesskey", accesskey)
                                            // Location values are read from the shared
                                            // CommonGeSe.GeSe holder as they stand when the reply
                                            // arrives.
                                            npintent.putExtra("Latitude", CommonGeSe.GeSe.latitude)
                                            npintent.putExtra("Longitude", CommonGeSe.GeSe.longitude)
                                            npintent.putExtra("Accuracy", CommonGeSe.GeSe.accuracy)
                                            npintent.putExtra("URL", "https://api.novitypay.com/NPWAPI/")
                                            npintent.putExtra("Colour", "#f1757a")

                                            // Launching through the fragment sends the result for
                                            // code nps_result_code back to this fragment.
                                            startActivityForResult(npintent, nps_result_code)
                                        }
                                    } else {

                                        val strmessage = step1.getString("STMSG")
                                        baseActivity.toastValidationMessage(requireContext(), "" + strmessage, R.drawable.error);
                                    }

                                } catch (je: Exception) {
                                    // Any substring or JSON failure, including a missing field, is
                                    // reported with the generic common_error message.
                                    je.printStackTrace()
                                    baseActivity.toastValidationMessage(requireContext(),
                                            resources.getString(R.string.common_error), R.drawable.error)
                                }
                            }
                        }

                        override fun onError(error: ANError) {
                            // A zero errorCode means no HTTP response came back, so only the
                            // detail is logged.
                            if (error.errorCode != 0) {
                                // received error from server
                                Log.d(ContentValues.TAG, "onError errorCode : " + error.errorCode)
                                Log.d(ContentValues.TAG, "onError errorBody : " + error.errorBody)
                                Log.d(ContentValues.TAG, "onError errorDetail : " + error.errorDetail)

                            } else {
                                Log.d(ContentValues.TAG, "onError errorDetail : " + error.errorDetail)
                            }

                            // The dialog is closed even when detached, but the toast is guarded
                            // because requireContext throws once the fragment is detached.
                            baseActivity.closeProgressDialog()

                            if (isAdded) baseActivity.toastValidationMessage(requireContext(),
                                    resources.getString(R.string.common_error), R.drawable.error)
                        }
                    })


            }
        } catch (e: java.lang.Exception) {
            // Failures while building or sending the request are only logged; no message is shown.
            e.printStackTrace()

        }
    }
}
