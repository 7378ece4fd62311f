/*
 * Each reader asks one system source, telephony, Wi-Fi, the build record or the network
 * interfaces, and turns a thrown exception or a null into a fallback.
 */
package com.obdanix.durian.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.UUID

/** Device identifiers sent as the order's terminal_info; each is empty when the system withholds it. */
@SuppressLint("MissingPermission", "HardwareIds")
object MacUtil {
    fun getIMEI(ctx: Context): String = try {
        (ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getMac(ctx: Context): String = try {
        (ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.macAddress ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getSerialNumber(): String = try {
        Build.getSerial()
    } catch (e: Exception) {
        // Unlike the other readers, a refused serial yields Build.UNKNOWN rather than empty text.
        Build.UNKNOWN
    }

    /**
     * Built only from build fields, so the same value comes back on every run and on devices
     * sharing board, brand, device, model and product.
     */
    fun getUniquePsuedoID(): String =
        UUID.nameUUIDFromBytes((Build.BOARD + Build.BRAND + Build.DEVICE + Build.MODEL + Build.PRODUCT).toByteArray()).toString()

    fun getlocalIp(): String = try {
        NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}
