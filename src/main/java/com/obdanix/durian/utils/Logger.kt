/*
 * Passes debug messages straight to Android's Log with the given tag.
 */
package com.obdanix.durian.utils

import android.util.Log

object Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
