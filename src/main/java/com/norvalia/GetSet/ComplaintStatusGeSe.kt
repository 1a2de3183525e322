/*
 * Holds a complaint's fields as nullable strings that start empty on each instance; the nested
 * comgese singleton keeps one shared, separate set that starts as null.
 */
package com.norvalia.GetSet

class ComplaintStatusGeSe {
    var cid: String? = ""
    var description: String? = ""
    var cdate: String? = ""
    var ctype: String? = ""
    var cstatus: String? = ""
    var reply: String? = ""

    object comgese {

        var cid: String? = null
        var description: String? = null
        var cdate: String? = null
        var ctype: String? = null
        var cstatus: String? = null
        var reply: String? = null
    }

}
