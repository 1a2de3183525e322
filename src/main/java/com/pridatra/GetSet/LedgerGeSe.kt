/*
 * One ledger line: date, perticular, credit, debit and balance, all as text.
 */
package com.pridatra.GetSet

class LedgerGeSe {
    var trndate: String? = ""
    var perticular: String? = ""
    var credit: String? = ""
    var debit: String? = ""
    var balance: String? = ""
}
