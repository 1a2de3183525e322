/*
 * Holds a BaseActivity instance only to borrow its URL, SOAP envelope, progress dialog, toast and
 * menu tables. callData makes one network round trip; the answer is cut out of the SOAP reply and
 * parsed as JSON, and signedIn copies the member record into GeSe and starts HomePage. Menus need
 * two calls in order: setHashMap builds the code-to-entry map in menus, then setFunctions filters
 * it by GeSe.rights into the Constvalue lists.
 */
package com.pridatra

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.norvalia.BaseActivity
import com.norvalia.BaseActivity.Constvalue
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import org.json.JSONObject

/**
 * The sign-in of the login screen and the home menus it leaves behind.
 * callData posts the login request (a whole MRREQ) as SOAP to service.asmx the way BaseActivity
 * does; on STCODE 0 the answer fills GeSe and HomePage opens (its default tab), otherwise STMSG is
 * shown. setHashMap and setFunctions fill the home menu lists from BaseActivity's menu tables,
 * keeping the entries whose codes are in the user's rights.
 */
class Loginlib(private val context: Context) {
    private val base = BaseActivity()
    /**
     * Null until setHashMap runs; calling setFunctions before that yields empty lists.
     */
    private var menus: HashMap<String, AdapterHomepageGeSe>? = null

    /**
     * One menu table: names, codes and icons are parallel arrays read at the same index, so names
     * and icons must be at least as long as codes.
     */
    private class Table(val names: Array<out String?>, val codes: Array<String>, val icons: IntArray)

