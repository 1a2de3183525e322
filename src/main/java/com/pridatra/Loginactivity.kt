/*
 * Shows the login screen, makes sure device coordinates are stored in GeSe, checks the typed
 * credentials, and sends an XML login request through Loginlib. onCreate requests location
 * permission or reads a location, sets up the listeners, and pre-fills any remembered credentials
 * from DatabaseHelper. getlocation uses the last known fix and otherwise falls back to
 * requestPermission, which starts one live update through EasyLocationUtility. The sign-in handler
 * checks the location first, then the credentials. After that it saves or clears the remembered
 * login, picks the OTP flag from the local OTP table and calls LoginRequest. The user and pwd
 * fields must be assigned before LoginRequest runs, because it reads them.
 */
package com.pridatra

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.SessionManage
import com.norvalia.sRequestClass
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener
import java.util.ArrayList

/**
 * Implements PermissionListener so that the PermissionHelper built in requestPermission can report
 * its results back to this activity.
 */
class Loginactivity : Activity(), PermissionListener {
    var requestclass: sRequestClass? = null
    lateinit var PERMISSIONS: Array<String>
    lateinit var user: String
    lateinit var pwd: String
    var db: DatabaseHelper? = null
    /**
     * Holds an apostrophe, a double quote and a space. A password containing any of these gets a
     * warning while it is typed and is rejected at sign-in.
     */
    var chars = charArrayOf('\'', '"',' ')
    var session: SessionManage? = null
    protected var locationManager: LocationManager? = null
    var longitude = 0.0
    var latitude = 0.0
    var accurcy = 0.0
    var provider: String? = null
    private var locationUtility: EasyLocationUtility? = null
    private var permissionHelper: PermissionHelper? = null
    var baseActivity: BaseActivity? = null
    lateinit var PhoneModel: String
    lateinit var AndroidVersion: String
    /**
     * Parsed from the string "17" in onCreate and sent as the VER element of the login XML.
     */
    var AppVersionCode = 0

