/*
 * Runs the main screen: a bottom navigation bar whose four items each replace the fragment in
 * R.id.container, plus handlers that open other screens. onCreate picks the starting tab from the
 * "backpage" extra, requests notification, media or storage, and location permissions, fills the
 * shared GeSe latitude and longitude when they are empty, and downloads the state list into the
 * local database when its table has no rows. selectCall routes choices made elsewhere: -1 logs
 * out, 101 and 102 fetch an access key through a SOAP post and open NPHomePage with it, and any
 * other value loads member outstanding rows into the adapter's shared list before opening
 * MemberOutstanding. Getting a location fix runs getlocation, then requestPermission, then
 * onPermissionsGranted, which calls requestPermission again; each step writes its result into
 * GeSe.
 */
package com.pridatra

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norvalia.BaseActivity
import com.norvalia.BaseActivity.Constvalue
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.bottomshhet
import com.norvalia.Interface.clearControl
import com.norvalia.SessionManage
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nornenix.NPHomePage
import com.pridatra.Adapter.AdapterReport
import com.pridatra.GetSet.MOutstandingGeSe
import com.pridatra.fragment.HomeFragment
import com.pridatra.fragment.RentFragment
import com.pridatra.fragment.ReportsFragment
import com.pridatra.fragment.SupportFragment
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import java.lang.reflect.Field
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

