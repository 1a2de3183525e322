/*
 * Forgot-password screen: it checks the entered mobile number and, when a connection is available,
 * sends a FORPAS request through the web service, then shows the server's reply. Because it
 * extends plain Activity, it creates its own BaseActivity instance only to reach the toast,
 * connectivity and web service helpers.
 */
package com.pridatra

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall

import org.json.JSONObject

class ForgetPwd : Activity() {
    var forgotButton: Button? = null
    var mobileno: EditText? = null
    var email: EditText? = null
    var smspin: EditText? = null
    var baseActivity: BaseActivity? = null
    var ba: BaseActivity? = null

    var resString :String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgetpwd)

        // Used here only as a holder of helper methods; this screen never starts it as an
        // activity.
        baseActivity= BaseActivity()
        forgotButton = findViewById(R.id.btn_forgot) as Button
        mobileno = findViewById(R.id.mobileno) as EditText
        smspin = findViewById(R.id.smspin) as EditText
        email = findViewById(R.id.email) as EditText

        forgotButton!!.setOnClickListener{
            // Checks run in order: empty first, then a length of exactly 10. For example, a
            // 9-character entry passes the first check and stops at the second with the digit
            // message.
            if (mobileno!!.text.toString().length == 0) {
                baseActivity!!.toastValidationMessage(this@ForgetPwd, resources.getString(R.string.plsentermobileno), R.drawable.error)
                mobileno!!.requestFocus()
                return@setOnClickListener
            }

            if (mobileno!!.text.toString().length != 10) {
                baseActivity!!.toastValidationMessage(this@ForgetPwd, resources.getString(R.string.plsenterdigitmobno), R.drawable.error)
                mobileno!!.requestFocus()
                return@setOnClickListener
            }



            try {
                // Without a connection only a toast is shown and no request is sent.
                if (baseActivity!!.isInternetConnected(this)) {
                    // The request carries the typed number, an empty EMAIL and a fixed SMSPWD; the
                    // reply comes back in getForgotpass.
                    baseActivity!!.CommonWebnosoapservice(this@ForgetPwd,"<MRREQ><MOBILENO>"+ mobileno!!.text + "</MOBILENO><REQTYPE>FORPAS</REQTYPE><EMAIL></EMAIL><SMSPWD>6732</SMSPWD></MRREQ>","ForgotPassword","service.asmx/",
                            object : Websercall {
                                override fun websercallback(jsonobj: JSONObject) {
                                    getForgotpass(jsonobj)
                                }
                            })
                } else
                {
                   baseActivity!!.toastValidationMessage(this@ForgetPwd,resources.getString(R.string.checkinternet), R.drawable.error)
                }

            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }

        }
    }
    /**
     * STCODE 0 shows STMSG in a dialog, whose OK button sets RESULT_OK and closes the screen. Any
     * other code shows STMSG as an error toast and keeps the screen open. A missing key ends in
     * the printed exception.
     */
    internal fun getForgotpass(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                val builder = AlertDialog.Builder(this@ForgetPwd)
                builder.setTitle(R.string.app_name)
                builder.setMessage(stmsg)
                builder.setPositiveButton("OK") { dialog, which ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                builder.show()
            } else
               baseActivity!!.toastValidationMessage(this@ForgetPwd,stmsg, R.drawable.error)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
