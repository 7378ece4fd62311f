/*
 * Formats epoch milliseconds given as text into a date; non-numeric text makes toLong throw.
 */
package com.obdanix.durian.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /** Milliseconds (as text) to yyyy-MM-dd. */
    fun TimeYMD(millis: String): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis.toLong()))
}
