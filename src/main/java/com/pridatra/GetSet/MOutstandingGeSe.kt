/*
 * One outstanding row per firm, with every figure and identifier kept as nullable text.
 */
package com.pridatra.GetSet

class MOutstandingGeSe {
    var firmname: String? = ""
    var refill: String? = ""
    var received: String? = ""
    var debit: String? = ""
    var outstanding: String? = ""
    var mid: String? = ""
    var mcode: String? = ""
    var balance: String? = ""
}
