/*
 * Holds one settlement report row as nullable strings, each starting empty; amounts, discount
 * figures, dates and status codes stay as text, and nothing is parsed or checked.
 */
package com.pridatra.GetSet

class AepsSettelmentreportGese {
    var TrnID: String? = ""
    var TrnDate: String? = ""
    var Trntype: String? = ""
    var Bankname: String? = ""
    var Amount: String? = ""
    var AccountNo: String? = ""
    var Remarks: String? = ""
    var ActionDate: String? = ""
    var ActionRem: String? = ""
    var DiscPer: String? = ""
    var DiscRs: String? = ""
    var TrnAmount: String? = ""
    var StatusText: String? = ""
    var StatusCode: String? = ""
}
