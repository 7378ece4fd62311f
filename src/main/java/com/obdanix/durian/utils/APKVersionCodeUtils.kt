package com.obdanix.durian.utils

import android.content.Context

object APKVersionCodeUtils {
    fun getVerName(ctx: Context?): String = try {
        ctx!!.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /** The build's channel code, which the backend keys its pay data by. */
    fun getFlavor(): String = "official"
}
