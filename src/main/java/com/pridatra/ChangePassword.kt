/*
 * Validates the three password fields when the button is tapped and sends the change through
 * CommonWebservice. On STCODE 0 it stores the new password in GeSe and clears the form; any other
 * code shows the server's STMSG. Back leads to HomePage rather than to the previous screen.
 */
package com.pridatra

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import org.json.JSONObject

/**
 * Change password (profile menu and drawer): the current password, the new one twice; the service
 * method ChangePassword. On success the session signs in with the new password from then on.
 */
class ChangePassword : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_password)
        useToolbar(resources.getString(R.string.change_pwd))
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        val oldPwd = findViewById<EditText>(R.id.edt_oldpwd)
        val newPwd = findViewById<EditText>(R.id.edt_newpwd)
        val confirmPwd = findViewById<EditText>(R.id.edt_confirmpwd)

        findViewById<Button>(R.id.btn_changepwd).setOnClickListener {
            val old = oldPwd.text.toString()
            val new = newPwd.text.toString()
            // Checks run in order and the first failure picks the message; 0 stands for "all
            // passed". For old "a1", new "my pass" and any confirmation, the space gives
            // pwd_errormsg before the mismatch check is reached.
            val message = when {
                old.isEmpty() -> R.string.plsenteroldpwd
                new.isEmpty() -> R.string.plsenternewpwd
                new.contains('\'') || new.contains('"') || new.contains(' ') -> R.string.pwd_errormsg
                new != confirmPwd.text.toString() -> R.string.pwdnotmatch
                else -> 0
            }
            if (message != 0) {
                toastValidationMessage(this, resources.getString(message), R.drawable.error)
                return@setOnClickListener
            }
            // htmlEncode escapes characters such as < and & so that neither password can break the
            // XML request fragment. Quotes and spaces are already refused in the new password.
            CommonWebservice(this, "<REQTYPE>CHPWD</REQTYPE><OLDPWD>" + TextUtils.htmlEncode(old) + "</OLDPWD><NEWPWD>" +
                    TextUtils.htmlEncode(new) + "</NEWPWD>", "ChangePassword", "service.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    if (jsonobj.getInt("STCODE") == 0) {
                        GeSe.loginPassword = new
                        // The fields are cleared only on success; on failure they keep their text
                        // for another try.
                        oldPwd.setText("")
                        newPwd.setText("")
                        confirmPwd.setText("")
                        toastValidationMessage(this@ChangePassword, jsonobj.getString("STMSG"), R.drawable.succes)
                    } else {
                        toastValidationMessage(this@ChangePassword, jsonobj.getString("STMSG"), R.drawable.error)
                    }
                }
            })
        }
    }

    override fun onBackPressed() {
        // CLEAR_TOP drops any screens above an existing HomePage and the extra passes backpage
        // "profile" to it. finish removes this screen from the stack.
        val home = Intent(this, HomePage::class.java)
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        home.putExtra("backpage", "profile")
        startActivity(home)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
