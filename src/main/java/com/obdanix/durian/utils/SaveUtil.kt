package com.obdanix.durian.utils

import android.content.Context
import com.obdanix.durian.base.BaseApplication

/** The app's settings and login state, kept in shared preferences. */
object SaveUtil {

    private val prefs get() = BaseApplication.mContext.getSharedPreferences("durian", Context.MODE_PRIVATE)

    fun getToken(): String? = prefs.getString("token", null)

    fun setToken(token: String?) = prefs.edit().putString("token", token).apply()

    /** Recording quality, as the position picked in the list (0 auto, 1 low, 2 standard, 3 high). */
    var video: Int
        get() = prefs.getInt("video", 0)
        set(value) = prefs.edit().putInt("video", value).apply()

    /** Countdown before recording, in seconds. */
    var delayTime: Int
        get() = prefs.getInt("delayTime", 0)
        set(value) = prefs.edit().putInt("delayTime", value).apply()

    /** How many times the VIP dialog has been shown from the create page. */
    var popup: Int
        get() = prefs.getInt("popup", 0)
        set(value) = prefs.edit().putInt("popup", value).apply()

    /** The user's number of scripts. */
    var taiBen: Int
        get() = prefs.getInt("taiBen", 0)
        set(value) = prefs.edit().putInt("taiBen", value).apply()

    /** Whether recording goes on when the screen locks. */
    fun getLockContinue(): Boolean = prefs.getBoolean("lockContinue", false)
}
