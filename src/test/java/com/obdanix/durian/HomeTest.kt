/*
 * Robolectric tests of HomeActivity. The first checks that the home list shows three rows, that
 * the add button reveals the folder option, and that the profile tab loads the nickname and hides
 * that option again. The second builds the screen and taps the profile tab while holding the
 * server's lock, then destroys the screen before releasing it.
 */
package com.obdanix.durian

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdanix.durian.ui.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class HomeTest : AppTest() {

    @Test
    fun startShowsThreeTabs() {
        val home = start(HomeActivity::class.java)
        val list = home.findViewById<RecyclerView>(R.id.recyList)
        await { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("我的台本夹", "开场白", "产品介绍"), rows(list))
        home.findViewById<ImageView>(R.id.addTo).performClick()
        assertTrue(home.findViewById<TextView>(R.id.home2_folder).isShown)
        home.findViewById<TextView>(R.id.tab_mine).performClick()
        await { home.findViewById<TextView>(R.id.tvName).text == "昵称：演示用户" }
        assertFalse(home.findViewById<View>(R.id.home2_folder).isShown)
    }

    @Test
    fun repliesAfterTheScreenIsGoneAreDropped() {
        val c = Robolectric.buildActivity(HomeActivity::class.java)
        synchronized(server) { // holds the list, banner and profile replies until the screen is gone
            c.setup().get().findViewById<TextView>(R.id.tab_mine).performClick()
            c.pause().stop().destroy()
        }
        // No assertion follows, so this test fails only if handling the replies that arrive after
        // destroy throws.
        settle()
    }
}
