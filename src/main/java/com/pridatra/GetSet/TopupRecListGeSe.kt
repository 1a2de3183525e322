/*
 * One topup record: order and topup dates, amounts, payment mode, status and remarks, all as
 * nullable strings that start empty.
 */
package com.pridatra.GetSet

class TopupRecListGeSe {
    var orderdate: String? = ""
    var orderamt: String? = ""
    var paymode: String? = ""
    var topupdate: String? = ""
    var topupamt: String? = ""
    var topupby: String? = ""
    var walletnm: String? = ""
    var status: String? = ""
    var remarks: String? = ""
    var Orderid: String? = ""
}
