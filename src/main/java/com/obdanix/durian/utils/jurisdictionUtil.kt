package com.obdanix.durian.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

object jurisdictionUtil {
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /** True when camera and microphone are granted; otherwise asks for the missing ones. */
    fun getAll(activity: Activity?): Boolean {
        if (activity == null) return false
        val missing = permissions.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return true
        activity.requestPermissions(missing.toTypedArray(), 1)
        return false
    }
}
