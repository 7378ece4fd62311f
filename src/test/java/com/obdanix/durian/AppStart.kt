package com.obdanix.durian

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.obdanix.durian.ui.activity.HomeActivity
import com.obdanix.durian.utils.SaveUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: HomeActivity against the running backend (durian.api), signed in as the
 * seed's user (durian.token), saving what the screen shows to target/home.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        SaveUtil.setToken(System.getProperty("durian.token", "demo-token"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.recyList)
        // Waits for the list, then gives the images a second to load.
        val end = System.currentTimeMillis() + 5000
        var until = end
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until == end && list.adapter!!.itemCount > 0) until = System.currentTimeMillis() + 1000
            Thread.sleep(20)
        }
        val root = home.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("HomeActivity shows ${list.adapter!!.itemCount} rows; screen saved to target/home.png")
    }
}
