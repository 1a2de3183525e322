package com.pridatra.GetSet

/**
 * One top-up request row; every field is text that defaults to "".
 */
class TopupRecListGeSe {
    var Orderdate: String? = ""
    var Orderamt: String? = ""
    var Paymode: String? = ""
    var Topupdate: String? = ""
    var Topupamt: String? = ""
    var Topupby: String? = ""
    var Walletnm: String? = ""
    var Status: String? = ""
    var Remarks: String? = ""
    var Orderid: String? = ""
}
