package com.obdanix.durian.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyBoardUtils {
    /** Whether the soft keyboard was open for the focused view; it is closed if so. */
    fun isSoftInputShow(activity: Activity): Boolean {
        val focus = activity.currentFocus ?: return false
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
