/*
 * Validates the current PIN and a new one when the button is tapped and sends the new PIN through
 * CommonWebservice. On STCODE 0 it stores the PIN in GeSe.smspwd and clears the fields; otherwise
 * the server's STMSG is shown. Back leads to HomePage.
 */
package com.pridatra

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import org.json.JSONObject

/**
 * Change SMS PIN (profile menu and drawer): the current PIN (checked as every PIN entry is), a new
 * 4-digit PIN twice; the service method ChangeSMSPin. On success the session's requests carry the
 * new PIN.
 */
class ChangeSMSPin : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_smspin)
        useToolbar(resources.getString(R.string.change_smspin))
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        val oldPin = findViewById<EditText>(R.id.edt_oldpin)
        val newPin = findViewById<EditText>(R.id.edt_newpin)
        val confirmPin = findViewById<EditText>(R.id.edt_confirmpin)

        findViewById<Button>(R.id.btn_changepin).setOnClickListener {
            val new = newPin.text.toString()
            // The first failing check wins, and an empty string means all checks passed. The
            // current PIN is judged by checkSMSPin, and its failure text comes from
            // getErrorSMSPin.
            val message = when {
                !checkSMSPin(this, oldPin.text.toString()) -> getErrorSMSPin()
                // The new PIN must be exactly four characters, each a digit: "1234" passes, while
                // "12a4" and "12345" fail. Char.isDigit also counts digits of other scripts.
                new.length != 4 || !new.all { it.isDigit() } -> resources.getString(R.string.plsdigitsmspin)
                new != confirmPin.text.toString() -> resources.getString(R.string.pinnotmatch)
                else -> ""
            }
            if (message.isNotEmpty()) {
                toastValidationMessage(this, message, R.drawable.error)
                return@setOnClickListener
            }
            // No encoding is applied because the checks above leave only digit characters in the
            // PIN.
            CommonWebservice(this, "<REQTYPE>CHPIN</REQTYPE><NEWPIN>$new</NEWPIN>", "ChangeSMSPin", "service.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    if (jsonobj.getInt("STCODE") == 0) {
                        GeSe.smspwd = new
                        oldPin.setText("")
                        newPin.setText("")
                        confirmPin.setText("")
                        toastValidationMessage(this@ChangeSMSPin, jsonobj.getString("STMSG"), R.drawable.succes)
                    } else {
                        toastValidationMessage(this@ChangeSMSPin, jsonobj.getString("STMSG"), R.drawable.error)
                    }
                }
            })
        }
    }

    override fun onBackPressed() {
        // Same return as ChangePassword: CLEAR_TOP to HomePage with backpage "profile", then
        // finish.
        val home = Intent(this, HomePage::class.java)
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        home.putExtra("backpage", "profile")
        startActivity(home)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
