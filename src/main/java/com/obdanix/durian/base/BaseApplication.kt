/*
 * Publishes the Application as mContext in onCreate; reading mContext before then throws, since it
 * is lateinit.
 */
package com.obdanix.durian.base

import android.app.Application
import android.content.Context

class BaseApplication : Application() {

    companion object {
        lateinit var mContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
    }
}
