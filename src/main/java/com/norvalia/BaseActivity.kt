/*
 * Base activity that puts each screen's layout inside a shared shell with a toolbar, a balance
 * view and a notification icon, and gives subclasses helpers for web service calls, dialogs, local
 * database lists, images and receipt printing. A subclass calls setContentView, which inflates the
 * shell, places the screen's own layout in it, resets the shared icon lists in Constvalue and runs
 * the private onCreate to wire the toolbar views. Most server traffic goes through
 * CommonWebservice: the request is wrapped in an MRREQ block and then a SOAP envelope from
 * soapRequestdata, a progress dialog is shown, and the JSON cut from the reply is passed to a
 * Websercall callback. Login data, balance, messages and counts are read from and written to the
 * shared CommonGeSe.GeSe values. Home screen refreshes are sent as local broadcasts with the
 * action home_bal_update. Most private fields are also exposed through plain getter and setter
 * pairs.
 */
package com.norvalia

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.BannerImagesGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MemberListGeSe
import com.norvalia.GetSet.MenuDetail
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.GetSet.drawer_listview_item
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.math.RoundingMode
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class BaseActivity : AppCompatActivity() {
    private var hgese: AdapterHomepageGeSe? = null

    // The system property MAINURL, when set, points the app at another service (this machine's stand-in).
    @JvmField
    var MAINURL: String = System.getProperty("MAINURL") ?: "https://www.rechargeservice.example/mRechargeWSA/"

    // A home banner's address: the code's URL, or, when MAINURL points at another service, the same
    // slide from its images/ (.../slider/011.jpg -> images/slider_011.png).
    fun bannerUrl(url: String): String = if (System.getProperty("MAINURL") == null) url
        else MAINURL + "images/slider_" + url.substringAfterLast('/').substringBefore('.') + ".png"

    /**
     * Read and written only through getWEB_URL and setWEB_URL; no request in this class uses it.
     */
    private var WEB_URL: String = "https://www.rechargeservice.example/Web/Default.aspx"

    /**
     * DB_PATH and DB_NAME are only returned by their accessors. The DatabaseHelper below takes its
     * name from CommonGeSe.GeSe.app_name instead.
     */
    private var DB_PATH: String = "/data/data/com.pridatra/databases/"
    private var DB_NAME: String = "com.pridatra"


   /**
    * Root view of the shell, inflated in setContentView. It stays null until a subclass calls
    * setContentView, and the view lookups in onCreate need it to be in place.
    */
   private var fullLayout: RelativeLayout? = null
     /**
      * Rebuilt by both news handlers. Each call starts a new builder and appends every news text
      * followed by two dots.
      */
     var sb: StringBuilder? = null
     /**
      * Holds the reason for the last failed checkSMSPin call. A later successful check does not
      * clear it, so read it only after checkSMSPin has returned false.
      */
     private var ErrorSMSPin = ""


    /**
     * These per-section menu entries, and the HashMaps below, are only stored and returned by the
     * accessor pairs near the end of the class.
     */
    private var rt_md: MenuDetail? = null
    private var sd_md: MenuDetail? = null
    private var dt_md: MenuDetail? = null
    private var RTRecharge_md: MenuDetail? = null
    private var RTOtherutility_md: MenuDetail? = null
    private var RTObanking_md: MenuDetail? = null
    private var RTBooking_md: MenuDetail? = null
    private var selfbank: String? = null
    private var selfbanklist: String? = null
    private var setting: String? = null
    private var shareus: String? = null
    private var rateus: String? = null
    private var clicktocall: String? = null
    private var news: String? = null
     /**
      * Overwritten by every news item parsed, so after a list has been read it holds the NEWSID of
      * the last entry.
      */
     var newsId: String = ""

    /**
     * onCreate replaces this list with a new empty one and setmDrawerList then fills it. A second
     * setContentView call therefore rebuilds the drawer entries from scratch rather than adding
     * duplicates.
     */
    private var drawerArray: ArrayList<drawer_listview_item>? = null
    private var drawerlist: drawer_listview_item? = null
    private var kycuplod: String? = null
     /**
      * Nothing in this class assigns it. As a lateinit property, reading it before a subclass sets
      * it throws UninitializedPropertyAccessException.
      */
     lateinit var drawableFetch: IntArray

    private var RTMenu: HashMap<String, MenuDetail>? = null
    private var SDMenu: HashMap<String, MenuDetail>? = null
    private var DTmenu: HashMap<String, MenuDetail>? = null
    private var RTRechargemenu: HashMap<String, MenuDetail>? = null
    private var RTotherutiltymenu: HashMap<String, MenuDetail>? = null
    private var RTDigitalbankingmenu: HashMap<String, MenuDetail>? = null
    private var RTbookingmenu: HashMap<String, MenuDetail>? = null


    private var RTMenuDefault: HashMap<String, MenuDetail>? = null
    private var SDMenuDefault: HashMap<String, MenuDetail>? = null
    private var DTMenuDefault: HashMap<String, MenuDetail>? = null
    private var RTRechargeMenuDefault: HashMap<String, MenuDetail>? = null
    private var RTOtherutlityMenuDefault: HashMap<String, MenuDetail>? = null
    private var RTODegitalbankDefault: HashMap<String, MenuDetail>? = null
    private var RTBookingMenuDefault: HashMap<String, MenuDetail>? = null


    private var mOpcode: String? = null

    /**
     * Holds the receipt WebView created in doWebViewPrint while its page loads. onPageFinished
     * sets it back to null once the print job has been started.
     */
    private var mWebView: WebView? = null

    /**
     * One progress dialog shared by every request. showProgressDialog replaces it and
     * closeProgressDialog hides it, so overlapping requests share one spinner and the first reply
     * to arrive hides it for all of them.
     */
    private var progressdialog: ProgressDialog? = null
    private var toolbar: Toolbar? = null
    private var txtpagetitle: TextView? = null


    private var imgdrawever: ImageView? = null
    @JvmField
    var imgbackarrow: ImageView? = null
    private var activityContainer: DrawerLayout? = null

    private var img_notification: ImageView? = null
     open fun getHgese(): AdapterHomepageGeSe? {
        return hgese
    }

     open fun setHgese(adapterHomepageGeSe: AdapterHomepageGeSe?) {
        hgese = adapterHomepageGeSe
    }

    /**
     * Lateinit and never assigned in this class; reading it before a subclass sets it throws.
     */
    lateinit var drawerToggle: ActionBarDrawerToggle
    private var img_bal: ImageView? = null
     /**
      * Set in onCreate from the cached CommonGeSe.GeSe.bal, then rewritten after each successful
      * balance refresh.
      */
     lateinit var tv_balance: TextView

    var newsArray: ArrayList<String>? = null
     /**
      * Created only in the notification click handler, so it stays null until the user first taps
      * that icon.
      */
     var sessionManage: SessionManage? = null
    var baseActivity: BaseActivity? = null
     /**
      * Built when the activity object is constructed. GetMemeberList, GetPatternList, GetList and
      * GetGroupList each replace it with a new helper made from the context they are given.
      */
     var database: DatabaseHelper = DatabaseHelper(
         this,
         CommonGeSe.GeSe.app_name,
         null,
         CommonGeSe.GeSe.db_version
     )

    /**
     * Cursor shared by GetMemeberList and GetList. Each of them closes it before returning.
     */
    private var cursor: Cursor? = null

    private val commongese = CommonGeSe()

    /**
     * Shared by every activity in the process because it is an object, so all screens see the same
     * lists and the same wallet choice. setContentView replaces six of the lists with empty ones
     * on every screen; bookingiconArray is not among them.
     */
    object Constvalue {
        var homeiconArray: ArrayList<AdapterHomepageGeSe>? = null
        var rechargeiconArray: ArrayList<AdapterHomepageGeSe>? = null
        var otherutilityiconArray: ArrayList<AdapterHomepageGeSe>? = null
        var digitalbankiconArray: ArrayList<AdapterHomepageGeSe>? = null
        var bookingiconArray: ArrayList<AdapterHomepageGeSe>? = null
        var bannerImagesarraylist: ArrayList<BannerImagesGeSe>? = null
        var reporticonArray: ArrayList<AdapterHomepageGeSe>? = null
        val sRegulerWalletNm = "Regular Wallet"
        val sDMRWalletNm = "Banking Wallet"
        // Wallet choice counted from 1. walletSelection turns it into a list position by
        // subtracting one, so the default 1 selects the first row, and adds one back when the user
        // picks a row.
        var selectedWallet = 1
        var required: Boolean = true
        var required1: Boolean = true
        var reqirebanner: Boolean = true
    }

    /**
     * The subclass layout is inflated into the activity_content frame of activity_base with
     * attachToRoot true. Only the shell is passed to the framework as the content view, so the
     * subclass still finds its own views by id. super.setContentView has to run before onCreate
     * because onCreate looks the toolbar views up in that shell.
     */
    override fun setContentView(layoutResID: Int) {
        fullLayout = layoutInflater.inflate(R.layout.activity_base, null) as RelativeLayout
        val frameLayout = fullLayout!!.findViewById<View>(R.id.activity_content) as FrameLayout
        layoutInflater.inflate(layoutResID, frameLayout, true)
        super.setContentView(fullLayout)
        Constvalue.homeiconArray = ArrayList()
        Constvalue.rechargeiconArray = ArrayList()
        Constvalue.otherutilityiconArray = ArrayList()
        Constvalue.digitalbankiconArray = ArrayList()
        Constvalue.bannerImagesarraylist = ArrayList()
        Constvalue.reporticonArray = ArrayList()
        // Setup runs here rather than in the framework's onCreate, so the shell views already
        // exist when findViewById is called.
        onCreate()
    }

    /**
     * Reads the drawer labels from resources, finds the shell views, wires the balance refresh and
     * notification buttons, refreshes the badge and then builds the drawer entries. Each
     * findViewById result is cast without a null check, so activity_base must contain every one of
     * these ids.
     */
    private fun onCreate() {
        drawerArray = ArrayList()
        kycuplod = resources.getString(R.string.txt_kyc)
        selfbank = resources.getString(R.string.txt_selfbank)
        selfbanklist = resources.getString(R.string.txt_selfbanklist)

        setting = resources.getString(R.string.settings)
        shareus = resources.getString(R.string.txt_shareus)
        rateus = resources.getString(R.string.txt_rateus)
        clicktocall = resources.getString(R.string.txt_clicktocall)

        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        img_notification = findViewById<View>(R.id.img_notification) as ImageView
        img_bal = findViewById<View>(R.id.iv_refresh) as ImageView
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar


        imgdrawever = findViewById<View>(R.id.img_more) as ImageView
        txtpagetitle = findViewById<View>(R.id.hometitle) as TextView


        tv_balance = findViewById<View>(R.id.tv_balance) as TextView
        // Shows the cached balance straight away. The refresh button below replaces it with the
        // value returned by the server.
        tv_balance.text = CommonGeSe.GeSe.bal


        // Sends REQTYPE BAL to GetBalance. STCODE 0 means success: STMSG then holds the new
        // balance text, which is stored in CommonGeSe.GeSe.bal, shown in tv_balance and echoed in
        // a success dialog. Any other code shows STMSG in an error dialog instead.
        img_bal!!.setOnClickListener {
            try {
                CommonWebservice(
                    this,
                    "<REQTYPE>BAL</REQTYPE>",
                    "GetBalance",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                val STCODE = jsonobj.getInt("STCODE")
                                val smg = jsonobj.getString("STMSG")
                                if (STCODE == 0) {
                                    // on success STMSG carries the new balance
                                    CommonGeSe.GeSe.bal = smg
                                    tv_balance.text = CommonGeSe.GeSe.bal
                                    toastValidationMessage(this@BaseActivity, smg, R.drawable.succes)
                                } else {
                                    toastValidationMessage(this@BaseActivity, smg, R.drawable.error)
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Opens the activity registered for the action packageName + ".NotificationList". It then
        // sets the unread count to 0 both in memory and in the saved preference and redraws the
        // badge, so the count reads 0 when the user comes back.
        if (img_notification != null) {
            img_notification!!.setOnClickListener {
                val `in` =
                    Intent(packageName + ".NotificationList")
                startActivity(`in`)
                CommonGeSe.GeSe.cartItemCount = 0
                sessionManage = SessionManage(this)
                sessionManage!!.setPrefsCount(0)
                setupBadge(this)
                // overridePendingTransition has to follow startActivity so that the slide
                // animation applies to that transition.
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
            }
        }

        // Shows the saved notification count as soon as the shell is ready, before the user has
        // opened the list.
        setupBadge(this)

        setUpNavView()

        setmDrawerList()
    }

    /**
     * Handles the ClickToCallRequest reply. STCODE 0 shows STMSG in a success dialog; any other
     * code closes the progress dialog and shows STMSG as an error. A missing STCODE or STMSG key
     * is caught and only logged.
     */
    internal fun getcallresponse(jsonobj: JSONObject) {
        var errorCode = 0
        var errorMsg = ""
        try {
            errorCode = jsonobj.getInt("STCODE")
            errorMsg = jsonobj.getString("STMSG")

            if (errorCode == 0) {

                toastValidationMessage(this@BaseActivity, errorMsg, R.drawable.succes)

            } else {
                closeProgressDialog()
                toastValidationMessage(this@BaseActivity, jsonobj.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * On STCODE 0 this shows STMSG in a Yes/No dialog that cannot be cancelled. Yes sends REQTYPE
     * CTCR to ClickToCallRequest, and that reply goes to getcallresponse; No only closes the
     * dialog.
     */
    private fun getCallRequest(jsonobj: JSONObject) {
        var errorCode = 0
        var errorMsg = ""
        try {
            errorCode = jsonobj.getInt("STCODE")
            errorMsg = jsonobj.getString("STMSG")
            if (errorCode == 0) {
                val builder = AlertDialog.Builder(
                    this@BaseActivity
                )
                builder.setMessage(errorMsg).setCancelable(false)
                    .setTitle(CommonGeSe.GeSe.app_name)
                    .setIcon(R.drawable.confirmation)
                    .setPositiveButton(
                        "Yes",
                        DialogInterface.OnClickListener { dialog, id ->
                            try {

                                CommonWebservice(
                                    this@BaseActivity,
                                    "<REQTYPE>CTCR</REQTYPE>",
                                    "ClickToCallRequest",
                                    "service.asmx",
                                    object :
                                        Websercall {
                                        override fun websercallback(jsonobj: JSONObject) {

                                            getcallresponse(jsonobj)
                                        }
                                    })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        })
                    .setNegativeButton("No", DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
                builder.create().show()
            } else {
                closeProgressDialog()

                toastValidationMessage(this@BaseActivity, CommonGeSe.GeSe.stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Adds the drawer entries in display order: the KYC entry only when CommonGeSe.GeSe.KYCS is 0,
     * then self bank, self bank list, change password, change SMS PIN, share, rate, click to call
     * and logout. Every later entry moves by one place depending on KYCS, so any code that maps a
     * tap by its position has to take that into account. Logout is given icon 0, which is not a
     * valid resource id.
     */
    private fun setmDrawerList() {
        if (CommonGeSe.GeSe.KYCS == 0) {
            drawerlist = drawer_listview_item()
            drawerlist!!.drawerMenuTitle = kycuplod!!
            drawerlist!!.drawerMenuIcon = R.drawable.ic_qrcode
            drawerArray!!.add(drawerlist!!)
        }



        drawerlist = drawer_listview_item()
        drawerlist!!.drawerMenuTitle = selfbank!!
        drawerlist!!.drawerMenuIcon = R.drawable.ic_bank
        drawerArray!!.add(drawerlist!!)

        drawerlist = drawer_listview_item()
        drawerlist!!.drawerMenuTitle = selfbanklist!!
        drawerlist!!.drawerMenuIcon = R.drawable.ic_trnreport
        drawerArray!!.add(drawerlist!!)

        drawerlist = drawer_listview_item()
        drawerlist!!.drawerMenuTitle = resources.getString(R.string.change_pwd)
        drawerlist!!.drawerMenuIcon = R.drawable.ic_chnagepass
        drawerArray!!.add(drawerlist!!)

        drawerlist = drawer_listview_item()
        drawerlist!!.drawerMenuTitle = resources.getString(R.string.change_smspin)
        drawerlist!!.drawerMenuIcon = R.drawable.ic_changepin
        drawerArray!!.add(drawerlist!!)


        drawerlist = drawer_listview_item()
        drawerlist!!.drawerMenuTitle = resources.getString(R.string.txt_shareus)
        drawerlist!!.drawerMenuIcon = R.drawable.ic_share
        drawerArray!!.add(drawerlist!!)

        drawerlist = drawer_listview_item()
        drawerlist!!.drawerMenuTitle = resources.getString(R.string.txt_rateus)
        drawerlist!!.drawerMenuIcon = R.drawable.ic_rateus
        drawerArray!!.add(drawerlist!!)

        drawerlist = drawer_listview_item()
        drawerlist!!.drawerMenuTitle = resources.getString(R.string.txt_clicktocall)
        drawerlist!!.drawerMenuIcon = R.drawable.ic_phone
        drawerArray!!.add(drawerlist!!)


        drawerlist = drawer_listview_item()
        drawerlist!!.drawerMenuTitle = resources.getString(R.string.logout)
        drawerlist!!.drawerMenuIcon = 0
        drawerArray!!.add(drawerlist!!)
    }

    /**
     * Sets the shell up for a sub-screen: hides the drawer button, shows the given title and shows
     * the back arrow. It needs onCreate to have run first, since each view is read with !!.
     */
    fun useToolbar(title: String) {
        imgdrawever!!.visibility = View.GONE
        txtpagetitle!!.visibility = View.VISIBLE
        txtpagetitle!!.text = title
        imgbackarrow!!.visibility = View.VISIBLE
    }

    /**
     * Like useToolbar, but also hides the back arrow and the notification icon, leaving only the
     * title.
     */
    fun useToolbarbase(title: String) {
        imgdrawever!!.visibility = View.GONE
        txtpagetitle!!.visibility = View.VISIBLE
        txtpagetitle!!.text = title
        imgbackarrow!!.visibility = View.GONE
        img_notification!!.visibility = View.GONE
    }


    /**
     * Labels for the SD home section. The entry at the same index in SDMenuCode and in
     * SDDrwableListThemeDefault gives that label's service code and icon, so all three arrays must
     * keep the same length and order. For example, index 0 pairs registration with 201 and
     * ic_regestration. Eight labels are returned, matching eight codes and eight icons.
     */
    fun addedSDHomeList(context: Context): Array<String?> {
        val registration = context.resources.getString(R.string.lbl_registration)
        val topuptransfer = context.resources.getString(R.string.lbl_topuptransfer)
        val topupRequest = context.resources.getString(R.string.topuprequest)
        val topuprequestlist = context.resources.getString(R.string.lbl_topuprequestlist)
        val vouchenetry = context.resources.getString(R.string.lbl_voucherentry)
        val vouchersummy = context.resources.getString(R.string.lbl_vouchersummy)
        val trnstsus = context.resources.getString(R.string.lbl_trnstatus)
        val memberlist = context.resources.getString(R.string.lbl_memberlist)
        val onlinetopup = context.resources.getString(R.string.onlinetopup)
        return arrayOf(
            registration,
            topuptransfer,
            topupRequest,
            topuprequestlist,
            vouchenetry,
            vouchersummy,
            memberlist,
            onlinetopup
        )
    }


    /**
     * Service codes for the SD section, in the same order as the labels; for example, index 6
     * (member list) maps to 219.
     */
    fun SDMenuCode(): Array<String> {

        return arrayOf(
            "201",
            "202",
            "210",
            "211",
            "204",
            "205",
            "219",
            "220"
        )

    }


    /**
     * Icons for the SD section, one per code. Index 7 (online top-up) shows ic_bank.
     */
    fun SDDrwableListThemeDefault(): IntArray {
        return intArrayOf(
            R.drawable.ic_regestration,
            R.drawable.ic_topuptransfer,
            R.drawable.ic_topuprequest,
            R.drawable.ic_topup,
            R.drawable.ic_voucher,
            R.drawable.ic_trnreport,
            R.drawable.ic_memberlist,
            R.drawable.ic_bank
        )
    }

    /**
     * Labels for the DT section, arranged like the SD section but with 3xx codes. For example,
     * index 1 pairs top-up transfer with 302 and ic_topuptransfer.
     */
    fun addedDTHomeList(context: Context): Array<String?> {
        val registration = context.resources.getString(R.string.lbl_registration)
        val topuptransfer = context.resources.getString(R.string.lbl_topuptransfer)
        val topupRequest = context.resources.getString(R.string.topuprequest)
        val topuprequestlist = context.resources.getString(R.string.lbl_topuprequestlist)
        val vouchenetry = context.resources.getString(R.string.lbl_voucherentry)
        val vouchersummy = context.resources.getString(R.string.lbl_vouchersummy)
        val memberlist = context.resources.getString(R.string.lbl_memberlist)
        val onlinetopup = context.resources.getString(R.string.onlinetopup)
        return arrayOf(
            registration,
            topuptransfer,
            topupRequest,
            topuprequestlist,
            vouchenetry,
            vouchersummy,
            memberlist,
            onlinetopup
        )
    }


    /**
     * Codes for the DT section, matching the labels by index; index 3 (top-up request list) maps
     * to 311.
     */
    fun DTMenuCode(): Array<String> {

        return arrayOf(
            "301",
            "302",
            "310",
            "311",
            "304",
            "305",
            "319",
            "320"
        )

    }


    fun DTDrwableListThemeDefault(): IntArray {
        return intArrayOf(
            R.drawable.ic_regestration,
            R.drawable.ic_topuptransfer,
            R.drawable.ic_topuprequest,
            R.drawable.ic_topup,
            R.drawable.ic_voucher,
            R.drawable.ic_trnreport,
            R.drawable.ic_memberlist,
            R.drawable.ic_bank
        )
    }


    /**
     * Sixteen bill and utility labels, matched by index with the sixteen codes and sixteen icons
     * below. For example, index 2 pairs LPG booking with code 455 and with ic_gas, the same icon
     * as gas bill at index 1.
     */
    fun addedRTRechargeList(context: Context): Array<String?> {
        val electricity = context.resources.getString(R.string.electricity)
        val gasbill = context.resources.getString(R.string.gasbill)
        val lpgbooking = context.resources.getString(R.string.lpgbooking)
        val insurance = context.resources.getString(R.string.insurance)
        val broadband = context.resources.getString(R.string.txt_broadband)
        val fastag = context.resources.getString(R.string.fastag)
        val loanemi = context.resources.getString(R.string.loanemi)
        val waterbill = context.resources.getString(R.string.waterbill)
        val liveservice = context.resources.getString(R.string.liveservice)
        val cableTv = context.resources.getString(R.string.cable_tv)
        val educationfee = context.resources.getString(R.string.educationfee)
        val hospital = context.resources.getString(R.string.hospital)
        val housingsoci = context.resources.getString(R.string.housingsoci)
        val loanrepayment = context.resources.getString(R.string.loanrepayment)
        val municipalservice = context.resources.getString(R.string.municipaleserv)
        val subscription = context.resources.getString(R.string.subscription)
        return arrayOf(
            electricity,
            gasbill,
            lpgbooking,
            insurance,
            broadband,
            fastag,
            loanemi,
            waterbill,
            liveservice,
            cableTv,
            educationfee,
            hospital,
            housingsoci,
            loanrepayment,
            municipalservice,
            subscription
        )
    }


    /**
     * Bill codes in label order. Electricity is 440, and the last entry, subscription, is 456.
     */
    fun RTRechargeMenuCode(): Array<String> {

        return arrayOf(
            "440",
            "442",
            "455",
            "437",
            "458",
            "453",
            "464",
            "444",
            "466",
            "450",
            "449",
            "454",
            "451",
            "457",
            "460",
            "456"
        )

    }


    /**
     * One icon per bill code. ic_gas is used at both index 1 and index 2.
     */
    fun RTRechargeDrwableListThemeDefault(): IntArray {
        return intArrayOf(
            R.drawable.ic_electricity,
            R.drawable.ic_gas,
            R.drawable.ic_gas,
            R.drawable.ic_insurance,
            R.drawable.ic_broadband,
            R.drawable.ic_toll_road,
            R.drawable.ic_emicard,
            R.drawable.ic_water,
            R.drawable.ic_baseline_wifi_24,
            R.drawable.cabletv,
            R.drawable.eductionfees,
            R.drawable.hospital,
            R.drawable.housing_society,
            R.drawable.loanrepayment,
            R.drawable.muncipalservice,
            R.drawable.subscription
        )
    }

    /**
     * The digital banking section has no entries: its labels, codes and icons are all empty arrays
     * of size zero, so they still match each other.
     */
    fun addedRTDigitalList(context: Context): Array<String> {
        return arrayOf()
    }


    fun RTMenuCodeDigital(): Array<String> {
        return arrayOf()
    }


    fun RTDrwableListDigital(): IntArray {
        return IntArray(0)
    }

    /**
     * Four booking labels matched by index with codes 412, 414, 419 and 413 and with the bus,
     * flight, train and hotel icons.
     */
    fun addedRTBookingList(context: Context): Array<String?> {
        val busBooking = context.resources.getString(R.string.txt_busbooking)
        val flight = context.resources.getString(R.string.txt_flight)
        val train = context.resources.getString(R.string.txt_train)
        val hotel = context.resources.getString(R.string.txt_hotel)
        return arrayOf(busBooking, flight, train, hotel)
    }


    fun RTBookingMenuCode(): Array<String> {

        return arrayOf(
            "412",
            "414",
            "419",
            "413"
        )

    }


    fun RTBookingDrwableListThemeDefault(): IntArray {
        return intArrayOf(
            R.drawable.ic_bus,
            R.drawable.ic_flight__1_,
            R.drawable.ic_train__1_,
            R.drawable.ic_hotel
        )
    }

    /**
     * Two other-utility labels. The voucher card maps to 448 with ic_emicard, and DTH activation
     * maps to 418 with ic_dth.
     */
    fun addedRTOtherUtiltyList(context: Context): Array<String?> {
        val googlevoucher = context.resources.getString(R.string.txt_googlecard)
        val dthactivation = context.resources.getString(R.string.dthactivation)
        return arrayOf(googlevoucher, dthactivation)
    }


    fun RTOtherUtiltyMenuCode(): Array<String> {
        return arrayOf("448", "418")

    }


    fun RTOtherUtiltyDrwableListThemeDefault(): IntArray {
        return intArrayOf(
            R.drawable.ic_emicard,
            R.drawable.ic_dth
        )
    }

    /**
     * Four labels for the RT home section, matched with codes 401, 402, 403 and 441. Postpaid at
     * index 2 reuses ic_prepaid.
     */
    fun addedRTHomeList(context: Context): Array<String?> {
        val prepaid = context.resources.getString(R.string.prepaid)
        val dth = context.resources.getString(R.string.dth)
        val postpaid = context.resources.getString(R.string.postpaid)
        val landline = context.resources.getString(R.string.landline)
        return arrayOf(prepaid, dth, postpaid, landline)
    }


    fun RTMenuCode(): Array<String> {
        return arrayOf(
            "401",
            "402",
            "403",
            "441"
        )
    }


    fun RTDrwableListThemeDefault(): IntArray {
        return intArrayOf(
            R.drawable.ic_prepaid,
            R.drawable.ic_dth,
            R.drawable.ic_prepaid,
            R.drawable.ic_landline
        )
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when none does, including
     * when the list is empty. The state of every network checked is logged under the tag Class.
     */
    open fun isInternetConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfos = connectivityManager.allNetworkInfo

        for (tempNetworkInfo in networkInfos) {

            Log.i("Class", tempNetworkInfo.state.toString())
            if (tempNetworkInfo.state == NetworkInfo.State.CONNECTED) {
                return true
            }
        }
        return false
    }


    /**
     * Posts a SOAP request to MAINURL + pagename and hands the parsed JSON result to websercall on
     * success. Any parse failure or network error shows the generic error dialog instead, and
     * websercall is not called in that case. Offline, only the check-internet message is shown.
     */
    open fun CommonWebservice(
        context: Context,
        request: String,
        methodname: String,
        pagename: String,
        websercall: Websercall
    ) {
        if (!isInternetConnected(context)) {
            val msg = context.resources
                .getString(R.string.checkinternet)
            toastValidationMessage(
                context, msg,
                R.drawable.error
            )
            return
        }

        // The method names listed here run without the spinner. Every other method name blocks the
        // screen with the non-cancellable progress dialog until onResponse or onError closes it.
        when (methodname) {
            "GetServiceLogo", "GetServiceList", "GetStateList", "GetNewsList", "UB_GetMasterList", "GetMembershipSchemeList", "GetGroupList", "MapDeviceID" -> {
            }
            else -> showProgressDialog(context)
        }


        // Builds the inner request. The trimmed mobile number and SMS password from
        // CommonGeSe.GeSe are placed around the caller's fragment, so REQTYPE BAL becomes
        // <MRREQ><MOBILENO>…</MOBILENO><SMSPWD>…</SMSPWD><REQTYPE>BAL</REQTYPE></MRREQ>. The trim
        // removes spaces and control characters at both ends.
        val sReqData =
            "<MRREQ><MOBILENO>" + CommonGeSe.GeSe.mobno.trim { it <= ' ' } + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim { it <= ' ' } + "</SMSPWD>" + request + "</MRREQ>"
        // soapRequestdata returns null only if URL encoding throws, and the !! below would then
        // fail before any request is sent.
        val epayLoadsoap = soapRequestdata(sReqData, methodname)
        // Posts to MAINURL + pagename, for example service.asmx. The tag is the method name, which
        // lets AndroidNetworking cancel requests by tag.
        AndroidNetworking.post(MAINURL + pagename)
            .setContentType("application/soap+xml")
            .addByteBody(epayLoadsoap!!.toByteArray())
            .setTag(methodname)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    closeProgressDialog()
                    // The start offset skips the opening tag. "<" plus "Result>" adds 8 characters
                    // to the method name, so for GetBalance the tag <GetBalanceResult> is 10 + 8 =
                    // 18 characters long. If either tag is missing, indexOf returns -1, substring
                    // throws, and the catch shows the generic error.
                    try {
                        // the SOAP body carries the JSON inside <methodnameResult>
                        val result = response.substring(
                            response.indexOf("<" + methodname + "Result>") + methodname.length + 8,
                            response.indexOf("</" + methodname + "Result>")
                        )
                        // Any exception thrown inside the callback itself is also caught below and
                        // shown as the generic error dialog.
                        websercall.websercallback(JSONObject(result))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toastValidationMessage(context, context.resources.getString(R.string.error_occured), R.drawable.error)
                    }
                }

                // On network or HTTP failure the callback is never called. The spinner is closed
                // and the generic error dialog is shown.
                override fun onError(anError: ANError) {
                    closeProgressDialog()
                    anError.printStackTrace()
                    toastValidationMessage(context, context.resources.getString(R.string.error_occured), R.drawable.error)
                }
            })
    }


    /**
     * Sends the caller's complete request, with no MRREQ or SOAP wrapping, as the form field
     * sRequest. The URL is MAINURL + pagename + methodname, for example service.asmx/ + DoLogout,
     * so pagename must end with a slash. Unlike CommonWebservice, there is no list of method names
     * that skip the spinner.
     */
    open fun CommonWebnosoapservice(
        context: Context,
        request: String,
        methodname: String,
        pagename: String,
        websercall: Websercall
    ) {
        if (!isInternetConnected(context)) {
            val msg = context.resources
                .getString(R.string.checkinternet)
            toastValidationMessage(
                context, msg,
                R.drawable.error
            )
        }

        showProgressDialog(context)

        AndroidNetworking.post(MAINURL + pagename + methodname)
            .setContentType("application/soap+xml")
            .addBodyParameter("sRequest", request)
            .setTag(methodname)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    closeProgressDialog()
                    // Keeps the text from the first { to the last } of the reply and parses it as
                    // JSON. A reply with no braces makes indexOf return -1, substring throws, and
                    // the catch shows the generic error.
                    try {
                        // the JSON result is wrapped in an XML string element
                        val result = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                        websercall.websercallback(JSONObject(result))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toastValidationMessage(context, context.resources.getString(R.string.error_occured), R.drawable.error)
                    }
                }

                override fun onError(anError: ANError) {
                    closeProgressDialog()
                    anError.printStackTrace()
                    toastValidationMessage(context, context.resources.getString(R.string.error_occured), R.drawable.error)
                }
            })
    }


    /**
     * Builds a SOAP 1.2 envelope. The header carries the HTML-escaped login id and password and
     * version 1.0, and the body element takes the method's name and holds the request in sRequest.
     * The request is URL-encoded first, so < and > travel as %3C and %3E and the XML stays well
     * formed. Returns null only if that encoding throws.
     */
    open fun soapRequestdata(sReqData: String, methodName: String): String? {
        var soapData: String? = null
        try {
            val xmldata = URLEncoder.encode(sReqData, "utf-8")


            soapData =
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header><NRSoapHeader xmlns=\"http://tempuri.org/\"><UserID>" + TextUtils.htmlEncode(CommonGeSe.GeSe.loginId) + "</UserID><Password>" + TextUtils.htmlEncode(CommonGeSe.GeSe.loginPassword) + "</Password><Version>1.0</Version></NRSoapHeader></soap:Header><soap:Body><" + methodName + " xmlns=\"http://tempuri.org/\"><sRequest>" + xmldata + "</sRequest></" + methodName + "></soap:Body></soap:Envelope>"

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return soapData
    }


    /**
     * Shows a modal AlertDialog titled with the app name and carrying the given icon. It cannot be
     * cancelled, so only Ok closes it. Each call replaces toastDialog, so only the newest dialog
     * can be reached through that field. Failures, such as showing on a finished activity, are
     * caught and only logged.
     */
    open fun toastValidationMessage(context: Context, smg: String, img: Int) {
        try {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(smg)
                .setTitle(CommonGeSe.GeSe.app_name)
                .setIcon(img).setCancelable(false)
                .setPositiveButton("Ok") { dialog, id -> dialog.dismiss() }
            toastDialog = builder.create()
            toastDialog.setCancelable(false)
            toastDialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Hides any dialog that is still showing, then creates a new one for the given context. The
     * custom layout is set after show because ProgressDialog puts in its own layout when it is
     * first shown and would replace an earlier one. The transparent window background leaves only
     * progress_layout visible. If any step fails, the generic error dialog is shown instead.
     */
    open fun showProgressDialog(context: Context) {
        try {
            if (progressdialog != null) {

                if (progressdialog!!.isShowing)
                    progressdialog!!.dismiss()
            }


            progressdialog = ProgressDialog(context)
            progressdialog!!.show()
            if (progressdialog!!.window != null) {
                progressdialog!!.window!!.setBackgroundDrawable(
                    ColorDrawable(
                        Color.TRANSPARENT
                    )
                )
            }
            progressdialog!!.setContentView(R.layout.progress_layout)
            progressdialog!!.isIndeterminate = true
            progressdialog!!.setCancelable(false)
            progressdialog!!.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
            val msg = context.resources.getString(R.string.error_occured)
            toastValidationMessage(context, msg, R.drawable.error)
        }

    }

    /**
     * Does nothing when no dialog has been created or the dialog is already hidden, so both
     * network callbacks can call it without checking.
     */
    open fun closeProgressDialog() {
        if (progressdialog != null) {
            if (progressdialog!!.isShowing)
                progressdialog!!.dismiss()
        }
    }


    /**
     * Returns false at the first permission that has not been granted. From API 32 (S_V2) on, the
     * external storage read and write permissions are skipped. A null context, an API level below
     * 21 or an empty permission list returns true without checking anything.
     */
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
            for (permission in permissions) {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) && (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE || permission == Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    continue
                } else if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    @Throws(Exception::class)
    open fun saveToFileAndUri(baseString: String?, str_imageName: String, str_imageType: String): File?{
        var file: File?=null

        if (baseString != "MA==") {
            val bmImageBitmap = decodeBase64(baseString)!!
            val folderaddress: File = if (checkExternalStorage()) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            } else {
                Environment.getDataDirectory()
            }
            val oldFilePath = File(folderaddress.absoluteFile.toString() + "/" + CommonGeSe.GeSe.app_name)
            if (!oldFilePath.exists()) {
                if (!oldFilePath.mkdirs()) {
                    oldFilePath.mkdirs()
                }
            }
            file = File(
                folderaddress.absoluteFile.toString() + "/" + CommonGeSe.GeSe.app_name + "/"
                        + str_imageName
            )
            // The old file is removed so that the FileOutputStream below creates it again from the
            // new image.
            if (file.exists()) {
                file.delete()
            }
            val imageFile = File(
                oldFilePath.absolutePath + "/"
                        + str_imageName
            )
            val oFile = imageFile.absolutePath
            val out = FileOutputStream(oFile)
            if (str_imageType.equals(".jpeg", ignoreCase = true) || str_imageType.equals(
                    ".jpg",
                    ignoreCase = true
                )
            ) {
                bmImageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            } else if (str_imageType.equals(".png", ignoreCase = true)) {
                bmImageBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
            }
            out.flush()
            out.close()
        }
        return file
    }
    /**
     * True only when the primary external storage is mounted for both reading and writing.
     */
    open fun checkExternalStorage(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * Returns null when the decoded bytes are not an image BitmapFactory can read. Malformed
     * Base64 makes Base64.decode throw IllegalArgumentException.
     */
    open fun decodeBase64(input: String?): Bitmap? {
        val decodedByte = Base64.decode(input, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size)
    }

    /**
     * Checks in this order: empty, length other than 4, then exact match with the stored
     * CommonGeSe.GeSe.smspwd. Each failure sets ErrorSMSPin to its own message. For example, 123
     * fails the length check whatever PIN is stored, and 1234 passes only if the stored PIN is
     * exactly 1234.
     */
    open fun checkSMSPin(context: Context, txnPin: String): Boolean {
        val appPin = CommonGeSe.GeSe.smspwd
        if (txnPin.isEmpty()) {
            ErrorSMSPin = context.resources.getString(R.string.plsentersmspin)
            return false
        } else if (txnPin.length != 4) {
            ErrorSMSPin = context.resources.getString(R.string.plsdigitsmspin)
            return false
        } else if (txnPin != appPin) {
            ErrorSMSPin = context.resources.getString(R.string.pinentercorrect)
            return false
        }
        return true
    }

    /**
     * Reads the first row of the contact chosen in the picker, keeps only the digits of its number
     * and then keeps only the last ten. A null cursor or a null number gives an empty string.
     */
    open fun getContactData(returndata: Intent): String {
        val uri = returndata.data
        val pat = Pattern.compile("\\d+")
        val projection = arrayOf(
            "display_name", "data1",
            "photo_thumb_uri"
        )
        val cursor = contentResolver.query(uri!!, projection, null, null, null)
        var data = ""
        if (cursor != null) {
            cursor.moveToFirst()
            val nameIndex = cursor
                .getColumnIndex("display_name")
            val phoneIndex = cursor
                .getColumnIndex("data1")

            cursor.getString(nameIndex)
            val phNumber = cursor.getString(phoneIndex)
            if (phNumber != null) {
                val matcher = pat.matcher(phNumber)
                while (matcher.find()) {
                    data += matcher.group(0)
                }
            }
            // Trims to the last ten digits. For example, +1 (555) 123-4567 gives 15551234567,
            // which is 11 digits, and then 5551234567.
            if (data.length > 10) {
                data = data.substring(
                    data.length - 10,
                    data.length
                )
            }
            cursor.close()
        }
        return data
    }

    /**
     * True when the given version is lower than CommonGeSe.GeSe.version, e.g. 1.2 against 1.3.
     * Both sides compare as doubles, so 1.10 reads as 1.1 and counts as lower than 1.2.
     */
    open fun checkVersion(version: Double): Boolean {
        if (version < CommonGeSe.GeSe.version.toDouble()) {
            return true
        }
        return false
    }

    /**
     * Same comparison as checkVersion, but against CommonGeSe.GeSe.mVersion.
     */
    open fun checkMandatoryVersion(version: Double): Boolean {
        if (version < CommonGeSe.GeSe.mVersion.toDouble()) {
            return true
        }
        return false
    }

    /**
     * Only the flag validatebothFromToDate runs any checks; any other flag returns true straight
     * away. c must not be null when a check fails, because the error dialog uses it with !!.
     */
    open fun validateDate(
        c: Context?,
        frmmonth: Int,
        frmyear: Int,
        fromday: Int,
        tomonth: Int,
        toyear: Int,
        today: Int,
        flag: String
    ): Boolean {

        try {
            val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")


            // Pads days and months to two digits, so 3 becomes 03 and the text matches dd/MM/yyyy.
            // For example, day 5, month 7 and year 2020 give 05/07/2020.
            val mDateFormat = DecimalFormat("00")
            mDateFormat.roundingMode = RoundingMode.DOWN
            val currentDate = Calendar.getInstance()
            val date1 = Calendar.getInstance()
            val date2 = Calendar.getInstance()

            // A parse failure jumps to the catch, which logs it, and the method then returns true.
            if (flag == "validatebothFromToDate") {

                var date =
                    mDateFormat.format(fromday.toDouble()) + "/" + mDateFormat.format(
                        frmmonth.toDouble()
                    ) + "/" + frmyear
                date1.time = simpleDateFormat.parse(date)
                date =
                    mDateFormat.format(today.toDouble()) + "/" + mDateFormat.format(tomonth.toDouble()) + "/" + toyear
                date2.time = simpleDateFormat.parse(date)

            }

            if (flag == "validatebothFromToDate") {

                // Fails with a dialog when the from date is after the to date. The second
                // condition expresses the same ordering from the other side.
                if (date1.after(date2) || date2.before(date1)) {
                    toastValidationMessage(
                        c!!,
                        "Please enter proper date",
                        R.drawable.error
                    )
                    return false

                } else if (date1.after(currentDate) || date2.after(currentDate)) {
                    toastValidationMessage(
                        c!!,
                        "Please enter proper date",
                        R.drawable.error
                    )
                    return false

                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }


    /**
     * Shows a single-choice list with the current Constvalue.selectedWallet row ticked. Tapping a
     * row stores its position plus one at once. OK passes that value to the context's
     * clearControl.selectCall, so the context must implement clearControl or the cast throws.
     * Cancel resets the choice to 1.
     */
    open fun walletSelection(context: Context, items: Array<CharSequence>) {

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Wallet Selection")
        builder.setCancelable(false)
        builder.setPositiveButton("OK"
        ) { dialog, which ->

            dialog.dismiss()
            (context as clearControl).selectCall(Constvalue.selectedWallet)

        }
        builder.setNegativeButton("Cancel"
        ) { dialog, which ->
            Constvalue.selectedWallet = 1
            dialog.dismiss()
        }
        // The preselected position is selectedWallet minus one, so wallet 2 ticks the second row.
        builder.setSingleChoiceItems(items, Constvalue.selectedWallet - 1, DialogInterface.OnClickListener { dialog, which ->

            Constvalue.selectedWallet = which + 1
        })


        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Base64.DEFAULT inserts a line break every 76 characters, so the text for a larger image
     * spans several lines.
     */
    open fun bitmapToBase64(image: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int): String {
        val byteArrayOS = ByteArrayOutputStream()
        image.compress(compressFormat, quality, byteArrayOS)
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
    }

    /**
     * For content URIs the name comes from the provider's DISPLAY_NAME column. Otherwise, or when
     * no name is found, the last path segment is used, e.g. /docs/a.pdf gives a.pdf.
     */
    open fun getFileName(uri: Uri, context: Context): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                cursor!!.close()
            }
        }
        if (result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

    /**
     * Puts a payment receipt HTML page into an off-screen WebView and starts a system print job
     * once the page has loaded. The spinner stays up from the start until onPageFinished. totalamt
     * is a Double and prints in Kotlin's default form, so 150 appears as 150.0.
     */
    open fun doWebViewPrint(
        context: Context,
        trid: String,
        trndate: String,
        serivename: String,
        custmobile: String,
        status: String,
        amt: String,
        charge: String,
        totalamt: Double
    ) {
        // Create a WebView object specifically for printing
        showProgressDialog(context)

        val webView = WebView(context)

        // onPageFinished starts the print job, closes the spinner and drops the stored WebView.
        // Because shouldOverrideUrlLoading returns false, the WebView loads links itself.
        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                closeProgressDialog()
                mWebView = null
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

        }
        // The values are placed into the page in this order: transaction number, date, service,
        // customer id, status, amount, charge and total. The last three cells share the id txtAmt.
        val htmlDocument = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n</head>\n" +
                "<body onload=\"gotoHtml()\">\n    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n                <div style=\"height: 15px; width:100%;\">\n                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n                    </h4>\n                </div>\n            </td>\n        </tr>\n" +
                "        <tr>\n            <td>\n                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn No.</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 12px;\">" + trid +
                "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn Date</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + trndate +
                "</td>\n                    </tr>\n                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Service</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtSN\" style=\"font-size: 12px;\">" + serivename +
                "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Cust ID/No </td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 12px;\">" + custmobile +
                "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 12px;\">" + status +
                "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + amt +
                "</td>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + charge +
                "</td>\n                    </tr>\n                     <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Total Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + totalamt +
                "</td>\n                    </tr>\n                </table>\n            </td>\n        </tr>\n        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n            </td>\n        </tr>\n    </table>\n</body>\n</html>"

        // Loading happens in the background. mWebView holds the view until onPageFinished runs.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)
        mWebView = webView
    }

    /**
     * Looks up the print service from API 19 (KITKAT) and builds the WebView's print adapter from
     * API 21 (LOLLIPOP). Both the job and the document are named Document, and default print
     * attributes are used.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {

        // Get a PrintManager instance
        val printManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        } else {
            null
        }

        val printAdapter = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.createPrintDocumentAdapter("Document")
        } else {
            null
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print("Document", printAdapter!!, PrintAttributes.Builder().build())
        }
    }

    /**
     * Set by every toastValidationMessage call. Reading it before the first dialog has been shown
     * throws.
     */
    lateinit var toastDialog: AlertDialog

    /**
     * Hides the soft keyboard for whichever view has focus in c. Does nothing when no view has
     * focus.
     */
    open fun closeKeyboard(c: Activity) {
        val view = c.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

    }

    /**
     * Same decoding as decodeBase64, but takes a non-null string and decodes its bytes; a
     * non-image result gives null.
     */
    open fun convertBase64ToBitmap(b64: String): Bitmap? {
        val imageAsBytes = Base64.decode(b64.toByteArray(), Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
    }


    /**
     * Sends REQTYPE LOGOUT with the mobile number, SMS password and login log id to
     * service.asmx/DoLogout. Once any JSON reply parses, the user is taken to the login screen
     * whatever STCODE says. A network or parse error leaves the user here with the error dialog.
     */
    open fun logout(context: Context) {
        CommonWebnosoapservice(
            context,
            "<MRREQ><REQTYPE>LOGOUT</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno +
                    "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd +
                    "</SMSPWD><LOGINLOGID>" + CommonGeSe.GeSe.loginLogId + "</LOGINLOGID></MRREQ>",
            "DoLogout",
            "service.asmx/",
            object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    setLogoutResponse(context)
                }
            })
    }

    /**
     * Opens packageName + ".Loginactivity" with CLEAR_TOP and NEW_TASK after finishing the calling
     * activity. context must be an Activity, or the cast throws into the catch.
     */
    private fun setLogoutResponse(context: Context) {
        Toast.makeText(context, "Logging Out ... ", Toast.LENGTH_SHORT).show()
        try {
            val `in` = Intent()
            `in`.setClassName(
                this@BaseActivity.packageName, this@BaseActivity.packageName + ".Loginactivity")
            `in`.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            (context as Activity).overridePendingTransition(
                R.anim.pull_in_left,
                R.anim.push_out_right
            )
            context.finish()
            this@BaseActivity.startActivity(`in`)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this@BaseActivity, "" + run { }, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the given title and hides the notification icon. The overload without arguments only
     * hides the title again.
     */
    fun settooltitle(title: String) {
        findViewById<TextView>(R.id.hometitle).visibility = View.VISIBLE
        img_notification!!.visibility = View.GONE
        findViewById<TextView>(R.id.hometitle).text = title
    }

    fun settooltitle() {
        findViewById<TextView>(R.id.hometitle).visibility = View.GONE
    }


    /**
     * On STCODE 0, saves STMSG.LOGO as a JPEG named after strserviceid, or after servicefilename
     * when the id is "0"; for example, id 17 saves 17.jpg. The literal MA== skips saving. Only
     * JSONException is caught, so a storage failure from saveToFileAndUri reaches the caller.
     */
    @Throws(Exception::class)
    open fun setservicelogonew(jsobj: JSONObject, servicefilename: String, strserviceid: String) {
        try {
            val stcode = jsobj.getInt("STCODE")
            if (stcode == 0) {
                val stmsg = jsobj.getJSONObject("STMSG")
                val serviceImage = stmsg.getString("LOGO")
                if (serviceImage != "MA==") {
                    if (strserviceid == "0") {
                        saveToFileAndUri(serviceImage, servicefilename + ".jpg", ".jpg")
                    } else {

                        saveToFileAndUri(serviceImage, strserviceid + ".jpg", ".jpg")
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * False for null; otherwise the whole text must match the platform's Patterns.EMAIL_ADDRESS.
     */
    open fun isValidEmail(target: CharSequence?): Boolean {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Turns every row of the named table into a StateData with its id and state name, in cursor
     * order. It uses the existing database helper, not the context passed in.
     */
    open fun GetStateList(context: Context?, table_name: String?): ArrayList<StateData> {
        val sdlst = ArrayList<StateData>()
        val cursor = database.getRecordList(table_name!!)!!
        if (cursor.moveToFirst()) {
            do {
                val column_id = cursor.getInt(cursor.getColumnIndex(database.COLUMN_ID))
                val state_name = cursor.getString(cursor.getColumnIndex(database.COLUMN_STATE_NAME))
                val sd = StateData()
                sd.stateID = column_id
                sd.stateName = state_name

                sdlst.add(sd)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return sdlst
    }

    /**
     * Turns each member row found for membertext into a MemberListGeSe with all ten fields: name,
     * code, id, firm, mobile, commission, KYC status and message, and both balances.
     */
    open fun getsearchmember(membertext: String?): ArrayList<MemberListGeSe> {
        val memberlst = ArrayList<MemberListGeSe>()
        val cursor = database.getMemberList(membertext!!)!!
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val mname = cursor.getString(cursor.getColumnIndex(database.COLUMN_MNAME))
                    val mcode = cursor.getString(cursor.getColumnIndex(database.COLUMN_MCODE))
                    val mid = cursor.getString(cursor.getColumnIndex(database.COLUMN_ID))
                    val firm = cursor.getString(cursor.getColumnIndex(database.COLUMN_FIRM_NAME))
                    val mobile = cursor.getString(cursor.getColumnIndex(database.COLUMN_MOBILE))
                    val comission = cursor.getString(cursor.getColumnIndex(database.COLUMN_COMMISION))
                    val kycstaus = cursor.getString(cursor.getColumnIndex(database.COLUMN_KYSSTATUs))
                    val balance = cursor.getString(cursor.getColumnIndex(database.COLUMN_BALANCE))
                    val gpayBalance = cursor.getString(cursor.getColumnIndex(database.COLUMN_DMR_BALANCE))

                    val mdata = MemberListGeSe()
                    mdata.member = mname
                    mdata.mcode = mcode
                    mdata.mid = mid
                    mdata.firm = firm
                    mdata.mobno = mobile
                    mdata.commision = comission
                    mdata.kycstatus = kycstaus
                    mdata.kycmsg = cursor.getString(cursor.getColumnIndex(database.COLUMN_KYSMSG))
                    mdata.balance = balance
                    mdata.dmrbal = gpayBalance

                    memberlst.add(mdata)
                } while (cursor.moveToNext())
            }
            cursor.close()
        } else {
            Log.d("Cursor null", "Cursor null")
        }
        return memberlst
    }

    /**
     * Replaces the shared database helper with one built from context, then reads every
     * ChildUserInfo row into a MemberListGeSe. It uses the shared cursor field and closes it
     * before returning.
     */
    open fun GetMemeberList(context: Context?): ArrayList<MemberListGeSe> {
        database = DatabaseHelper(context!!, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        val memberlst = ArrayList<MemberListGeSe>()
        cursor = database.getRecordList(database.sqtable_ChildUserInfo)
        if (cursor!!.moveToFirst()) {
            do {
                val mdata = MemberListGeSe()
                mdata.firm = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_FIRM_NAME))
                mdata.mobno = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_MOBILE))
                mdata.mcode = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_MCODE))
                mdata.balance = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_BALANCE))
                mdata.dmrbal = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_DMR_BALANCE))
                mdata.member = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_MNAME))
                mdata.mid = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_ID))
                mdata.commision = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_COMMISION))
                mdata.kycstatus = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_KYSSTATUs))
                mdata.kycmsg = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_KYSMSG))
                memberlst.add(mdata)
            } while (cursor!!.moveToNext())
        }
        cursor!!.close()
        return memberlst
    }

    /**
     * Parses a member list reply. STMSG may be an array of members or a single object, and both
     * become MemberListGeSe items. The cached ChildUserInfo table is replaced (delete, then save)
     * only when at least one member was parsed, so an empty reply keeps the old cache. A missing
     * key in any member stops the parse before the table is touched. A non-zero STCODE shows STMSG
     * as an error.
     */
    open fun getMemberList(jsobj: JSONObject) {
        var mdata: MemberListGeSe? = null
        val memberlst = ArrayList<MemberListGeSe>()


        try {
            val STCOD = jsobj.getInt("STCODE")
            if (STCOD == 0) {

                val snode = jsobj.get("STMSG")
                if (snode is JSONArray) {
                    val node_getServiceList = jsobj.getJSONArray("STMSG")
                    for (i in 0 until node_getServiceList.length()) {
                        val element_getServiceList = node_getServiceList.getJSONObject(i)
                        mdata = MemberListGeSe()
                        mdata.mid = element_getServiceList.getString("MEMBERID")
                        mdata.firm = element_getServiceList.getString("FIRMNAME")
                        mdata.member = element_getServiceList.getString("MEMBERNAME")
                        mdata.mobno = element_getServiceList.getString("MOBILENO")
                        mdata.mcode = element_getServiceList.getString("MEMBERCODE")
                        mdata.dmrbal = element_getServiceList.getString("DMRBAL")
                        mdata.balance = element_getServiceList.getString("BALANCE")
                        mdata.commision = element_getServiceList.getString("COMMISSION")
                        mdata.kycmsg = element_getServiceList.getString("KYCM")
                        mdata.kycstatus = element_getServiceList.getString("KYCS")
                        memberlst.add(mdata)
                    }

                } else {
                    val node_getServiceList = jsobj.getJSONObject("STMSG")
                    mdata = MemberListGeSe()
                    mdata.mid = node_getServiceList.getString("MEMBERID")
                    mdata.firm = node_getServiceList.getString("FIRMNAME")
                    mdata.member = node_getServiceList.getString("MEMBERNAME")
                    mdata.mobno = node_getServiceList.getString("MOBILENO")
                    mdata.mcode = node_getServiceList.getString("MEMBERCODE")
                    mdata.dmrbal = node_getServiceList.getString("DMRBAL")
                    mdata.balance = node_getServiceList.getString("BALANCE")
                    mdata.commision = node_getServiceList.getString("COMMISSION")
                    mdata.kycmsg = node_getServiceList.getString("KYCM")
                    mdata.kycstatus = node_getServiceList.getString("KYCS")

                    memberlst.add(mdata)
                }


                if (memberlst.size > 0) {
                    database.deleteData(database.sqtable_ChildUserInfo)
                    database.saveCategoryRecord(database.sqtable_ChildUserInfo, memberlst)
                }


            } else {
                toastValidationMessage(
                    this,
                    jsobj.getString("STMSG"), R.drawable.error
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Replaces the shared database helper, then reads the rows of table_name whose mobile column
     * equals the logged-in number. The id and name are taken from the columns named by patternid
     * and patternname.
     */
    open fun GetPatternList(
        context: Context?,
        table_name: String?,
        patternid: String?,
        patternname: String?
    ): ArrayList<PatternGroupGeSe> {
        val patternlst = ArrayList<PatternGroupGeSe>()
        database = DatabaseHelper(context!!, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)

        val cursor = database.getParticularRecord(table_name!!, database.COLUMN_MOBILE, CommonGeSe.GeSe.mobno)

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val pid = cursor.getString(cursor.getColumnIndex(patternid))
                    val pname = cursor.getString(cursor.getColumnIndex(patternname))
                    val mdata = PatternGroupGeSe()
                    mdata.patternid = pid
                    mdata.patternname = pname
                    patternlst.add(mdata)
                } while (cursor.moveToNext())
            }
        }
        return patternlst
    }

    /**
     * An empty firm lists every ChildUserInfo row; otherwise getTimeRecordList filters the rows by
     * firm. Each row gives the firm, mobile, code and balance used for autocomplete entries.
     */
    open fun GetList(context: Context?, firm: String): ArrayList<AutocompletetextviewGeSe> {
        database = DatabaseHelper(context!!, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        val memberlst = ArrayList<AutocompletetextviewGeSe>()
        if (firm == "") {
            cursor = database.getRecordList(database.sqtable_ChildUserInfo)
        } else {
            cursor = database.getTimeRecordList(firm, database.sqtable_ChildUserInfo)
        }
        if (cursor!!.moveToFirst()) {
            do {
                val mdata = AutocompletetextviewGeSe()
                mdata.afirm = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_FIRM_NAME))
                mdata.amob = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_MOBILE))
                mdata.amcode = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_MCODE))
                mdata.abal = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_BALANCE))
                memberlst.add(mdata)
            } while (cursor!!.moveToNext())
        }
        cursor!!.close()
        return memberlst
    }

    /**
     * Same lookup as GetPatternList, but fills the group id and group name from the columns named
     * by groupid and groupname.
     */
    open fun GetGroupList(
        context: Context?,
        table_name: String?,
        groupid: String?,
        groupname: String?
    ): ArrayList<PatternGroupGeSe> {
        val grouplst = ArrayList<PatternGroupGeSe>()
        database = DatabaseHelper(context!!, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)

        val cursor = database.getParticularRecord(table_name!!, database.COLUMN_MOBILE, CommonGeSe.GeSe.mobno)

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val gid = cursor.getString(cursor.getColumnIndex(groupid))
                    val gname = cursor.getString(cursor.getColumnIndex(groupname))
                    val mdata = PatternGroupGeSe()
                    mdata.groupid = gid
                    mdata.groupname = gname

                    grouplst.add(mdata)
                } while (cursor.moveToNext())
            }
        }
        return grouplst
    }


    /**
     * Broadcasts home_bal_update and keeps the saved badge count as cartItemCount.
     */
    open fun setupBadge(context: Context?) {
        val count = SessionManage(context).getprefcount()
        // updateHomeUI sets cartItemCount to 1 and sends the broadcast, and the next line
        // overwrites the count with the saved value. LocalBroadcastManager delivers later on the
        // main thread, so receivers read the saved count.
        updateHomeUI(context!!)
        CommonGeSe.GeSe.cartItemCount = count
    }

    /**
     * Registers the receiver with the process-local broadcast manager for one action. Nothing in
     * this class unregisters it.
     */
    open fun registerBroadCast(context: Context?, broadcast: BroadcastReceiver?, action: String?) {
        val manager = LocalBroadcastManager.getInstance(context!!)
        manager.registerReceiver(broadcast!!, IntentFilter(action))
    }

    /**
     * Collects news from STMSG, which may be an array or a single object, into newsArray and into
     * sb as text joined by two dots; for example, A and B give A..B.., which is stored in
     * CommonGeSe.GeSe.stmsg. The array case does not look at STCODE. For a single object with a
     * non-zero STCODE, STMSG is stored unchanged. On STCODE 0 the stored text is shown in a
     * success dialog.
     */
    open fun NewsWebServiceCall(jsobj: JSONObject) {
        sb = StringBuilder()
        newsArray = ArrayList()
        try {
            val STCODE = jsobj.getInt("STCODE")

            val snode = jsobj.get("STMSG")
            if (snode is JSONArray) {
                val node_getServiceList = jsobj.getJSONArray("STMSG")
                for (i in 0 until node_getServiceList.length()) {

                    val element_getServiceList = node_getServiceList.getJSONObject(i)
                    newsId = element_getServiceList.getString("NEWSID")
                    news = element_getServiceList.getString("NEWS")
                    sb!!.append(news)
                    sb!!.append("..")
                    if (newsArray != null) {
                        newsArray!!.add(news!!)
                    }

                    // Updated after each item, so once the loop ends it holds the joined text of
                    // every news entry.
                    CommonGeSe.GeSe.stmsg = sb.toString()
                }
            } else if (snode is JSONObject) {
                if (STCODE == 0) {
                    val node_getServiceList = jsobj.getJSONObject("STMSG")
                    newsId = node_getServiceList.getString("NEWSID")
                    news = node_getServiceList.getString("NEWS")
                    sb!!.append(news)
                    sb!!.append("..")
                    if (newsArray != null) {
                        newsArray!!.add(news!!)
                    }

                    CommonGeSe.GeSe.stmsg = sb.toString()
                } else {
                    CommonGeSe.GeSe.stmsg = jsobj.getString("STMSG")
                }
            }
            if (STCODE == 0) {

                toastValidationMessage(
                    this@BaseActivity, CommonGeSe.GeSe.stmsg, R.drawable.succes
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Parses news like NewsWebServiceCall, but only when STCODE is 0. Instead of showing a dialog,
     * it then broadcasts home_bal_update with news set to false for local receivers. Any other
     * code leaves stmsg and the lists unchanged, apart from the reset builders.
     */
    open fun NewsWebServiceCallhome(jsobj: JSONObject, context: Context) {
        sb = StringBuilder()
        newsArray = ArrayList()
        try {
            val STCODE = jsobj.getInt("STCODE")

            val snode = jsobj.get("STMSG")
            if (STCODE == 0) {
                if (snode is JSONArray) {
                    val node_getServiceList = jsobj.getJSONArray("STMSG")
                    for (i in 0 until node_getServiceList.length()) {

                        val element_getServiceList = node_getServiceList.getJSONObject(i)
                        newsId = element_getServiceList.getString("NEWSID")
                        news = element_getServiceList.getString("NEWS")
                        sb!!.append(news)
                        sb!!.append("..")
                        if (newsArray != null) {
                            newsArray!!.add(news!!)
                        }

                        CommonGeSe.GeSe.stmsg = sb.toString()
                    }
                } else if (snode is JSONObject) {
                    val node_getServiceList = jsobj.getJSONObject("STMSG")
                    newsId = node_getServiceList.getString("NEWSID")
                    news = node_getServiceList.getString("NEWS")
                    sb!!.append(news)
                    sb!!.append("..")
                    if (newsArray != null) {
                        newsArray!!.add(news!!)
                    }

                    CommonGeSe.GeSe.stmsg = sb.toString()
                }


                val intent = Intent("home_bal_update")
                intent.putExtra("news", false)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Plain accessors for the private fields. They do no checking and no view updates, so setting
     * a view here does not attach the click handlers that onCreate gave the original.
     */
    fun getWEB_URL(): String {
        return WEB_URL
    }

    fun setWEB_URL(WEB_URL: String) {
        this.WEB_URL = WEB_URL
    }

    fun getProgressdialog(): ProgressDialog? {
        return progressdialog
    }

    fun setProgressdialog(progressdialog: ProgressDialog?) {
        this.progressdialog = progressdialog
    }

    fun getCommongese(): CommonGeSe {
        return commongese
    }

    fun getDB_PATH(): String {
        return DB_PATH
    }

    fun setDB_PATH(DB_PATH: String) {
        this.DB_PATH = DB_PATH
    }

    fun getDB_NAME(): String {
        return DB_NAME
    }

    fun setDB_NAME(DB_NAME: String) {
        this.DB_NAME = DB_NAME
    }

    fun getToolbar(): Toolbar? {
        return toolbar
    }

    fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }

    fun getTxtpagetitle(): TextView? {
        return txtpagetitle
    }

    fun setTxtpagetitle(txtpagetitle: TextView?) {
        this.txtpagetitle = txtpagetitle
    }

    fun getDrawerlist(): drawer_listview_item? {
        return drawerlist
    }

    fun setDrawerlist(drawerlist: drawer_listview_item?) {
        this.drawerlist = drawerlist
    }

    fun getDrawerArray(): ArrayList<drawer_listview_item>? {
        return drawerArray
    }

    fun setDrawerArray(drawerArray: ArrayList<drawer_listview_item>?) {
        this.drawerArray = drawerArray
    }

    fun getImg_notification(): ImageView? {
        return img_notification
    }

    fun setImg_notification(img_notification: ImageView?) {
        this.img_notification = img_notification
    }

    fun getImg_bal(): ImageView? {
        return img_bal
    }

    fun setImg_bal(img_bal: ImageView?) {
        this.img_bal = img_bal
    }


    fun getImgdrawever(): ImageView? {
        return imgdrawever
    }

    fun setImgdrawever(imgdrawever: ImageView?) {
        this.imgdrawever = imgdrawever
    }

    fun getFullLayout(): RelativeLayout? {
        return fullLayout
    }

    fun setFullLayout(fullLayout: RelativeLayout?) {
        this.fullLayout = fullLayout
    }

    fun getRTMenu(): HashMap<String, MenuDetail>? {
        return RTMenu
    }

    fun setRTMenu(RTMenu: HashMap<String, MenuDetail>?) {
        this.RTMenu = RTMenu
    }

    fun getSDMenu(): HashMap<String, MenuDetail>? {
        return SDMenu
    }

    fun setSDMenu(SDMenu: HashMap<String, MenuDetail>?) {
        this.SDMenu = SDMenu
    }

    fun getDTmenu(): HashMap<String, MenuDetail>? {
        return DTmenu
    }

    fun setDTmenu(DTmenu: HashMap<String, MenuDetail>?) {
        this.DTmenu = DTmenu
    }

    fun getRTRechargemenu(): HashMap<String, MenuDetail>? {
        return RTRechargemenu
    }

    fun setRTRechargemenu(RTRechargemenu: HashMap<String, MenuDetail>?) {
        this.RTRechargemenu = RTRechargemenu
    }


    fun getRTotherutiltymenu(): HashMap<String, MenuDetail>? {
        return RTotherutiltymenu
    }

    fun setRTotherutiltymenu(RTotherutiltymenu: HashMap<String, MenuDetail>?) {
        this.RTotherutiltymenu = RTotherutiltymenu
    }

    fun getRTDigitalbankingmenu(): HashMap<String, MenuDetail>? {
        return RTDigitalbankingmenu
    }

    fun setRTDigitalbankingmenu(RTDigitalbankingmenu: HashMap<String, MenuDetail>?) {
        this.RTDigitalbankingmenu = RTDigitalbankingmenu
    }

    fun getRTbookingmenu(): HashMap<String, MenuDetail>? {
        return RTbookingmenu
    }

    fun setRTbookingmenu(RTbookingmenu: HashMap<String, MenuDetail>?) {
        this.RTbookingmenu = RTbookingmenu
    }


    fun getRTMenuDefault(): HashMap<String, MenuDetail>? {
        return RTMenuDefault
    }

    fun setRTMenuDefault(RTMenuDefault: HashMap<String, MenuDetail>?) {
        this.RTMenuDefault = RTMenuDefault
    }

    fun getSDMenuDefault(): HashMap<String, MenuDetail>? {
        return SDMenuDefault
    }

    fun setSDMenuDefault(SDMenuDefault: HashMap<String, MenuDetail>?) {
        this.SDMenuDefault = SDMenuDefault
    }

    fun getDTMenuDefault(): HashMap<String, MenuDetail>? {
        return DTMenuDefault
    }

    fun setDTMenuDefault(DTMenuDefault: HashMap<String, MenuDetail>?) {
        this.DTMenuDefault = DTMenuDefault
    }

    fun getRTRechargeMenuDefault(): HashMap<String, MenuDetail>? {
        return RTRechargeMenuDefault
    }

    fun setRTRechargeMenuDefault(RTRechargeMenuDefault: HashMap<String, MenuDetail>?) {
        this.RTRechargeMenuDefault = RTRechargeMenuDefault
    }


    fun getRTOtherutlityMenuDefault(): HashMap<String, MenuDetail>? {
        return RTOtherutlityMenuDefault
    }

    fun setRTOtherutlityMenuDefault(RTOtherutlityMenuDefault: HashMap<String, MenuDetail>?) {
        this.RTOtherutlityMenuDefault = RTOtherutlityMenuDefault
    }

    fun getRTODegitalbankDefault(): HashMap<String, MenuDetail>? {
        return RTODegitalbankDefault
    }

    fun setRTODegitalbankDefault(RTODegitalbankDefault: HashMap<String, MenuDetail>?) {
        this.RTODegitalbankDefault = RTODegitalbankDefault
    }

    fun getRTBookingMenuDefault(): HashMap<String, MenuDetail>? {
        return RTBookingMenuDefault
    }

    fun setRTBookingMenuDefault(RTBookingMenuDefault: HashMap<String, MenuDetail>?) {
        this.RTBookingMenuDefault = RTBookingMenuDefault
    }


    fun getRt_md(): MenuDetail? {
        return rt_md
    }

    fun setRt_md(rt_md: MenuDetail?) {
        this.rt_md = rt_md
    }

    fun getSd_md(): MenuDetail? {
        return sd_md
    }

    fun setSd_md(sd_md: MenuDetail?) {
        this.sd_md = sd_md
    }

    fun getDt_md(): MenuDetail? {
        return dt_md
    }

    fun setDt_md(dt_md: MenuDetail?) {
        this.dt_md = dt_md
    }

    fun getRTRecharge_md(): MenuDetail? {
        return RTRecharge_md
    }

    fun setRTRecharge_md(RTRecharge_md: MenuDetail?) {
        this.RTRecharge_md = RTRecharge_md
    }

    fun getRTOtherutility_md(): MenuDetail? {
        return RTOtherutility_md
    }

    fun setRTOtherutility_md(RTOtherutility_md: MenuDetail?) {
        this.RTOtherutility_md = RTOtherutility_md
    }

    fun getRTObanking_md(): MenuDetail? {
        return RTObanking_md
    }

    fun setRTObanking_md(RTObanking_md: MenuDetail?) {
        this.RTObanking_md = RTObanking_md
    }

    fun getRTBooking_md(): MenuDetail? {
        return RTBooking_md
    }

    fun setRTBooking_md(RTBooking_md: MenuDetail?) {
        this.RTBooking_md = RTBooking_md
    }


    fun getKycuplod(): String? {
        return kycuplod
    }

    fun setKycuplod(kycuplod: String?) {
        this.kycuplod = kycuplod
    }

    fun getSelfbank(): String? {
        return selfbank
    }

    fun setSelfbank(selfbank: String?) {
        this.selfbank = selfbank
    }

    fun getSelfbanklist(): String? {
        return selfbanklist
    }

    fun setSelfbanklist(selfbanklist: String?) {
        this.selfbanklist = selfbanklist
    }


    fun getSetting(): String? {
        return setting
    }

    fun setSetting(setting: String?) {
        this.setting = setting
    }

    fun getShareus(): String? {
        return shareus
    }

    fun setShareus(shareus: String?) {
        this.shareus = shareus
    }

    fun getRateus(): String? {
        return rateus
    }

    fun setRateus(rateus: String?) {
        this.rateus = rateus
    }

    fun getClicktocall(): String? {
        return clicktocall
    }

    fun setClicktocall(clicktocall: String?) {
        this.clicktocall = clicktocall
    }

    fun getNews(): String? {
        return news
    }

    fun setNews(news: String?) {
        this.news = news
    }

    fun getErrorSMSPin(): String {
        return ErrorSMSPin
    }

    fun setErrorSMSPin(errorSMSPin: String) {
        ErrorSMSPin = errorSMSPin
    }

    fun getMOpcode(): String? {
        return mOpcode
    }

    fun setMOpcode(mOpcode: String?) {
        this.mOpcode = mOpcode
    }

    fun getImgbackarrow(): ImageView? {
        return imgbackarrow
    }

    fun setImgbackarrow(imgbackarrow: ImageView?) {
        this.imgbackarrow = imgbackarrow
    }

    fun getActivityContainer(): DrawerLayout? {
        return activityContainer
    }

    fun setActivityContainer(activityContainer: DrawerLayout?) {
        this.activityContainer = activityContainer
    }

    /**
     * Chooses the same base folder as saveToFileAndUri: DCIM when external storage is mounted,
     * otherwise the data directory.
     */
    open fun getexternalstorage(): File {
        return if (checkExternalStorage()) Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ) else Environment.getDataDirectory()
    }


    private fun setUpNavView() {
    }

    /**
     * Both hooks return true here, and nothing in this class reads them.
     */
    protected open fun useDrawerToggle(): Boolean {
        return true
    }

    protected open fun useToolbar(): Boolean {
        return true
    }

    /**
     * Static helpers that can be called with any context, without a BaseActivity instance.
     */
    companion object {
        /**
         * Sets cartItemCount to 1 and broadcasts home_bal_update with isBal true to local
         * receivers.
         */
        @JvmStatic
        fun updateHomeUI(BaseContext: Context) {
            CommonGeSe.GeSe.cartItemCount = 1
            val intent = Intent("home_bal_update")
            intent.putExtra("isBal", true)
            LocalBroadcastManager.getInstance(BaseContext).sendBroadcast(intent)
        }

        /**
         * Sends the same isBal broadcast as updateHomeUI but leaves cartItemCount unchanged.
         */
        fun updateHomeUItopup(BaseContext: Context) {
            val intent = Intent("home_bal_update")
            intent.putExtra("isBal", true)
            LocalBroadcastManager.getInstance(BaseContext).sendBroadcast(intent)
        }

        /**
         * Static copy of the instance isValidEmail: null gives false, and otherwise the text must
         * fully match Patterns.EMAIL_ADDRESS.
         */
        fun isValidEmail(target: CharSequence?): Boolean {
            return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }


}
