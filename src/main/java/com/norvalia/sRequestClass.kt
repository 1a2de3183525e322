/*
 * Builds XML request strings, each wrapped in an MRREQ element, for beneficiary, transaction-list,
 * refund, bank-list and proof requests. Every builder reads the shared GeSe.mobno plus a password
 * field at call time, so GeSe must be filled in before any builder runs. Caller-supplied text
 * fields go through xmlEscape, while request types and integer values are inserted directly.
 */
package com.norvalia

import com.norvalia.GetSet.CommonGeSe.GeSe

open class sRequestClass {
    open fun getLoginRequest(
        UserId: String,
        password: String,
        model: String,
        androidos: String,
        appVersion: Int,
        otpStatus: Int
    ): String = ""

    /**
     * The five free-text arguments are trimmed of whitespace and control characters (every char <=
     * ' '), then escaped. reqType, selectedBid and isVerify are not escaped. The password comes
     * from GeSe.loginPassword.
     */
    fun getIPAddBeneficiary(
        reqType: String,
        senderMobno: String,
        rec_name: String,
        rec_mob: String,
        rec_acno: String,
        rec_ifsc: String,
        selectedBid: Int,
        isVerify: Int
    ): String {
        return "<MRREQ><REQTYPE>$reqType</REQTYPE><MOBILENO>${GeSe.mobno.trim()}</MOBILENO><SMSPWD>${GeSe.loginPassword.trim()}</SMSPWD><CM>${xmlEscape(senderMobno.trim { it <= ' ' })}</CM><RNM>${xmlEscape(rec_name.trim { it <= ' ' })}</RNM><RMNO>${xmlEscape(rec_mob.trim { it <= ' ' })}</RMNO><ACNO>${xmlEscape(rec_acno.trim { it <= ' ' })}</ACNO><IFSC>${xmlEscape(rec_ifsc.trim { it <= ' ' })}</IFSC><BKID>$selectedBid</BKID><ISVE>$isVerify</ISVE></MRREQ>"
    }

    /**
     * Uses GeSe.smspwd rather than loginPassword, and always sends MEMBERCODE empty. The from and
     * to dates are passed through without parsing or checking.
     */
    fun gettreceiveList(from: String, to: String, status: Int): String {
        return "<MRREQ><REQTYPE>TRL</REQTYPE><MOBILENO>${GeSe.mobno.trim()}</MOBILENO><SMSPWD>${GeSe.smspwd.trim()}</SMSPWD><MEMBERCODE></MEMBERCODE><FDT>${xmlEscape(from.trim { it <= ' ' })}</FDT><TDT>${xmlEscape(to.trim { it <= ' ' })}</TDT><ST>$status</ST></MRREQ>"
    }

    fun getNTDRefundRequest(reqType: String, trnNo: String): String {
        return "<MRREQ><REQTYPE>$reqType</REQTYPE><MOBILENO>${GeSe.mobno.trim()}</MOBILENO><SMSPWD>${GeSe.smspwd.trim()}</SMSPWD><TID>${xmlEscape(trnNo.trim { it <= ' ' })}</TID></MRREQ>"
    }

    /**
     * Replaces the five XML-reserved characters with entities so free-text fields cannot close or
     * inject tags in the request; e.g. "A&B" becomes "A&amp;B". Other characters pass through
     * unchanged.
     */
    private fun xmlEscape(value: String): String {
        // The input length is only a starting capacity, since each escaped character grows to four
        // to six characters.
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&apos;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    fun getbanklist(reqtype: String, type: Int): String {
        // Only type 0 leaves out the TYPE element; any other value, including negatives, is
        // appended. For example, type 2 adds <TYPE>2</TYPE> after SMSPWD.
        return if (type == 0) {
            ("<MRREQ><REQTYPE>" + reqtype.trim { it <= ' ' } + "</REQTYPE><MOBILENO>" + GeSe.mobno.trim() + "</MOBILENO>" +
                    "<SMSPWD>" + GeSe.loginPassword.trim() + "</SMSPWD></MRREQ>")
        } else ("<MRREQ><REQTYPE>" + reqtype.trim { it <= ' ' } + "</REQTYPE><MOBILENO>" + GeSe.mobno.trim() + "</MOBILENO>" +
                "<SMSPWD>" + GeSe.loginPassword.trim() + "</SMSPWD><TYPE>" + type + "</TYPE></MRREQ>")
    }

    /**
     * Produces the same envelope as getbanklist with type 0.
     */
    fun getProof(reqtype: String): String {
        return ("<MRREQ><REQTYPE>" + reqtype.trim { it <= ' ' } + "</REQTYPE><MOBILENO>" + GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + GeSe.loginPassword.trim() + "</SMSPWD></MRREQ>")
    }
}
