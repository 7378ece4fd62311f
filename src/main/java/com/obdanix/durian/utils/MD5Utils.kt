package com.obdanix.durian.utils

import java.util.TreeMap

object MD5Utils {
    /** The map's entries in key order, as the signature string needs them. */
    fun sortMap(map: Map<String, String>): Map<String, String> = TreeMap(map)
}
