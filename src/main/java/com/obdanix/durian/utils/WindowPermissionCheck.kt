package com.obdanix.durian.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object WindowPermissionCheck {
    /** True when the app may draw over other apps; otherwise opens the system page that grants it. */
    fun checkPermission(activity: Activity?): Boolean {
        if (activity == null) return false
        if (Settings.canDrawOverlays(activity)) return true
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
        return false
    }
}