class HomePage : BaseActivity() , bottomshhet, clearControl ,
    PermissionListener {

    /**
     * Time in milliseconds of the last back press that showed the exit hint; onBackPressed exits
     * only when the next press comes within 2000 ms of it.
     */
    private var backpresstime: Long = 0
    private var bottomNavigationView: BottomNavigationView? = null
    var initialview: String? = null
    var versionCode: Double = 0.0
    /**
     * sessionid, accesskey and accesstimeout are filled only by a successful GetAccesKey reply,
     * and the first two are passed on to NPHomePage.
     */
    var sessionid: String? = null
    var accesskey: String? = null
    var accesstimeout: String? = null
    var logourl: String? = null
    /**
     * selectCall sets this before it calls GetAccesKey. GetAccesKey opens NPHomePage only when
     * this is non-null, so calling it with colorcode unset takes the "Empty Response" branch.
     */
    var colorcode: Int? = null
    var dialog_operator: Dialog? = null
    var mobileno: String? = null
    var envirenment: String? = null
    var stmsg: String? = null
    /**
     * onCreate replaces this helper with a new instance before it reads the state table, and
     * getSateList uses that instance.
     */
    var db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
    /**
     * Filled in onCreate according to the API level. getlocation later narrows it to fine location
     * alone, so every later check in onRequestPermissionsResult, requestPermission and
     * onPermissionsGranted tests only that one permission.
     */
    private lateinit var PERMISSIONS: Array<String>
    var PERMISSION_ALL = 1
    var locationManager: LocationManager? = null
    private var criteria: Criteria? = null
    private var location: Location? = null
    var provider: String? = null
    private var permissionHelper: PermissionHelper? = null
    var locationUtility: EasyLocationUtility? = null
    /**
     * Request code used to start NPHomePage; onActivityResult restarts this screen only for this
     * code together with RESULT_OK.
     */
    var nps_result_code = 33
    /**
     * longitude and latitude are set only from a last known fix in getlocation, while the fix
     * taken by requestPermission goes to GeSe alone.
     */
    var longitude = ""
    var latitude: String? = ""
    var accuracy: String? = ""
    var requestId: String = ""
    var tokenId: String = ""
    var Userno: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        baseActivity = BaseActivity()
        bottomNavigationView = findViewById(R.id.bottomNavigation)
        versionCode = "2.6".toDouble()
        setupBottomNavigation()
        settooltitle()
        initialview = ""
        val initialfragmentView = intent.getStringExtra("backpage")
        this.initialview = initialfragmentView
        setupBadge(this)

        // On Android 13 (TIRAMISU) and later, the notification and media-image permissions take
        // the place of external storage read. Fine and coarse location are requested on every
        // level.
        PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        // When any permission is missing, the system dialog opens and the location lookup waits
        // for onRequestPermissionsResult. Otherwise the lookup runs now, but only if the shared
        // latitude or longitude is still empty.
        if (!hasPermissions(this, *PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL)
        } else {
            if (GeSe.latitude == "" || GeSe.longitude == "") {
                getlocation()
            }
        }

        // Setting selectedItemId fires the listener installed in setupBottomNavigation, which
        // loads the matching fragment. An empty extra opens the add-money tab, and a value not
        // listed here selects nothing, so no fragment is loaded.
        if (initialfragmentView!!.length > 0) {
            when (initialfragmentView) {
                "home" -> bottomNavigationView?.selectedItemId = R.id.nav_home
                "profile" -> bottomNavigationView?.selectedItemId = R.id.nav_profile
                "report" -> bottomNavigationView?.selectedItemId = R.id.nav_reports
                "addmoney" -> bottomNavigationView?.selectedItemId = R.id.nav_addmoney
            }
        }else {
            bottomNavigationView?.selectedItemId = R.id.nav_addmoney
        }
        // The receiver registered for "home_bal_update" is removed through LocalBroadcastManager
        // in onDestroy.
        registerBroadCast(this, update_broadcast, "home_bal_update")

        try {
            db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
            // The state list is requested only when the state table has no rows. A null cursor
            // skips both the request and the close, and getSateList handles the reply.
            val crr: Cursor? = db.getRecordList(db.sqtable_StateInfo)
            if (crr != null && crr.count <= 0) {

                CommonWebservice(this, "<REQTYPE>GSTL</REQTYPE>", "GetStateList",
                    "service.asmx", object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getSateList(jsonobj)
                        }

                    })
            }
            crr?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reloads the RentFragment tab content when "news" is true or absent. When "news" is false it
     * reloads only if "isBal" is true or absent. Example: news=false with isBal=false reloads
     * nothing.
     */
    private val update_broadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val news = intent.getBooleanExtra("news", true)
            if (news) {
                loadHomeFragment()
            } else {
                val isBal = intent.getBooleanExtra("isBal", true)
                if (isBal) {
                    loadHomeFragment()
                }
                val sessionManage = SessionManage(context)
            }
        }
    }

    /**
     * Handles the GetStateList reply. STCODE 0 means success, and STMSG is then either an array of
     * STID/STNM objects or a single object when only one state comes back. Both forms become
     * StateData rows that are saved to the state table.
     */
    private fun getSateList(jsonobj: JSONObject) {
        val statelist = ArrayList<StateData>()
        var objData: StateData
        try {

            val STcode = jsonobj.getInt("STCODE")

            if (STcode == 0) {

                // The table is cleared before parsing. If a row then lacks STID or STNM, the
                // exception skips saveState, leaving the table empty, and the next onCreate
                // requests the list again.
                db.deleteData(db.sqtable_StateInfo)

                val aa = jsonobj["STMSG"]
                if (aa is JSONArray) {
                    val jarray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jarray.length()) {
                        val `object` = jarray.getJSONObject(i)
                        objData = StateData()
                        //insertion into list
                        objData.setStateID(`object`.getInt("STID"))
                        objData.setStateName(`object`.getString("STNM"))
                        statelist.add(objData)
                    }
                } else {
                    val `object` = jsonobj.getJSONObject("STMSG")
                    objData = StateData()
                    //insertion into list
                    objData.setStateID(`object`.getInt("STID"))
                    objData.setStateName(`object`.getString("STNM"))
                    statelist.add(objData)
                }

                db.saveState(db.sqtable_StateInfo, statelist)
                Toast.makeText(this,"ContentValuesState Updated Successfully",Toast.LENGTH_LONG).show()
            } else {

                // A non-zero STCODE carries the error text in STMSG, which is shown with the error
                // icon.
                toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
                Toast.makeText(this,"ContentValues "+GeSe.stmsg,Toast.LENGTH_LONG).show()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun checkUpdates(context: Context, versionCode:Double) {
        val updateAvailable = checkVersion(versionCode)
        val mandatoryUpdate = checkMandatoryVersion(versionCode)
        var appPackageName = getPackageName()
        if(mandatoryUpdate) {
            try {
                AlertDialog.Builder(context)
                    .setMessage("Please Update Application. It's Mandatory")
                    .setTitle(GeSe.app_name)
                    .setIcon(R.drawable.error)
                    .setCancelable(false)
                    .setPositiveButton("Ok") { dialog, which ->
                        dialog.dismiss()
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(GeSe.path)
                            )
                        )
                    }
                    .create()
                    .show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }else if(updateAvailable){
            toastValidationMessage(context, "Please Update Application", R.drawable.error)
        }
    }


    /**
     * Works as a double press. The first press records the time, shows the hint and sets the three
     * Constvalue flags to true. A press within 2000 ms then finishes the activity through super
     * and opens Loginactivity. Example: presses at 10000 and 11500 ms exit because 12000 > 11500,
     * while a second press at 12500 shows the hint again and restarts the window.
     */
    override fun onBackPressed() {
        if (backpresstime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
            startActivity(Intent(this@HomePage, Loginactivity::class.java))

        } else {
            Toast.makeText(baseContext, "Please Press Back Again To Exit", Toast.LENGTH_SHORT)
                .show()
            backpresstime = System.currentTimeMillis()

            Constvalue.required = true
            Constvalue.required1 = true
            Constvalue.reqirebanner = true
        }

    }

    /**
     * Shift mode is turned off first, then the listener is installed. Returning true marks the
     * tapped item as selected and false leaves the selection unchanged. The nav_home item also
     * refreshes the badge before it loads RentFragment.
     */
    private fun setupBottomNavigation() {
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView!!)
        bottomNavigationView!!.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> {
                    setupBadge(this)
                    loadHomeFragment()
                    true
                }
                R.id.nav_addmoney -> {
                    loadAddmoneyFragment()
                    true
                }
                R.id.nav_reports -> {
                    loadReportFragment()
                    true
                }
                R.id.nav_profile -> {
                    loadSupportFragment()
                    true
                }
                else -> false
            }
        }
        // Every item view is unchecked so that no tab looks selected until onCreate sets
        // selectedItemId. The cast assumes the bar's first child is its menu view.
        val menuView: BottomNavigationMenuView = bottomNavigationView!!.getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val iconView: BottomNavigationItemView = menuView.getChildAt(i) as BottomNavigationItemView
            iconView.setChecked(false)
        }
    }

    /**
     * Loads RentFragment. It is public because the broadcast receiver calls it as well as the
     * nav_home item. commitAllowingStateLoss lets the replace go through even after state has been
     * saved, for example when a broadcast arrives while the screen is paused. A destroyed manager
     * skips the commit, because committing on it would throw.
     */
    fun loadHomeFragment() {
        val fragment = RentFragment()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        if (!fragmentManager.isDestroyed) {
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * Same replace-and-commit pattern as loadHomeFragment, for the reports tab.
     */
    private fun loadReportFragment() {
        val fragment = ReportsFragment()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        if (!fragmentManager.isDestroyed()) {
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * The add-money tab shows HomeFragment, through the same replace-and-commit pattern.
     */
    private fun loadAddmoneyFragment() {
        val fragment = HomeFragment()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        if (!fragmentManager.isDestroyed()) {
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * The profile tab shows SupportFragment.
     */
    private fun loadSupportFragment() {
        val fragment = SupportFragment()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        if (!fragmentManager.isDestroyed()) {
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * Posts an NWGAK request with the trimmed mobile number, SMS password and device id to
     * OtherService.asmx. On STCODE 0 with all fields present, it opens NPHomePage and passes pos
     * as "Sertype". Every failure path shows a toast and selects nav_home, which through the
     * listener loads RentFragment.
     */
    private fun GetAccesKey(pos: String) {
        baseActivity?.showProgressDialog(this)
        try {
            if (baseActivity!!.isInternetConnected(this)) {
                // Each non-overlapping "--" is replaced from left to right: "a--b" becomes "a-b",
                // but "a---b" becomes "a--b".
                val deviceId = GeSe.notifyKey.replace("--", "-")
                val soapRequestData = ("<MRREQ>" + "<REQTYPE>NWGAK</REQTYPE>"
                        + "<MOBILENO>" + GeSe.mobno.trim { it <= ' ' } + "</MOBILENO>"
                        + "<SMSPWD>" + GeSe.smspwd.trim { it <= ' ' } + "</SMSPWD>"
                        + "<DID>" + deviceId + "</DID>" + "</MRREQ>")
                // A null request throws at !!, and the outer catch then returns the bar to
                // nav_home and closes the dialog.
                val request = baseActivity!!.soapRequestdata(soapRequestData, "NWLA_GetAccessKey")!!
                AndroidNetworking.post(baseActivity!!.MAINURL + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(request.toByteArray())
                    .setTag("NWLA_GetAccessKey")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            if (response.isNotEmpty()) {
                                try {
                                    baseActivity!!.closeProgressDialog()
                                    // The JSON is cut from the SOAP text, from the first "{" to
                                    // the last "}" inclusive. Example: "<r>{"MRRESP":{}}</r>"
                                    // gives {"MRRESP":{}}. Text without "{" makes substring throw,
                                    // and the catch below reports common_error.
                                    val respopnse = response.substring(
                                        response.indexOf("{"),
                                        response.lastIndexOf("}") + 1
                                    )
                                    val jobj = JSONObject(respopnse)
                                    Log.d(TAG, "$jobj")
                                    val MRRESP = jobj.getJSONObject("MRRESP")
                                    val STCode = MRRESP.getInt("STCODE")
                                    if (STCode == 0) {
                                        val STmsg = MRRESP.getString("STMSG")
                                        sessionid = MRRESP.getString("SESSIONID")
                                        accesskey = MRRESP.getString("ACCESSKEY")
                                        accesstimeout = MRRESP.getString("ACCESSTO")
                                        // getString either returns a string or throws, so the
                                        // first three checks hold whenever this line is reached,
                                        // and the outcome depends on colorcode.
                                        if ((sessionid != null && accesskey != null) && (accesstimeout != null && colorcode != null)) {
                                            val intent = Intent(
                                                this@HomePage,
                                                NPHomePage::class.java
                                            )
                                            intent.putExtra("sesionkey", sessionid)
                                            intent.putExtra(
                                                "app_name",
                                                resources.getString(R.string.app_name)
                                            )
                                            intent.putExtra("accesskey", accesskey)
                                            intent.putExtra("Latitude", GeSe.latitude)
                                            intent.putExtra("Longitude", GeSe.longitude)
                                            intent.putExtra("Accuracy", GeSe.accuracy)
                                            intent.putExtra("URL", "https://api.novitypay.com/NPWAPI/")
                                            intent.putExtra("Sertype", pos)
                                            intent.putExtra("ATstatus", true)
                                            intent.putExtra("Colour", "#f1757a")
                                            // The result comes back through onActivityResult with
                                            // nps_result_code.
                                            startActivityForResult(
                                                intent,
                                                nps_result_code
                                            )
                                        } else {
                                            baseActivity!!.toastValidationMessage(
                                                this@HomePage,
                                                "Empty Response",
                                                R.drawable.error
                                            )
                                            bottomNavigationView!!.selectedItemId =
                                                R.id.nav_home
                                        }
                                    } else {
                                        baseActivity!!.toastValidationMessage(
                                            this@HomePage,
                                            MRRESP.getString("STMSG"),
                                            R.drawable.error
                                        )
                                        bottomNavigationView!!.selectedItemId =
                                            R.id.nav_home
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    baseActivity!!.toastValidationMessage(
                                        this@HomePage,
                                        this@HomePage.getResources()
                                            .getString(R.string.common_error),
                                        R.drawable.error
                                    )
                                    bottomNavigationView!!.selectedItemId =
                                        R.id.nav_home
                                }
                            }
                        }

                        // A non-zero errorCode comes with a server reply, so its body is logged
                        // too. With zero, only the detail is logged.
                        override fun onError(anError: ANError) {
                            if (anError.errorCode != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.errorCode)
                                Log.d(TAG, "onError errorBody : " + anError.errorBody)
                                Log.d(TAG, "onError errorDetail : " + anError.errorDetail)
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.errorDetail)
                            }
                            baseActivity!!.closeProgressDialog()
                            baseActivity!!.toastValidationMessage(
                                this@HomePage,
                                this@HomePage.getResources()
                                    .getString(R.string.common_error),
                                R.drawable.error
                            )
                            bottomNavigationView!!.selectedItemId =
                                R.id.nav_home
                            baseActivity!!.closeProgressDialog()
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            bottomNavigationView!!.selectedItemId = R.id.nav_home
            baseActivity!!.closeProgressDialog()
        }
    }

    /**
     * When NPHomePage returns RESULT_OK, this screen finishes and starts again with its own
     * launching intent, so the same "backpage" extra picks the tab again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == nps_result_code) {
                finish()
                startActivity(intent)
            }
        }
    }

    override fun onbottomsheetdialog() {
        val view = HashMap<Any, Any>()

        val dialog = BottomSheetDialog(this)
        val inflater = getLayoutInflater()
        val dialogLayout = inflater.inflate(R.layout.activity_trnstatus, null)
        val trnno = dialogLayout.findViewById<View>(R.id.trnno) as EditText
        val trn_CustMob = dialogLayout.findViewById<View>(R.id.trn_custMob) as EditText
        var btn_trnstatus = dialogLayout.findViewById<View>(R.id.btn_trnstatus) as Button
    }

    /**
     * Routes menu choices: -1 logs out, and 101 and 102 set colorcode first because GetAccesKey
     * requires it. They then pass "47" or "901" as the service type. Any other value, for example
     * 5, requests member outstanding.
     */
    override fun selectCall(pos: Int) {
        when (pos) {
            -1 -> logout(this)
            101 -> {
                colorcode = resources.getColor(R.color.statusBarColor)
                GetAccesKey("47")
            }
            102 -> {
                colorcode = resources.getColor(R.color.statusBarColor)
                GetAccesKey("901")
            }
            else -> webServiceCalling()
        }
    }
    /**
     * Sends the MO request with the selected wallet in the WT tag through CommonWebservice on a
     * new BaseActivity, with this activity as the context. The reply goes to getMoutstanding.
     */
    private fun webServiceCalling() {
        BaseActivity().CommonWebservice(
            this,
            "<REQTYPE>MO</REQTYPE><WT>" + Constvalue.selectedWallet + "</WT>",
            "GetMemberOutstanding",
            "service.asmx",
            object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {

                    getMoutstanding(jsonobj)
                }

            })

    }

    /**
     * On STCODE 0, refills the shared AdapterReport.Constvalue.outstandingArray from STMSG, then
     * opens MemberOutstanding with TOTALOS and finishes this screen. STMSG may be an array of
     * member rows or a single object.
     */
    private fun getMoutstanding(jsonobj: JSONObject) {
        val baseActivity = BaseActivity()

        try {
            val STcode = jsonobj.getInt("STCODE")

            if (STcode == 0) {

                val aa = jsonobj["STMSG"]
                // the list holds this answer's rows only
                AdapterReport.Constvalue.outstandingArray.clear()

                // An STMSG that is neither an array nor an object leaves the list empty, and
                // MemberOutstanding still opens. A row missing a key throws, so rows added before
                // it stay in the list but the screen does not open.
                if (aa is JSONArray) {
                    val jarray = jsonobj.getJSONArray("STMSG")

                    for (i in 0 until jarray.length()) {
                        val `object` = jarray.getJSONObject(i)

                        val objData = MOutstandingGeSe()

                        //insertion into array
                        objData.mid = `object`.getString("MEMBERID")
                        objData.mcode = `object`.getString("MEMBERCODE")
                        objData.firmname = `object`.getString("FIRMNAME")
                        objData.refill = `object`.getString("REFILL")
                        objData.received = `object`.getString("RECEIVED")
                        objData.debit = `object`.getString("DEBIT")
                        objData.outstanding = `object`.getString("OUTSTANDING")
                        objData.balance = `object`.getString("BALANCE")

                        // adding member to outstanding list
                        AdapterReport.Constvalue.outstandingArray.add(objData)
                    }
                } else if (aa is JSONObject) {
                    val `object` = jsonobj.getJSONObject("STMSG")

                    val objData = MOutstandingGeSe()

                    //insertion into array
                    objData.mid = `object`.getString("MEMBERID")
                    objData.mcode = `object`.getString("MEMBERCODE")
                    objData.firmname = `object`.getString("FIRMNAME")
                    objData.refill = `object`.getString("REFILL")
                    objData.received = `object`.getString("RECEIVED")
                    objData.debit = `object`.getString("DEBIT")
                    objData.outstanding = `object`.getString("OUTSTANDING")
                    objData.balance = `object`.getString("BALANCE")

                    // adding member to outstanding list
                    AdapterReport.Constvalue.outstandingArray.add(objData)

                }

                // TOTALOS is read before startActivity, so a reply without it ends in the catch
                // and the new screen is not started.
                val intent = Intent(this, MemberOutstanding::class.java)
                intent.putExtra("TOTALOS", jsonobj.getString("TOTALOS"))

                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()

            } else {

                // The error text is shown through a new BaseActivity instance, with this activity
                // as the context.
                baseActivity.toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)

            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Checks the PERMISSIONS field. When anything is missing, it asks for the LOCATION group
     * through PermissionHelper with request code 5000, and this activity receives the result.
     * Otherwise it takes one live fix and stops updates after the first result. locationUtility
     * must already be set, which getlocation does before it calls this method.
     */
    fun requestPermission(permissions: Array<String>) {
        if (!hasPermissions(
                this@HomePage,
                *PERMISSIONS
            )
        ) {
            permissionHelper = PermissionHelper.Builder()
                .with(this)
                .requestCode(5000) // optional
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()
            permissionHelper!!.requestPermissions()
        } else {
            if (locationUtility!!.permissionIsGranted()) {
                // Device location settings are checked before updates start, with 1 passed as the
                // request code.
                locationUtility!!.checkDeviceSettings(1)
                locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                    override fun onLocationResult(location: Location) {
                        // The first fix overwrites GeSe longitude, latitude and accuracy, which
                        // GetAccesKey later forwards to NPHomePage.
                        GeSe.longitude = location.longitude.toString()
                        GeSe.latitude = location.latitude.toString()
                        GeSe.accuracy = location.accuracy.toString()
                        locationUtility!!.stopLocationUpdates()
                    }

                    // A failed request leaves GeSe unchanged, so the coordinates stay empty and
                    // onCreate or onRequestPermissionsResult will try again later.
                    override fun onFailedRequest(result: String?) {}
                })
            }
        }
    }

    /**
     * Calls requestPermission again only when the accepted count equals the size of PERMISSIONS.
     * Example: after getlocation narrows PERMISSIONS to one entry, one accepted permission starts
     * the fix, but two do not.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {
        if (PERMISSIONS.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {
        TODO("Not yet implemented")
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
    }


    /**
     * Runs only when both fine and coarse location are granted. It picks the best provider under
     * coarse accuracy with no cost, counting disabled providers because enabledOnly is false, and
     * reads that provider's last known fix.
     */
    @SuppressLint("MissingPermission")
     fun getlocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager =
                getSystemService(Context.LOCATION_SERVICE) as LocationManager
            criteria = Criteria()
            criteria!!.accuracy = Criteria.ACCURACY_COARSE
            criteria!!.isCostAllowed = false
            provider = locationManager!!.getBestProvider(criteria!!, false)!!
            assert(provider != null)
            location = locationManager!!.getLastKnownLocation(provider!!)
            // A cached fix is copied to the fields and to GeSe. With no cached fix, a live fix is
            // requested through EasyLocationUtility, with PERMISSIONS narrowed to fine location.
            if (location != null) {
                longitude = location!!.longitude.toString()
                latitude = location!!.latitude.toString()
                GeSe.latitude = location!!.latitude.toString() + ""
                GeSe.longitude = location!!.longitude.toString() + ""
            } else {
                locationUtility = EasyLocationUtility(this)
                PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                requestPermission(PERMISSIONS)
            }
        }
    }

    /**
     * Runs after the system dialog from onCreate. It looks up the location only when every
     * PERMISSIONS entry is granted and a GeSe coordinate is still empty, so any denial leaves the
     * location untouched.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS)) {
            if (GeSe.latitude == "" || GeSe.longitude == "") {
                getlocation()
            }
        }

    }

    /**
     * The receiver is removed before super.onDestroy, matching the registration in onCreate.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(update_broadcast)
        super.onDestroy()
    }

    /**
     * Closes any progress dialog that is open, such as the one from GetKycResponse, before the
     * screen leaves the foreground.
     */
    override fun onPause() {
        closeProgressDialog()
        super.onPause()
    }

    /**
     * Uses reflection to set the menu view's private boolean field "mShiftingMode" to false, then
     * restores its accessibility. Reapplying each item's checked state makes the items redraw with
     * the new mode. If the menu view class has no such field, the error is logged and the bar
     * keeps its default look.
     */
    object BottomNavigationViewHelper {
        @SuppressLint("RestrictedApi")
        fun removeShiftMode(view: BottomNavigationView) {
            val menuView: BottomNavigationMenuView = view.getChildAt(0) as BottomNavigationMenuView
            try {
                val shiftingMode: Field = menuView.javaClass.getDeclaredField("mShiftingMode")
                shiftingMode.isAccessible = true
                shiftingMode.setBoolean(menuView, false)
                shiftingMode.isAccessible = false
                for (i in 0 until menuView.childCount) {
                    val item: BottomNavigationItemView = menuView.getChildAt(i) as BottomNavigationItemView
                    // set once again checked value, so view will be updated
                    item.setChecked(item.itemData!!.isChecked)
                }
            } catch (e: NoSuchFieldException) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field")
            } catch (e: IllegalAccessException) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode")
            }
        }
    }

     /**
      * Posts a DKRU update with the request id, the status number and the message to
      * OtherService.asmx, then shows STMSG with the success icon on STCODE 0 and the error icon
      * otherwise. With no connection nothing is sent and no dialog opens.
      */
     fun GetKycResponse(requestId: String, response: String, status: Int) {
        try {
            if (isInternetConnected(this)) {
                showProgressDialog(this)
                // requestId and response go through htmlEncode, so a message containing "<" or
                // "&" cannot change the request body.
                val soapRequestData = ("<MRREQ>"
                        + "<REQTYPE>DKRU</REQTYPE>"
                        + "<MOBILENO>"
                        + GeSe.mobno.trim { it <= ' ' } + "</MOBILENO>"
                        + "<SMSPWD>"
                        + GeSe.smspwd.trim { it <= ' ' } + "</SMSPWD>"
                        + "<REQID>" + TextUtils.htmlEncode(requestId) + "</REQID>" + "<STATUS>" + status + "</STATUS>" + "<MSG>" + TextUtils.htmlEncode(response) + "</MSG>"
                        + "</MRREQ>")
                val request = soapRequestdata(soapRequestData, "GetDKYC_ResponseUpdate")
                AndroidNetworking.post(MAINURL + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(request!!.toByteArray())
                    .setTag("GetDKYC_ResponseUpdate")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            Log.d(TAG, response)
                            closeProgressDialog()
                            // The dialog is closed before this check, so an empty reply only ends
                            // the wait and shows nothing.
                            if (response.isEmpty()) return
                            try {
                                // The JSON is cut out of the SOAP text the same way as in
                                // GetAccesKey. A reply without braces throws, and the catch shows
                                // error_occured.
                                val respopnse = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jobj = JSONObject(respopnse)
                                Log.d(TAG, "$jobj")
                                val MRRESP = jobj.getJSONObject("MRRESP")
                                val STCode = MRRESP.getInt("STCODE")
                                if (STCode == 0) {
                                    val STmsg = MRRESP.getString("STMSG")
                                    toastValidationMessage(
                                        this@HomePage,
                                        MRRESP.getString("STMSG"),
                                        R.drawable.succes
                                    )
                                } else {
                                    toastValidationMessage(
                                        this@HomePage,
                                        MRRESP.getString("STMSG"),
                                        R.drawable.error
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@HomePage,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }

                        // Network failures close the dialog and show the error_occured toast. The
                        // error body is logged only when errorCode is non-zero.
                        override fun onError(anError: ANError) {
                            if (anError.errorCode != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.errorCode)
                                Log.d(TAG, "onError errorBody : " + anError.errorBody)
                                Log.d(TAG, "onError errorDetail : " + anError.errorDetail)
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.errorDetail)
                            }
                            closeProgressDialog()
                            toastValidationMessage(
                                this@HomePage, resources.getString(R.string.error_occured),
                                R.drawable.error
                            )
                        }
                    })
            }
        } catch (e: java.lang.Exception) {
            // Exceptions raised while building the request, such as a null result from
            // soapRequestdata, are only printed, and nothing is shown to the user.
            e.printStackTrace()
        }
    }

    override fun onClearControl() {}

}