    @SuppressLint("MissingInflatedId", "MissingPermission", "QueryPermissionsNeeded")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loginactivity)
        val Comfun = CommonGeSe()
        PhoneModel = Build.MODEL
        AndroidVersion = Build.VERSION.RELEASE
        // Must stay a numeric string, because the next line parses it with toInt and would throw
        // otherwise.
        Comfun.app_verncode = "17"
        AppVersionCode = Comfun.app_verncode.toInt()
        Comfun.app_version = "2.6"
        baseActivity = BaseActivity()
        val footerTextView = findViewById<TextView>(R.id.footer_login)
        val signInButton = findViewById<TextView>(R.id.btn_login)
        val edtUserName = findViewById<EditText>(R.id.edt_username)
        val edtPassword = findViewById<EditText>(R.id.edt_password)
        val rememberCheckBox = findViewById<CheckBox>(R.id.chkRem)
        val tvForgotPassword = findViewById<TextView>(R.id.forgot_password)
        val btnSignUp = findViewById<TextView>(R.id.btn_signup)


        val bmf = BaseActivity()
        // This local array shadows the lateinit field of the same name. The field is only assigned
        // later, in getlocation's fallback path.
        val PERMISSIONS = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        // Request code 1 shows the system permission dialog when either permission is missing.
        // Once both are granted, the coordinates are read at once.
        if (!bmf.hasPermissions(this@Loginactivity, *PERMISSIONS)) {
            ActivityCompat.requestPermissions(
                this,
                PERMISSIONS,
                1
            )
        } else {
            getlocation()
        }
        footerTextView.text =
            " Version : " + Comfun.app_verncode + "(" + Comfun.app_version + ")"

        tvForgotPassword.setOnClickListener {
            val forgetPasswordIntent = Intent(this, ForgetPwd::class.java)
            startActivityForResult(forgetPasswordIntent, 1)
        }

        edtPassword.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Warns as soon as a forbidden character appears, without changing the text. For
            // example, typing "ab c" shows the toast when the space is entered. The sign-in
            // handler enforces the same rule.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val newStr = s.toString()
                var errorCheck = 0
                chars.forEach {
                    if (newStr.contains(it.toString())) {
                        errorCheck = 1
                    }
                }
                if (errorCheck == 1) {
                    bmf.toastValidationMessage(
                        this@Loginactivity, resources.getString(R.string.pwd_errormsg),
                        R.drawable.error
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Must be created before the click handler and before the remembered-credentials read at
        // the end of onCreate, since both use db.
        db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
        // Pressing the right-hand drawable shows the password, releasing hides it again
        edtPassword.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the right-hand drawable. A touch counts when
                // rawX falls within that drawable's width of the right edge. For example, with
                // right = 1000 and a 60-pixel icon, rawX must be at least 940. Returning true
                // consumes that event.
                if (event.rawX >= edtPassword.right - edtPassword.compoundDrawables[2].bounds.width()) {
                    edtPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    return@OnTouchListener true
                }
            } else if (event.action == MotionEvent.ACTION_DOWN) {
                if (event.rawX >= edtPassword.right - edtPassword.compoundDrawables[2].bounds.width()) {
                    edtPassword.inputType = InputType.TYPE_CLASS_TEXT
                    return@OnTouchListener true
                }
            }
            false
        })

        signInButton.setOnClickListener(View.OnClickListener {
            // The check only fails when both coordinates are empty. In that case it requests
            // permission or fetches a location again and abandons this tap, so the user has to tap
            // once more after a fix arrives.
            if (GeSe.longitude.isEmpty()
                && GeSe.latitude.isEmpty()
            ) {
                val PERMISSIONS = arrayOf(
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
                )
                if (!bmf.hasPermissions(this@Loginactivity, *PERMISSIONS)) {
                    ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS,
                        1
                    )
                } else {
                    getlocation()
                }
                return@OnClickListener
            }
            else if (edtUserName.text.toString().length == 0) {
                bmf.toastValidationMessage(
                    this@Loginactivity, resources.getString(R.string.plsenteruseid),
                    R.drawable.error
                )
                edtUserName.requestFocus()
                return@OnClickListener
            }
            else if (edtPassword.text.toString().length == 0) {
                bmf.toastValidationMessage(
                    this@Loginactivity, resources.getString(R.string.plsenterpassword),
                    R.drawable.error
                )
                edtPassword.requestFocus()
                return@OnClickListener
            }
            else if (edtPassword.text.toString().length > 0) {
                for (c in chars) {
                    if (edtPassword.text.toString().contains(c.toString())) {
                        bmf.toastValidationMessage(
                            this@Loginactivity,
                            resources.getString(R.string.pwd_errormsg),
                            R.drawable.error
                        )
                        return@OnClickListener
                    }
                }
            }
            // Every username character must pass Char.isLetterOrDigit. For example, "ab_1" fails
            // at the underscore. The loop keeps scanning after a failure, but the result stays the
            // same.
            if (edtUserName.text.toString().length > 0) {
                var errorcheck = 0
                for (i in 0 until edtUserName.text.toString().length) {
                    if (!edtUserName.text.toString().get(i).isLetterOrDigit()) {
                        errorcheck = 1
                    }
                }
                if (errorcheck == 1) {
                    bmf.toastValidationMessage(
                        this@Loginactivity, resources.getString(R.string.uid_error),
                        R.drawable.error
                    )
                    edtUserName.requestFocus()
                    return@OnClickListener
                }
            }
            // When the box is checked, the user-info table is cleared before the current pair is
            // inserted, so the stale login is replaced. When it is unchecked, the table is only
            // cleared, so the next launch shows empty fields.
            if (rememberCheckBox.isChecked) {
                db?.deleteData(db?.getSqtable_UserInfo()!!)
                db?.insertLoginDetail(edtUserName.text.toString(), edtPassword.text.toString())
            } else {
                db?.let { database ->
                    database.deleteData(database.getSqtable_UserInfo()!!)
                }
            }

            user = edtUserName.text.toString()
            pwd = edtPassword.text.toString()
            // Looks up the OTP-status table for a row whose mobile column equals the typed user
            // ID. A match sends OTP 0, while no match or a null cursor sends OTP 1.
            val dtOtp: Cursor? = db?.getParticularRecord(db?.getSqtable_OTPStatus()!!,
                db?.COLUMN_MOBILE!!,user)
            // The cursor is closed on both the online and the offline path.
            if (bmf.isInternetConnected(this)) {
                val strLoginXML: String
                if (dtOtp != null && dtOtp.count > 0) {
                    // Each field is trimmed of leading and trailing characters up to the space
                    // character. Only the password is HTML-encoded, so "a&b" is sent as "a&amp;b".
                    // The user ID was already limited to letters and digits.
                    strLoginXML = ("<MRREQ><REQTYPE>LOGIN</REQTYPE>"
                            + "<USERID>" + user.trim({ it <= ' ' }) + "</USERID><PWD>" + TextUtils.htmlEncode(pwd.trim({ it <= ' ' })) + "</PWD>" + "<MODEL>" + PhoneModel.trim(
                        { it <= ' ' }) + "</MODEL>" + "<OS>" + AndroidVersion.trim({ it <= ' ' }) + "</OS>" + "<VER>" + AppVersionCode + "</VER>" +
                            "<OTP>0</OTP><LAT>" + GeSe.latitude + "</LAT><LONG>" + GeSe.longitude + "</LONG>" + "</MRREQ>")
                } else {
                    strLoginXML = ("<MRREQ><REQTYPE>LOGIN</REQTYPE>"
                            + "<USERID>" + user.trim({ it <= ' ' }) + "</USERID><PWD>" + TextUtils.htmlEncode(pwd.trim({ it <= ' ' })) + "</PWD>" + "<MODEL>" + PhoneModel.trim(
                        { it <= ' ' }) + "</MODEL>" + "<OS>" + AndroidVersion.trim({ it <= ' ' }) + "</OS>" + "<VER>" + AppVersionCode + "</VER>" +
                            "<OTP>1</OTP><LAT>" + GeSe.latitude + "</LAT><LONG>" + GeSe.longitude + "</LONG>" + "</MRREQ>")
                }
                // Uses the user and pwd fields assigned just above. The request is named
                // "DoLogin".
                LoginRequest(this, strLoginXML, "DoLogin")
                assert(dtOtp != null)
                dtOtp!!.close()
            } else {
                dtOtp?.close()
                bmf.toastValidationMessage(
                    this@Loginactivity, resources.getString(R.string.checkinternet),
                    R.drawable.error
                )
            }
        })
        // Pre-fills the form from the first row of the user-info table and ticks the remember box,
        // so an untouched form re-saves the same credentials on sign-in.
        val c: Cursor? = db?.getRecordList(db?.getSqtable_UserInfo()!!)
        if (c!!.count > 0) {
            c.moveToFirst()

            user = c.getString(
                c.getColumnIndex(
                    db?.getCOLUMN_UserID()!!
                )
            )
            pwd = c.getString(
                c.getColumnIndex(
                    db?.getCOLUMN_Password()!!
                )
            )
            edtUserName.setText(user)
            edtPassword.setText(pwd)
            rememberCheckBox.isChecked = true
        }
        c.close()
    }

    /**
     * Copies the credentials into GeSe loginId and loginPassword, then passes the XML, the method
     * name and the credentials to Loginlib.callData.
     */
    private fun LoginRequest(context: Context, resStr: String, methodname: String) {
        GeSe.loginId = user
        GeSe.loginPassword = pwd
        val loginLib = Loginlib(context)
        loginLib.callData(resStr, methodname, user, pwd)
    }

    /**
     * Back opens the launcher home screen instead of a previous screen, then finishes this
     * activity.
     */
    override fun onBackPressed() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(startMain)
        finish()
    }
    /**
     * Does nothing unless both fine and coarse location are granted.
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this@Loginactivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this@Loginactivity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            // Coarse accuracy with no cost allowed. Passing false means a disabled provider may be
            // chosen. checkNotNull throws IllegalStateException if no provider matches.
            val bestProvider = checkNotNull(locationManager.getBestProvider(criteria, false))
            val location = locationManager.getLastKnownLocation(bestProvider)
            if (location != null) {
                // The values are stored as strings. For example, a longitude of 77.5 becomes
                // "77.5", and accuracy is stored in metres.
                GeSe.longitude = "" + location.longitude
                GeSe.latitude = "" + location.latitude
                GeSe.accuracy = "" + location.accuracy
            }
            else{
                locationUtility = EasyLocationUtility(this@Loginactivity)
                // Sets the field that requestPermission checks, before asking for a live fix
                // because no last known location was cached.
                PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                requestPermission(PERMISSIONS)
            }
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    //Use this functions for request permission process
    private fun requestPermission(permissions: Array<String>) {
        // If fine location is still missing, PermissionHelper asks with request code 5000 and
        // sends its result to the listener methods. The method returns without starting updates.
        if (!baseActivity!!.hasPermissions(this, *PERMISSIONS)) {
            //Request for permission
            permissionHelper = PermissionHelper.Builder()
                .with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()

            permissionHelper!!.requestPermissions()
            return
        }

        //Call this function to get location update
        if (locationUtility!!.permissionIsGranted()) {
            locationUtility!!.checkDeviceSettings(1)
            // The first result stores the coordinates and stops the updates, so only one fix is
            // taken. On a failed request nothing is stored, and the sign-in handler keeps asking
            // for a location.
            locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                override fun onLocationResult(location: Location) {
                    GeSe.longitude =
                        location.longitude.toString()
                    GeSe.latitude =
                        location.latitude.toString()
                    GeSe.accuracy =
                        location.accuracy.toString()
                    locationUtility!!.stopLocationUpdates()
                }

                override fun onFailedRequest(result: String) {
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onPermissionsGranted(
        requestCode: Int, acceptedPermissionList: ArrayList<String?>?
    ) {
        TODO("Not yet implemented")
    }

    override fun onPermissionsDenied(
        requestCode: Int, deniedPermissionList: ArrayList<String?>?
    ) {
        TODO("Not yet implemented")
    }
}
