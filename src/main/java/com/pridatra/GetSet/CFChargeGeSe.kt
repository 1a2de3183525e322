/*
 * Stores one charge rule as six private nullable strings behind hand-written get and set pairs;
 * unlike the other holders here, the values start as null, and nothing is parsed or validated.
 */
package com.pridatra.GetSet

class CFChargeGeSe {
    private var chgamt: String? = null
    private var chgtype: String? = null
    private var maxamt: String? = null
    private var minamt: String? = null
    private var subtype: String? = null
    private var type: String? = null

    fun gettype(): String? {
        return type
    }

    /**
     * Only settype accepts null; the other setters take a non-null String, but every getter can
     * still return null until its setter has run.
     */
    fun settype(chtype: String?) {
        type = chtype
    }

    fun setsubtype(chsubtype: String) {
        subtype = chsubtype
    }

    fun getsubtype(): String? {
        return subtype
    }

    fun setminamt(chminamt: String) {
        minamt = chminamt
    }

    fun getminamt(): String? {
        return minamt
    }

    fun setmaxamt(chmaxamt: String) {
        maxamt = chmaxamt
    }

    /**
     * The capital M sets this name apart from the other getters, so callers must use this exact
     * spelling.
     */
    fun getMaxamt(): String? {
        return maxamt
    }

    fun setchgtype(chchgtype: String) {
        chgtype = chchgtype
    }

    fun getchgtype(): String? {
        return chgtype
    }

    fun setchgamt(chchgamt: String) {
        chgamt = chchgamt
    }

    fun getchgamt(): String? {
        return chgamt
    }
}
