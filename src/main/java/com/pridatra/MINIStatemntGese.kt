/*
 * Holds four text fields, Date, Txntyp, Amount and Narration, each starting empty.
 */
package com.pridatra

class MINIStatemntGese {
    var Date: String = ""
    var Txntyp: String = ""
    var Amount: String = ""
    var Narration: String = ""
}
