/*
 * Holds one shared, nullable PickerManager in a single eagerly created instance.
 */
package com.pridatra

class GlobalHolder private constructor() {
    var pickerManager: PickerManager? = null

    companion object {
        val instance = GlobalHolder()
    }
}
