/*
 * Holds one record that Gettopupdata fills from reply strings, one key per field; each field
 * starts as an empty string.
 */
package com.pridatra

class LastTopupGESE {
    var firmname: String? = ""
    var contactName: String? = ""
    var mobileNo: String? = ""
    var lastTopupdate: String? = ""
    var lasttopupAMt: String? = ""
    var lastTopupBy: String? = ""
    var memberCode: String? = ""
    var activeStatus: String = ""
    var pMode: String = ""
    var bal: String = ""
    var bankingBal: String = ""
}
