package com.pridatra

/**
 * One mini statement entry. All fields are raw strings and start out empty.
 */
class MINIStatemntGese {
    var date: String = ""
    var txntyp: String = ""
    var amount: String = ""
    var narration: String = ""
}