    fun callData(request: String, method: String, user: String, pwd: String) {
        /**
         * The dialog is closed on both the response path and the error path.
         */
        base.showProgressDialog(context)
        AndroidNetworking.post(base.MAINURL + "service.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(base.soapRequestdata(request, method)!!.toByteArray())
            .setTag(method)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    base.closeProgressDialog()
                    try {
                        // The start index skips the opening tag, whose length is the method name
                        // plus 8 ("<" and "Result>"): for a method "Login" the tag "<LoginResult>"
                        // has 13 characters. Any exception from substring, JSONObject or the
                        // getters in signedIn ends in the catch and the generic error toast.
                        val result = response.substring(
                            response.indexOf("<" + method + "Result>") + method.length + 8,
                            response.indexOf("</" + method + "Result>")
                        )
                        signedIn(JSONObject(result), user, pwd)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        base.toastValidationMessage(context, context.getString(R.string.error_occured), R.drawable.error)
                    }
                }

                override fun onError(anError: ANError) {
                    base.closeProgressDialog()
                    anError.printStackTrace()
                    base.toastValidationMessage(context, context.getString(R.string.error_occured), R.drawable.error)
                }
            })
    }

    private fun signedIn(answer: JSONObject, user: String, pwd: String) {
        // A nonzero STCODE leaves GeSe untouched and starts nothing, so the user stays where they
        // are and sees the server's message.
        if (answer.getInt("STCODE") != 0) {
            base.toastValidationMessage(context, answer.getString("STMSG"), R.drawable.error)
            return
        }
        // On success STMSG is an object, not a message, and user and pwd are stored only now. A
        // missing key throws part-way through and leaves set the fields already copied.
        val member = answer.getJSONObject("STMSG")
        GeSe.loginId = user
        GeSe.loginPassword = pwd
        GeSe.memberId = member.getString("MEMBERID")
        GeSe.MemberCode = member.getString("MEMBERCODE")
        GeSe.firstName = member.getString("FIRSTNAME")
        GeSe.lastName = member.getString("LASTNAME")
        GeSe.firm = member.getString("FIRMNAME")
        GeSe.firmAddress = member.getString("ADDRESS")
        GeSe.firmEmail = member.getString("EMAIL")
        GeSe.aadharNo = member.getString("AADHARNO")
        GeSe.panCardNo = member.getString("PANNO")
        GeSe.pincode = member.getString("PINCODE")
        GeSe.CUcity = member.getString("CITY")
        GeSe.stateID = member.getInt("STATEID")
        GeSe.mobno = member.getString("MOBILENO")
        GeSe.smspwd = member.getString("SMSPWD")
        GeSe.bal = member.getString("BALANCE")
        GeSe.membertype = member.getString("MEMBERTYPE")
        GeSe.RTLevel = member.getString("RTLEVEL")
        // RIGHTS is a comma-separated code list: "A1,B2" becomes ["A1","B2"]. Codes are later
        // matched by exact string, so spaces around a code would stop it matching.
        GeSe.rights = member.getString("RIGHTS").split(",").toTypedArray()
        GeSe.KYCS = member.getInt("KYCS")
        GeSe.KYCM = member.getString("KYCM")
        GeSe.loginLogId = member.getString("LOGINLOGID")
        GeSe.CUmobile = member.getString("CUMOBILE")
        GeSe.CUemail = member.getString("CUEMAIL")
        GeSe.CUadd1 = member.getString("CUADD1")
        GeSe.CUadd2 = member.getString("CUADD2")
        GeSe.CUadd3 = member.getString("CUADD3")
        GeSe.chatTitle = member.getString("CHATTITLE")

        val home = Intent(context, HomePage::class.java)
        home.putExtra("backpage", "")
        context.startActivity(home)
        // Only an Activity context gets the slide transition and is finished; from any other
        // context HomePage is just started.
        if (context is Activity) {
            context.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
            context.finish()
        }
    }

    private fun home() = listOf(
        Table(base.addedRTHomeList(context), base.RTMenuCode(), base.RTDrwableListThemeDefault()),
        Table(base.addedSDHomeList(context), base.SDMenuCode(), base.SDDrwableListThemeDefault()),
        Table(base.addedDTHomeList(context), base.DTMenuCode(), base.DTDrwableListThemeDefault())
    )

    private fun recharge() = listOf(Table(base.addedRTRechargeList(context), base.RTRechargeMenuCode(), base.RTRechargeDrwableListThemeDefault()))

    private fun otherUtility() = listOf(Table(base.addedRTOtherUtiltyList(context), base.RTOtherUtiltyMenuCode(), base.RTOtherUtiltyDrwableListThemeDefault()))

    private fun booking() = listOf(Table(base.addedRTBookingList(context), base.RTBookingMenuCode(), base.RTBookingDrwableListThemeDefault()))

    private fun digital() = listOf(Table(base.addedRTDigitalList(context), base.RTMenuCodeDigital(), base.RTDrwableListDigital()))

    /** Every menu entry of every table, by its code. */
    fun setHashMap() {
        val map = HashMap<String, AdapterHomepageGeSe>()
        // All tables go into one map, so a code present in two tables keeps the entry of the later
        // one.
        for (table in home() + recharge() + otherUtility() + booking() + digital()) {
            for (i in table.codes.indices) {
                val entry = AdapterHomepageGeSe()
                entry.name = table.names[i]
                entry.id = table.icons[i]
                map[table.codes[i]] = entry
            }
        }
        menus = map
    }

    /** The home lists anew: each table's entries that the user's rights allow, in the table's order. */
    fun setFunctions() {
        // Each call builds new lists that replace the previous ones rather than adding to them.
        Constvalue.homeiconArray = allowed(home())
        Constvalue.rechargeiconArray = allowed(recharge())
        Constvalue.otherutilityiconArray = allowed(otherUtility())
        Constvalue.bookingiconArray = allowed(booking())
        Constvalue.digitalbankiconArray = allowed(digital())
    }

    private fun allowed(tables: List<Table>): ArrayList<AdapterHomepageGeSe> {
        // With no rights, every list comes out empty.
        val rights = GeSe.rights ?: arrayOf()
        val list = ArrayList<AdapterHomepageGeSe>()
        for (table in tables) {
            // The order follows the tables and then each table's codes, not the order of the
            // rights. A code repeated across tables of one list is added once per occurrence.
            for (code in table.codes) {
                if (rights.contains(code)) menus?.get(code)?.let { list.add(it) }
            }
        }
        return list
    }
}
