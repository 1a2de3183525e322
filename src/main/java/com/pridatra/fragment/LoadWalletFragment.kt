/*
 * Runs a wallet top-up screen: it checks an amount, asks a backend for charge details and then
 * payment parameters, opens the PayUCheckoutPro checkout, and reports failures, cancels and errors
 * back to the backend. Control starts in onCreateView, which requests charge details (detailtype
 * "1") when KYC status is 1. The pay button asks for confirmation, switches detailtype to "0" and
 * repeats the same request. The response handler reads detailtype to decide whether it got a
 * charge list or the transaction id, merchant key, salt and return URLs. It stores those in fields
 * that preparePayUBizParams and the checkout hash callback read later. Each checkout callback
 * sends a PGTransactionFail request and passes the reply to GetTransactionfail for a toast.
 */
package com.pridatra.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener
import com.pridatra.Adapter.AdapterChargeDetails
import com.pridatra.Adapter.ReviewOrderRecyclerViewAdapter
import com.pridatra.AppPreference
import com.pridatra.GetSet.CFChargeGeSe
import com.pridatra.HashGenerationUtils
import com.pridatra.HomePage
import com.pridatra.KYCUpload
import com.pridatra.R

import java.security.MessageDigest
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LoadWalletFragment : Fragment() {

    /**
     * Log tag used only by the network error handler in getparametersdata.
     */
    val TAG = "MainActivity : "
    /**
     * Scratch holder. It is replaced by a new instance for each parsed charge entry, and every
     * instance is also kept in chargeArray.
     */
    var cfChargeGeSe: CFChargeGeSe? = null
    /**
     * Collects charge rows from every details response. It is never cleared, so a second details
     * response adds its rows to those already shown.
     */
    var chargeArray: ArrayList<CFChargeGeSe>? = null
    var chargelist: RecyclerView? = null
    /**
     * Copied from the "Auto" intent extra. A value of 1 prefills the amount from "amt" and limits
     * checkout to UPI intent; any other value offers the full list of payment modes.
     */
    var autono: Int = 0
    private var amount_et: EditText? = null
    private var mAppPreference: AppPreference? = null
    var `object`: JSONObject? = null
    /**
     * Gateway transaction id from the TYPE 0 response. Every PGTransactionFail report sends it as
     * PGTRNID.
     */
    var trnid: String? = null

    /**
     * Elapsed-realtime stamp of the last checkout launch. A TYPE 0 response that arrives less than
     * 1000 ms later does not open checkout.
     */
    private var mLastClickTime: Long = 0
    var context: BaseActivity = BaseActivity()
    var comdialog: Dialog? = null
    var builder: AlertDialog.Builder? = null
    var layout: LinearLayout? = null


    /**
     * These fields are filled from a TYPE 0 response in setservice or getparametersdata.
     * merchantkey, productinfo and the two return URLs feed preparePayUBizParams, and merchantsalt
     * feeds generateHash.
     */
    var productinfo: String? = null
    var merchantid: String? = null
    var merchantkey: String? = null
    var merchantsalt: String? = null
    var hashstring: String? = null
    var sreturnurl: String? = null
    var freturnurl: String? = null
    var creturnturl: String? = null
    var servicespro: String? = null

    private lateinit var settings: SharedPreferences
    private var payNowButton : Button? = null

    /**
     * Selects the request kind: "1" asks for charge details and "0" asks for payment parameters.
     * Both response handlers branch on it. Only the confirm button changes it, and nothing in this
     * class sets it back to "1".
     */
    var detailtype = "1"


    /**
     * Non-null only while the review-order switch is on. While it is set, getCheckoutProConfig
     * passes its order list as cart details.
     */
    private var reviewOrderAdapter : ReviewOrderRecyclerViewAdapter? =null
    var rl_ReviewOrder: RelativeLayout? = null
    var rv_reviewOrder: RecyclerView? = null
    var sw_EnableReviewOrder : androidx.appcompat.widget.SwitchCompat? = null
    var sw_ShowGooglePay : androidx.appcompat.widget.SwitchCompat? =null
    var sw_showPaytm : androidx.appcompat.widget.SwitchCompat? =null
    var sw_showPhonePe : androidx.appcompat.widget.SwitchCompat? =null

    var imgbackarrow : ImageView? = null
    /**
     * Web calls, toasts and the progress dialog all go through this BaseActivity instance, which
     * is built here with BaseActivity() rather than taken from the host. requireContext() is
     * passed in for the UI.
     */
    private var baseActivity : BaseActivity? = BaseActivity()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The host activity must be a BaseActivity for the toolbar call below; any other host
        // makes the cast throw ClassCastException.
        val rootView = inflater.inflate(R.layout.activity_pupgactivity, container, false)
        (requireActivity() as BaseActivity).useToolbar(resources.getString(R.string.onlinetopup))

        imgbackarrow = rootView.findViewById<ImageView>(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        // Reads the extras of the hosting activity's intent, not fragment arguments.
        val intent = requireActivity().intent
        this.autono = intent.getIntExtra("Auto", 0)
        var amount = intent.getStringExtra("amt")
        chargeArray = ArrayList()
        mAppPreference = AppPreference()
        builder = AlertDialog.Builder(requireContext())
        amount_et = rootView.findViewById(R.id.amount_et)
        // Keystrokes are limited by DecimalDigitsInputFilter(7, 2); see that class for how each
        // keystroke is accepted or refused.
        amount_et!!.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(7, 2))

        //add review order
        sw_ShowGooglePay = rootView.findViewById<SwitchCompat>(R.id.switchShowGooglePay)
        sw_showPhonePe = rootView.findViewById(R.id.switchShowPhonePe)
        sw_showPaytm = rootView.findViewById(R.id.switchShowPaytm)

        rl_ReviewOrder = rootView.findViewById(R.id.rlReviewOrder)
        rv_reviewOrder = rootView.findViewById(R.id.rvReviewOrder)
        sw_EnableReviewOrder = rootView.findViewById(R.id.switchEnableReviewOrder)

        chargelist = rootView.findViewById(R.id.list_chargedetails)
        layout = rootView.findViewById(R.id.layout_detail)

        // The prefill runs before the charge-details request further down. With Auto set to 1,
        // that request carries the passed amount; otherwise it sends an empty AMT.
        if (this.autono == 1) {
            amount_et!!.setText(amount)
        }
        payNowButton = rootView.findViewById(R.id.pay_now_button)
        // KYC status 0 hides the form and shows a bottom sheet with the KYCM text. The sheet is
        // kept in comdialog, and its button opens KYCUpload with CLEAR_TOP. The sheet layout must
        // contain btn_ok and tv_text, or the !! throws.
        if (CommonGeSe.GeSe.KYCS == 0) {
            layout!!.visibility = View.GONE
            val comLoadSheetDialog = BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
            comdialog = comLoadSheetDialog
            comLoadSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            comLoadSheetDialog.setContentView(R.layout.bottom_sheet_dialog)
            val btn_ok = comLoadSheetDialog.findViewById<Button>(R.id.btn_ok)!!
            comLoadSheetDialog.findViewById<TextView>(R.id.tv_text)!!.setText(CommonGeSe.GeSe.KYCM)
            btn_ok.setOnClickListener {
                val intent = Intent(requireContext(), KYCUpload::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            comLoadSheetDialog.show()
        }

        // Status 1 shows the form and loads charge details right away. A status other than 0 or 1
        // does neither, so the form keeps the visibility set in its layout.
        if (CommonGeSe.GeSe.KYCS == 1) {
            layout!!.visibility = View.VISIBLE
            getparameters()
        }

        // The click handler validates in this order. Empty text gets the enter-amount toast. Text
        // that does not parse, such as ".", becomes 0.0 and, like zero or a negative value, gets
        // the correct-amount toast.
        payNowButton!!.setOnClickListener {

            var amounts : Double
            if (amount_et!!.text.toString().length > 0) {
                amounts = amount_et!!.text.toString().toDoubleOrNull() ?: 0.0

            } else {
                amounts = 0.0
            }

            if (amount_et!!.text.toString().length == 0) {
                baseActivity!!.toastValidationMessage(requireContext(),
                    resources.getString(R.string.plsenteramnt), R.drawable.error)
            }
            else if (amounts <= 0) {
                baseActivity!!.toastValidationMessage(requireContext(),
                    resources.getString(R.string.plsentercrectamnt), R.drawable.error)
            }
            else {
                // The message shows the field text exactly as typed, while the request in
                // getparameters trims it.
                val logintext = "Are you sure you want to Add Money? \n" +
                        "Service Name : Wallet Topup\n" +
                        "Mobile No : " + CommonGeSe.GeSe.mobno + "\n" +
                        "Amount : " + amount_et!!.text

                builder!!.setTitle(R.string.app_name)
                builder!!.setIcon(R.drawable.confirmation)
                builder!!.setMessage(logintext)


                // Switching to "0" before the request makes setservice take the payment branch and
                // open checkout. The shared builder is set up again on each click, so the new
                // buttons replace the previous ones.
                builder!!.setPositiveButton("CONFIRM") { dialogInterface, i ->
                    detailtype = "0"
                    getparameters()

                }

                builder!!.setNegativeButton("CANCEL"
                ) { dialogInterface, i -> dialogInterface.dismiss() }
                // Not cancelable, so only CONFIRM or CANCEL closes the dialog.
                builder!!.setCancelable(false)
                builder!!.show()
            }
        }

        //for add review order
        sw_EnableReviewOrder!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked == true)
                showReviewOrderView()
            else
                hideReviewOrderView()
        }


        return rootView
    }


    /** Shows the review order list with a new adapter. **/
    private fun showReviewOrderView() {
        rl_ReviewOrder!!.visibility = View.VISIBLE
        // Each time the switch turns on, a new adapter replaces any earlier one, and
        // getCheckoutProConfig reads cart details from it.
        reviewOrderAdapter = ReviewOrderRecyclerViewAdapter()
        rv_reviewOrder!!.layoutManager  = LinearLayoutManager(requireContext())
        rv_reviewOrder!!.adapter= reviewOrderAdapter
    }

    /** Hides the review order list and drops its adapter. **/
    private fun hideReviewOrderView() {
        rl_ReviewOrder!!.visibility = View.GONE
        // While the adapter is null, getCheckoutProConfig leaves cartDetails unset.
        reviewOrderAdapter = null
    }


    /**
     * Sends a PGP request with the trimmed amount and the current detailtype through
     * CommonWebservice, using method PGPaymentProcess on service.asmx. The reply goes to
     * setservice, and a JSONException thrown there is not caught in this class.
     */
    private fun getparameters() {
        val amountstr = amount_et!!.text.toString()
        val requestparamemter = "<REQTYPE>PGP</REQTYPE><AMT>" +
                amountstr.trim { it <= ' ' } + "</AMT><TYPE>" + detailtype + "</TYPE>"

        baseActivity!!.CommonWebservice(requireContext(), requestparamemter, "PGPaymentProcess", "service.asmx", object : Websercall {
            override fun websercallback(result: JSONObject) {
                setservice(result)
            }
        })
    }

    /**
     * Handles a PGP reply. STCODE 0 with detailtype "1" expects STMSG to be an object; its CHGDET
     * becomes charge rows only when it is an array, so a single-object CHGDET adds nothing here.
     * STCODE 0 with "0" stores the payment fields and opens checkout. Any other STCODE shows STMSG
     * as an error toast.
     */
    @Throws(JSONException::class)
    private fun setservice(jsonrootObject: JSONObject) {

        val st_code = jsonrootObject.getInt("STCODE")
        if (st_code == 0) {

            if (detailtype == "1") {
                val jsonObject = jsonrootObject.getJSONObject("STMSG")
                if (jsonObject.has("CHGDET")) {
                    val jsonStatus = jsonObject["CHGDET"]
                    if (jsonStatus is JSONArray) {
                        val jsonStatusArrayObject = jsonObject.getJSONArray("CHGDET")
                        val size = jsonStatusArrayObject.length()
                        for (i in 0 until size) {
                            val jsonTaskInnerObject = jsonStatusArrayObject.getJSONObject(i)
                            cfChargeGeSe = CFChargeGeSe()
                            cfChargeGeSe!!.settype(jsonTaskInnerObject.getString("TYPE"))
                            cfChargeGeSe!!.setsubtype(jsonTaskInnerObject.getString("SUBT"))
                            cfChargeGeSe!!.setminamt(jsonTaskInnerObject.getString("MINAMT"))
                            cfChargeGeSe!!.setmaxamt(jsonTaskInnerObject.getString("MAXAMT"))
                            cfChargeGeSe!!.setchgtype(jsonTaskInnerObject.getString("CHGTYPE"))
                            cfChargeGeSe!!.setchgamt(jsonTaskInnerObject.getString("CHGAMT"))
                            chargeArray!!.add(cfChargeGeSe!!)

                        }
                    }
                    // The adapter is rebuilt over the whole collected list each time, so earlier
                    // rows stay. For example, two replies with three rows each show six rows.
                    if (chargeArray!!.size > 0) {
                        chargelist!!.visibility = View.VISIBLE
                        val adapter = AdapterChargeDetails(requireContext(), chargeArray!!, R.layout.payucharge_details)
                        val mLayoutManager = LinearLayoutManager(requireContext())
                        chargelist!!.layoutManager = mLayoutManager
                        chargelist!!.itemAnimator = DefaultItemAnimator()
                        chargelist!!.adapter = adapter
                    }
                }
            }
            if (detailtype == "0") {
                // getString throws JSONException if any of these keys is missing. The method then
                // stops before checkout opens, and fields read earlier keep their new values.
                trnid = jsonrootObject.getString("PGTRNID")
                productinfo = jsonrootObject.getString("PINFO")
                merchantid = jsonrootObject.getString("MID")
                merchantkey = jsonrootObject.getString("MKEY")
                merchantsalt = jsonrootObject.getString("MSALT")
                hashstring = jsonrootObject.getString("HASH")
                sreturnurl = jsonrootObject.getString("SURL")
                freturnurl = jsonrootObject.getString("FURL")
                creturnturl = jsonrootObject.getString("CURL")
                // This check runs after the fields are stored. For a launch at 5000 ms and a reply
                // at 5400 ms, 400 < 1000, so the method returns, although the fields already hold
                // the newer values.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()

                //payu work here
                val payUPaymentParams = preparePayUBizParams()

                if (payUPaymentParams != null) {
                    initUiSdk(payUPaymentParams)
                }

            }
        } else {
            // On failure, STMSG is read as a string and shown as the error text.
            baseActivity!!.toastValidationMessage(requireContext(),jsonrootObject.getString("STMSG"),R.drawable.error)
        }
    }

    /**
     * Posts a full MRREQ body (GPPGP with mobile number, amount and detailtype) with
     * AndroidNetworking instead of CommonWebservice, and shows its own progress dialog. Unlike
     * setservice, it also accepts a CHGDET given as a single object.
     */
    private fun getparametersdata() {
        val amountstr = amount_et!!.text.toString()
       val requestparamemter =  ("<MRREQ>"
                + "<REQTYPE>GPPGP</REQTYPE>"
                + "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>"
                + "<AMT>" + amountstr.trim { it <= ' ' } + "</AMT>"
                + "<TYPE>" + detailtype + "</TYPE>"
                + "</MRREQ>")

        // soapRequestdata wraps the request for method GetPUPGPerameters. Its bytes become the
        // POST body, sent with content type application/soap+xml.
        val strResult = baseActivity!!.soapRequestdata(requestparamemter, "GetPUPGPerameters")
        baseActivity!!.showProgressDialog(requireContext())

        //Call Webservice using Androidnetworking
        AndroidNetworking.post(baseActivity!!.MAINURL.toString() +"Service.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(strResult!!.toByteArray())
            .setTag("PGPaymentProcess")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (!response.isEmpty()) {
                        try {
                            // Keeps the text from the first "{" through the last "}" so the JSON
                            // inside the envelope can be parsed. If there is no brace, indexOf
                            // gives -1, substring throws, and the catch below shows the generic
                            // error.
                            val strResult = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val `object` = JSONObject(strResult)
                            // The payload sits under MRRESP, with the same STCODE, STMSG and
                            // payment keys that setservice reads at the top level.
                            val jsonrootObject = `object`.getJSONObject("MRRESP")
                            val st_code = jsonrootObject.getInt("STCODE")
                            if (st_code == 0) {

                                if (detailtype == "1") {
                                    val jsonObject = jsonrootObject.getJSONObject("STMSG")
                                    if (jsonObject.has("CHGDET")) {
                                        val jsonStatus = jsonObject["CHGDET"]
                                        if (jsonStatus is JSONArray) {
                                            val jsonStatusArrayObject = jsonObject.getJSONArray("CHGDET")
                                            val size = jsonStatusArrayObject.length()
                                            for (i in 0 until size) {
                                                val jsonTaskInnerObject = jsonStatusArrayObject.getJSONObject(i)
                                                cfChargeGeSe = CFChargeGeSe()
                                                cfChargeGeSe!!.settype(jsonTaskInnerObject.getString("TYPE"))
                                                cfChargeGeSe!!.setsubtype(jsonTaskInnerObject.getString("SUBT"))
                                                cfChargeGeSe!!.setminamt(jsonTaskInnerObject.getString("MINAMT"))
                                                cfChargeGeSe!!.setmaxamt(jsonTaskInnerObject.getString("MAXAMT"))
                                                cfChargeGeSe!!.setchgtype(jsonTaskInnerObject.getString("CHGTYPE"))
                                                cfChargeGeSe!!.setchgamt(jsonTaskInnerObject.getString("CHGAMT"))
                                                chargeArray!!.add(cfChargeGeSe!!)

                                            }
                                        } else if (jsonStatus is JSONObject) {

                                            // A single-object CHGDET adds exactly one charge row.
                                            val jsonTaskInnerObject = jsonObject.getJSONObject("CHGDET")
                                            cfChargeGeSe = CFChargeGeSe()
                                            cfChargeGeSe!!.settype(jsonTaskInnerObject.getString("TYPE"))
                                            cfChargeGeSe!!.setsubtype(jsonTaskInnerObject.getString("SUBT"))
                                            cfChargeGeSe!!.setminamt(jsonTaskInnerObject.getString("MINAMT"))
                                            cfChargeGeSe!!.setmaxamt(jsonTaskInnerObject.getString("MAXAMT"))
                                            cfChargeGeSe!!.setchgtype(jsonTaskInnerObject.getString("CHGTYPE"))
                                            cfChargeGeSe!!.setchgamt(jsonTaskInnerObject.getString("CHGAMT"))
                                            chargeArray!!.add(cfChargeGeSe!!)

                                        }
                                        if (chargeArray!!.size > 0) {
                                            chargelist!!.visibility = View.VISIBLE
                                            val adapter = AdapterChargeDetails(requireContext(), chargeArray!!, R.layout.payucharge_details)
                                            val mLayoutManager = LinearLayoutManager(requireContext())
                                            chargelist!!.layoutManager = mLayoutManager
                                            chargelist!!.itemAnimator = DefaultItemAnimator()
                                            chargelist!!.adapter = adapter

                                        }
                                    }
                                }
                                if (detailtype == "0") {
                                    trnid = jsonrootObject.getString("PGTRNID")
                                    productinfo = jsonrootObject.getString("PINFO")
                                    merchantid = jsonrootObject.getString("MID")
                                    merchantkey = jsonrootObject.getString("MKEY")
                                    merchantsalt = jsonrootObject.getString("MSALT")
                                    hashstring = jsonrootObject.getString("HASH")
                                    sreturnurl = jsonrootObject.getString("SURL")
                                    freturnurl = jsonrootObject.getString("FURL")
                                    creturnturl = jsonrootObject.getString("CURL")

                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                        return
                                    }
                                    mLastClickTime = SystemClock.elapsedRealtime()

                                    //payu work here
                                    val payUPaymentParams = preparePayUBizParams()

                                    if (payUPaymentParams != null) {
                                        initUiSdk(payUPaymentParams)
                                    }
                                }
                            } else {
                                baseActivity!!.toastValidationMessage(requireContext(),jsonrootObject.getString("STMSG"),R.drawable.error)
                                baseActivity!!.closeProgressDialog()
                            }
                            // Runs after both the success and failure branches, so the progress
                            // dialog is closed on every parsed reply.
                            baseActivity!!.closeProgressDialog()
                        } catch (e: Exception) {
                            baseActivity!!.closeProgressDialog()
                            e.printStackTrace()
                            baseActivity!!.toastValidationMessage(requireContext(),resources.getString(R.string.error_occured),R.drawable.error)
                        }
                    } else {
                        // An empty body is treated like a failed parse.
                        baseActivity!!.closeProgressDialog()
                        baseActivity!!.toastValidationMessage(requireContext(),resources.getString(R.string.error_occured),R.drawable.error)
                    }
                }

                override fun onError(anError: ANError) {
                    // A nonzero error code logs the code, body and detail; code 0 logs only the
                    // detail. Both cases close the progress dialog and show the generic error
                    // toast.
                    if (anError.errorCode != 0) {
                        Log.d(TAG, anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail)
                    } else {
                        Log.d(TAG, anError.errorDetail)
                    }
                    baseActivity!!.closeProgressDialog()
                    baseActivity!!.toastValidationMessage(requireContext(),resources.getString(R.string.error_occured),R.drawable.error)
                }
            })
    }

    /**
     * Builds production checkout params from the untrimmed field text and the stored TYPE 0
     * values. It must run after a TYPE 0 reply, or the key, transaction id and URLs are null. udf1
     * and udf2 carry the member id and code, and udf3 to udf5 are fixed literals. The user
     * credential joins merchantkey and the mobile number with ":".
     */
    fun preparePayUBizParams(): PayUPaymentParams {
        val additionalParams: HashMap<String, Any?> = HashMap()
        additionalParams["udf1"] = CommonGeSe.GeSe.memberId
        additionalParams["udf2"] = CommonGeSe.GeSe.MemberCode
        additionalParams["udf3"] =  "udf3"
        additionalParams["udf4"] =  "udf4"
        additionalParams["udf5"] =  "udf5"

        val amountstr = amount_et!!.getText().toString()
        val builder = PayUPaymentParams.Builder()
            .setAmount(amountstr)
            .setIsProduction(true)
            .setKey(merchantkey)
            .setProductInfo(productinfo)
            .setPhone(CommonGeSe.GeSe.mobno)
            .setTransactionId(trnid)
            .setFirstName(CommonGeSe.GeSe.firm)
            .setEmail(CommonGeSe.GeSe.firmEmail)
            .setSurl(sreturnurl) //success url
            .setFurl(freturnurl) //failure url
            .setUserCredential(merchantkey + ":" + CommonGeSe.GeSe.mobno)
            .setAdditionalParams(additionalParams)
        return builder.build()
    }

    override fun onResume() {
        super.onResume()
        // Enabled on every resume. onCreateView has already assigned the button by then, so the !!
        // finds it set.
        payNowButton!!.isEnabled = true
    }



    /**
     * Shows the backend reply to a PGTransactionFail report. STCODE 0 with status 0 gives a
     * success-icon toast of STMSG. STCODE 0 with status 1, used on the success path, shows
     * nothing. Any other STCODE gives an error toast and closes the progress dialog. Exceptions
     * are only printed.
     */
    fun GetTransactionfail(jsonobj: JSONObject, status: Int) {

        try {
            if (jsonobj.getInt("STCODE") == 0) {
                if(status == 0) {
                    baseActivity!!.toastValidationMessage(requireContext(),jsonobj.getString("STMSG"),R.drawable.succes)
                }
            } else {
                baseActivity!!.toastValidationMessage(requireContext(),jsonobj.getString("STMSG"),R.drawable.error)
                baseActivity!!.closeProgressDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Opens checkout on the host activity with the config from getCheckoutProConfig. The listener
     * turns each outcome into a PGTR report built from the stored trnid and passes the reply to
     * GetTransactionfail.
     */
    private fun initUiSdk(payUPaymentParams: PayUPaymentParams) {
        PayUCheckoutPro.open(
            requireActivity(),
            payUPaymentParams,
            getCheckoutProConfig(),
            object : PayUCheckoutProListener {
                override fun onPaymentSuccess(response: Any) {
                    // The cast expects a HashMap; any other response type throws
                    // ClassCastException.
                    val responseMap = response as HashMap<String, Any?>
                    var merchantResponse = ""
                    // Builds a summary string. With payuResponse "P" and merchantResponse "M" it
                    // becomes "payuResponse ; > P, merchantResponse : > M". The success toast
                    // appears only when merchantResponse is present.
                    if (responseMap["payuResponse"] != null) {
                        merchantResponse = "payuResponse ; > " + responseMap["payuResponse"]
                    }
                    if (responseMap["merchantResponse"] != null) {
                        merchantResponse += ", merchantResponse : > " + responseMap["merchantResponse"]
                        baseActivity!!.toastValidationMessage(requireContext(),"Transaction Accepted Successfully",R.drawable.succes)
                    }
                    // The amount field is cleared on every success callback.
                    amount_et!!.setText("")
                    // The STATUS 1 report goes to AppService.asmx only when both keys were null,
                    // so its STATUSMSG is empty. If either key is present, no report is sent.
                    if (merchantResponse == "") {
                        baseActivity!!.CommonWebservice(
                            requireContext(),
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + this@LoadWalletFragment.trnid + "</PGTRNID><STATUSMSG>" +
                                    merchantResponse + "</STATUSMSG><STATUS>1</STATUS>",
                            "PGTransactionFail", "AppService.asmx",
                            object : Websercall {
                                override fun websercallback(result: JSONObject) {
                                    GetTransactionfail(result, 1)
                                }
                            })
                    }
                }

                // When merchantResponse is present, its text is prefixed with "Merchants Data: ",
                // HTML-encoded and reported. Without it, a fixed message is reported. Both replies
                // go to GetTransactionfail with status 0.
                override fun onPaymentFailure(response: Any) {
                    val responseMap = response as HashMap<String, Any?>
                    if (responseMap["merchantResponse"] != null) {
                        val merchantresponse = "Merchants Data: " + responseMap["merchantResponse"]
                        baseActivity!!.CommonWebservice(
                            requireContext(),
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + this@LoadWalletFragment.trnid + "</PGTRNID><STATUSMSG>" +
                                    TextUtils.htmlEncode(merchantresponse) + "</STATUSMSG>", "PGTransactionFail", "Service.asmx",
                            object : Websercall {
                                override fun websercallback(result: JSONObject) {
                                    GetTransactionfail(result, 0)
                                }
                            })
                    } else {
                        baseActivity!!.CommonWebservice(
                            requireContext(),
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + this@LoadWalletFragment.trnid +
                                    "</PGTRNID><STATUSMSG>Empty response from provide</STATUSMSG>", "PGTransactionFail", "Service.asmx",
                            object : Websercall {
                                override fun websercallback(result: JSONObject) {
                                    GetTransactionfail(result, 0)
                                }
                            })
                    }
                }

                // Reports the cancel text from resources whatever the value of isTxnInitiated,
                // with the text inserted without encoding.
                override fun onPaymentCancel(isTxnInitiated: Boolean) {
                    var merchantResponse = resources.getString(R.string.transaction_cancelled_by_user)
                    baseActivity!!.CommonWebservice(
                        requireContext(),
                        "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + this@LoadWalletFragment.trnid + "</PGTRNID><STATUSMSG>" +
                                merchantResponse + "</STATUSMSG>",
                        "PGTransactionFail", "Service.asmx",
                        object : Websercall {
                            override fun websercallback(result: JSONObject) {
                                GetTransactionfail(result, 0)
                            }
                        })
                }

                override fun onError(errorResponse: ErrorResponse) {
                    // Falls back to some_error_occurred when the SDK message is null or empty,
                    // then reports it HTML-encoded.
                    var errorMessage = errorResponse.errorMessage
                    if (TextUtils.isEmpty(errorMessage)) errorMessage =
                        resources.getString(R.string.some_error_occurred)
                    baseActivity!!.CommonWebservice(
                        requireContext(),
                        "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + this@LoadWalletFragment.trnid + "</PGTRNID><STATUSMSG>" +
                                TextUtils.htmlEncode(errorMessage) + "</STATUSMSG>",
                        "PGTransactionFail", "Service.asmx",
                        object : Websercall {
                            override fun websercallback(result: JSONObject) {
                                GetTransactionfail(result, 0)
                            }
                        })
                }

                override fun setWebViewProperties(webView: WebView?, bank: Any?) {}
                // Answers the SDK's hash request only when valueMap holds both hashString and
                // hashName. The key is merchantsalt with postSalt appended when supplied; for
                // example, salt "S" and postSalt "P" give "SP". If either key is missing or the
                // hash comes back empty, the listener is never called.
                override fun generateHash(
                    valueMap: HashMap<String, String>,
                    hashGenerationListener: PayUHashGenerationListener
                ) {
                    if (valueMap.containsKey("hashString") &&
                        valueMap.containsKey("hashName")
                    ) {
                        val hashData = valueMap["hashString"]
                        val hashName = valueMap["hashName"]
                        var key: String? = null
                        key = merchantsalt
                        if (valueMap.containsKey("postSalt")) {
                            val value = valueMap["postSalt"]
                            key += value
                        }
                        var hashOnServer: String? = ""
                        // A hashName equal to lookup_api_hash, ignoring case, uses the
                        // three-argument HashGenerationUtils overload with an empty third
                        // argument. Every other name uses the two-argument form.
                        if (hashName.equals(
                                "lookup_api_hash",
                                ignoreCase = true
                            )
                        ) {
                            hashOnServer = HashGenerationUtils.generateHashFromSDK(hashData!!, key, "")
                        } else {
                            hashOnServer = HashGenerationUtils.generateHashFromSDK(hashData!!, key)
                        }

                        if (!TextUtils.isEmpty(hashOnServer)) {
                            val dataMap = HashMap<String, String>()
                            // The reply map holds exactly one entry, keyed by the requested
                            // hashName.
                            dataMap[hashName!!] = hashOnServer!!
                            hashGenerationListener.onHashGenerated(dataMap)
                        }
                    }
                }


            })
    }


    /**
     * Returns the lowercase hex SHA-512 of the string's UTF-8 bytes: 64 digest bytes give 128
     * characters. Any exception returns "".
     */
    private fun calculateHash(hashString: String): String {
        return try {
            val messageDigest = MessageDigest.getInstance("SHA-512")
            messageDigest.update(hashString.toByteArray())
            val mdbytes = messageDigest.digest()
            // convert the byte to hex format method
            val sb = StringBuilder()
            for (mdbyte in mdbytes) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair.
                // Byte 0x0a gives 10+256=266, "10a", then "0a". Byte -1 gives 255+256=511, "1ff",
                // then "ff".
                sb.append(Integer.toString((mdbyte.toInt() and 0xff) + 0x100, 16).substring(1))
            }
            sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Refuses a keystroke when the text before the edit fails the pattern. The text after the edit
     * is never checked, so the keystroke that first breaks the pattern still goes through.
     */
    class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) :
        InputFilter {
        /**
         * With (7, 2), the pattern is up to six digits followed by an optional dot with at most
         * one digit, or empty, or a lone optional dot. Trace: "123456" matches, so a seventh digit
         * is accepted; "1234567" no longer matches, so an eighth is refused. In the same way,
         * "12.3" accepts a second decimal and "12.34" refuses a third.
         */
        var mPattern: Pattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?")

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val matcher: Matcher = mPattern.matcher(dest)
            // Returning "" replaces the incoming text with nothing, and null keeps it. A deletion
            // supplies empty source text, so deleting still works once the text no longer matches.
            return if (!matcher.matches()) "" else null
        }
    }


    /**
     * Non-cancelable dialog with fixed text; it closes only through its Ok button.
     */
    private fun showAlertDialog(response : Any) {

        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)
        alertDialog.setCancelable(false)
        alertDialog.setMessage("Transaction accepted successfully")
        alertDialog.setPositiveButton("Ok") { dialog, _ ->

            dialog.dismiss()
        }

        alertDialog.show()
    }

    /**
     * The payment mode order comes from getCheckoutOrderList, the merchant name from firm, and the
     * logo is the app icon. Cart details are set only while the review switch is on.
     */
    private fun getCheckoutProConfig(): PayUCheckoutProConfig {
        val config = PayUCheckoutProConfig()

        config.setPaymentModesOrder(getCheckoutOrderList())


        config.merchantName = CommonGeSe.GeSe.firm   //merchantName
        config.merchantLogo = R.drawable.icon    // merchant icon
        if (reviewOrderAdapter != null) {
            config.cartDetails = reviewOrderAdapter!!.getOrderDetailsList()
        }
        return config
    }


    /**
     * With autono 1, only UPI intent is offered. Otherwise the order is CARD, UPI, NB, EMI,
     * WALLET, then UPI_INTENT.
     */
    private fun getCheckoutOrderList(): ArrayList<PaymentMode> {
        val paymentModesList = ArrayList<PaymentMode>()
        if (autono == 1) {
            val upiIntent = PaymentMode(PaymentType.UPI_INTENT)
            paymentModesList.add(upiIntent)
        } else {
            val card = PaymentMode(PaymentType.CARD)
            paymentModesList.add(card)
            val upi = PaymentMode(PaymentType.UPI)
            paymentModesList.add(upi)
            val nb = PaymentMode(PaymentType.NB)
            paymentModesList.add(nb)
            val emi = PaymentMode(PaymentType.EMI)
            paymentModesList.add(emi)
            val wallet = PaymentMode(PaymentType.WALLET)
            paymentModesList.add(wallet)
            val upiIntent = PaymentMode(PaymentType.UPI_INTENT)
            paymentModesList.add(upiIntent)
        }
        PayUCheckoutProConfig().setPaymentModesOrder(paymentModesList)
        return paymentModesList
    }


    /**
     * Not an override; the back-arrow image calls it. It starts HomePage with backpage "addmoney"
     * and CLEAR_TOP, which reuses an existing HomePage in the task and finishes the activities
     * above it.
     */
    fun onBackPressed() {
        val intent = Intent(requireContext(), HomePage::class.java)
        intent.putExtra("backpage", "addmoney")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }





}
