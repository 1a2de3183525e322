/*
 * Discount is lateinit, so reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.pridatra.GetSet

class MyCommissionGeSe {
    var ServiceName = ""
    var ServiceTotal = ""
    lateinit var Discount: ArrayList<String>
}
