package com.obdanix.durian

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdanix.durian.ui.activity.CameraActivity
import com.obdanix.durian.ui.activity.CustomerServiceActivity
import com.obdanix.durian.ui.activity.GuidanceActivity
import com.obdanix.durian.ui.activity.HomeActivity
import com.obdanix.durian.ui.activity.InformationActivity
import com.obdanix.durian.ui.activity.InvitationActivity
import com.obdanix.durian.ui.activity.SetSuspensionActivity
import com.obdanix.durian.ui.activity.TaiBenActivity
import com.obdanix.durian.ui.activity.VipActivity
import com.obdanix.durian.ui.adapter.HomeBannerAdapter
import com.obdanix.durian.utils.SaveUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/** A phone-sized screen: the long list's rows don't all fit. */
@Config(qualifiers = "w411dp-h891dp")
class HomeListTest : AppTest() {
    private lateinit var home: HomeActivity
    private lateinit var list: RecyclerView
    /**
     * The seed's rows as the list shows them: the folder first, then the two scripts.
     */
    private val seedRows = listOf("我的台本夹", "开场白", "产品介绍")

    private fun open(count: Int = 3) {
        home = start(HomeActivity::class.java)
        list = home.findViewById(R.id.recyList)
        await { list.adapter!!.itemCount == count }
    }

    /** Gives the seed's user a second folder and four more scripts: 8 rows, more than fit. */
    private fun longList() {
        // The body is appended after the token, so {"token":"demo-token","title":"第二夹"} is sent;
        // with the seed's three rows, one folder and four scripts make eight.
        server("folder/add", ",\"title\":\"第二夹\"")
        for (i in 3..6) addScript(i, "台本$i")
    }

    private fun <T : View> v(id: Int): T = home.findViewById(id)

    private fun scrollTo(i: Int) {
        list.scrollToPosition(i)
        // scrollToPosition only requests a layout; idling the main looper runs it so the row's
        // holder exists.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps row i, or the view [id] inside it, scrolled into view. */
    private fun tap(i: Int, id: Int = 0) {
        scrollTo(i)
        // id 0 means the row itself; the !! fails the test if the row was not laid out.
        list.findViewHolderForAdapterPosition(i)!!.itemView.let { if (id == 0) it else it.findViewById<View>(id) }.performClick()
    }

    /** Pushes the list up past its last row, as a finger does. */
    private fun pushUp() {
        // Starting at the last row makes the drag an over-scroll past the end rather than an
        // ordinary scroll.
        scrollTo(list.adapter!!.itemCount - 1)
        val layout = v<SmartRefreshLayout>(R.id.refreshLayout)
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) =
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 400f)
        // Twenty moves 16 ms apart, each 15 px higher: k=1 is y=385 and k=20 is y=100, over 320 ms
        // of clock.
        for (k in 1..20) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            touch(MotionEvent.ACTION_MOVE, 400f - 15 * k)
        }
        touch(MotionEvent.ACTION_UP, 100f)
    }

    /** The folders the open picker lists. */
    private fun picker(): List<String> {
        val r = topWindow().findViewById<RecyclerView>(R.id.recyFolder)
        // Measuring and laying the list out here makes it create its row views, so childCount and
        // getChildAt see them.
        r.measure(0, 0); r.layout(0, 0, 1080, 1000)
        return (0 until r.childCount).map { (r.getChildAt(it) as TextView).text.toString() }
    }

    private fun popup(id: Int) = topWindow().findViewById<View>(id).performClick()

    private fun pickFolder(i: Int) {
        // Called for its layout step only, so getChildAt below finds the row.
        picker()
        topWindow().findViewById<RecyclerView>(R.id.recyFolder).getChildAt(i).performClick()
    }

    /**
     * single() fails the test unless exactly one view in the dialog carries that text.
     */
    private fun pickInDialog(text: String) =
        ArrayList<View>().also { dialog().window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single().performClick()

    private fun refresh() {
        v<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // Advancing two seconds of looper time lets delayed work posted by the refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun opened(cls: Class<*>, vararg extras: Pair<String, String>) {
        // nextStartedActivity removes the intent it returns, so successive calls check launches in
        // order; the !! fails if nothing was started.
        val i: Intent = shadowOf(home).nextStartedActivity!!
        assertEquals(cls.name, i.component!!.className)
        extras.forEach { (k, x) -> assertEquals(x, i.getStringExtra(k)) }
    }

    /** The server's rows as "title:sfolder_id". */
    private fun server(path: String = "script/list", body: String = ""): List<String> {
        // optJSONArray gives null when data is missing or not an array, which returns an empty
        // list.
        val data = post("api/$path", "{\"token\":\"demo-token\"$body}").optJSONArray("data") ?: return listOf()
        // For example the seed's second script reads "开场白:1".
        return (0 until data.length()).map { data.getJSONObject(it).let { r -> "${r.getString("title")}:${r.getInt("sfolder_id")}" } }
    }

    @Test
    fun pullToRefreshAndPushUpShowServerChanges() {
        open()
        assertEquals(seedRows, rows(list))
        server("folder/add", ",\"title\":\"新台本夹\"")
        refresh()
        await { list.adapter!!.itemCount == 4 }
        assertEquals(listOf("我的台本夹", "新台本夹", "开场白", "产品介绍"), rows(list))
        for (i in 3..6) addScript(i, "台本$i")
        // The four new scripts appear only after the push-up, which brings the count from four to
        // eight.
        pushUp()
        await { list.adapter!!.itemCount == 8 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After two more seconds the layout has left its loading state and the list sits back at
        // rest.
        assertEquals(RefreshState.None, v<SmartRefreshLayout>(R.id.refreshLayout).state)
        assertEquals(0f, list.translationY)
    }

    @Test
    fun bannerTapsOpenGuideAndInvite() {
        open()
        val b = v<Banner<Any, HomeBannerAdapter>>(R.id.banner)
        await { (b.adapter as? HomeBannerAdapter)?.realCount == 3 }
        val a = b.adapter as HomeBannerAdapter
        for ((pos, cls) in listOf(GuidanceActivity::class.java, InvitationActivity::class.java).withIndex()) {
            // Each pass binds a fresh holder with the pager's inner RecyclerView as parent, so the
            // page need not be on screen.
            val h = a.createViewHolder(b.viewPager2.getChildAt(0) as RecyclerView, 0)
            a.bindViewHolder(h, pos + 1) // loop adds one page in front
            h.itemView.performClick()
            opened(cls)
        }
    }

    @Test
    fun shortcutsOpenTheirScreens() {
        open()
        v<View>(R.id.home_customer).performClick(); opened(CustomerServiceActivity::class.java)
        v<View>(R.id.home_set).performClick(); opened(InformationActivity::class.java)
        v<View>(R.id.home_vip).performClick(); opened(VipActivity::class.java)
    }

    @Test
    fun rowRecordAndFloatingOpenWithTheScript() {
        open()
        // Camera, microphone and overlay grants are all set first so the recording and floating
        // actions pass their checks.
        shadowOf(home.application).grantPermissions(CAMERA, RECORD_AUDIO)
        ShadowSettings.setCanDrawOverlays(true)
        val content = "这款产品有三个特点：轻、快、稳。"
        // Row 2 is 产品介绍, stored with sfolder_id -1, which the floating screen receives as folderId
        // "-1"; row 1, 开场白, carries "1".
        tap(2, R.id.item_home_more); popup(R.id.recording)
        opened(CameraActivity::class.java, "content" to content)
        tap(2, R.id.item_home_more); popup(R.id.suspension)
        opened(SetSuspensionActivity::class.java, "title" to "产品介绍", "content" to content, "id" to "2", "folderId" to "-1")
        tap(1, R.id.item_home_btn); popup(R.id.taiben_recording)
        opened(CameraActivity::class.java, "content" to "大家好，欢迎来到今天的直播。")
        tap(1, R.id.item_home_btn); popup(R.id.taiben_suspension)
        opened(SetSuspensionActivity::class.java, "title" to "开场白", "id" to "1", "folderId" to "1")
    }

    @Test
    fun rowEditOpensEditorOrRenamesFolder() {
        open()
        // Editing a script row opens the editor, while editing the folder row at 0 opens the
        // rename dialog.
        tap(1, R.id.item_home_more); popup(R.id.tvEdit)
        opened(TaiBenActivity::class.java, "title" to "开场白", "id" to "1")
        tap(0, R.id.item_home_more); popup(R.id.tvEdit)
        // Surrounding spaces are trimmed: " 直播台本 " is shown and stored as "直播台本".
        dialog().findViewById<EditText>(R.id.dialog_edit_content).setText(" 直播台本 ")
        dialog().findViewById<View>(R.id.dialog_edit_confirm).performClick()
        await { rows(list).first() == "直播台本" }
        assertEquals("直播台本:0", server().first())
    }

    @Test
    fun rowDeleteAndMoveIn() {
        // Rows are then: 0 我的台本夹, 1 第二夹, 2 开场白, 3 产品介绍, and 4 to 7 台本3 to 台本6.
        longList()
        open(8)
        // Deleting row 7, 台本6, leaves seven rows, so row 6 is now 台本5.
        tap(7, R.id.item_home_more); popup(R.id.tvDelete)
        await { list.adapter!!.itemCount == 7 }
        tap(6, R.id.item_home_more); popup(R.id.move_in)
        assertEquals(listOf("我的台本夹", "第二夹"), picker())
        // Picker position 1 is 第二夹, which the server stores with id 2, so 台本5 becomes "台本5:2" yet
        // stays listed.
        pickFolder(1)
        await { "台本5:2" in server() }
        // Deleting the folder at row 0 also releases its script: 开场白 goes from sfolder_id 1 to -1
        // on the server.
        tap(0, R.id.item_home_more); popup(R.id.tvDelete)
        await { list.adapter!!.itemCount == 6 }
        assertEquals(listOf("第二夹:0", "开场白:-1", "产品介绍:-1", "台本3:-1", "台本4:-1", "台本5:2"), server())
        assertEquals(listOf("第二夹", "开场白", "产品介绍", "台本3", "台本4", "台本5"), rows(list))
    }

    @Test
    fun manageModeBatchMoveAndDelete() {
        longList()
        open(8)
        scrollTo(7)
        v<View>(R.id.home_manage).performClick()
        assertTrue(v<View>(R.id.home_batch_deletion_layout).isShown)
        tap(7); tap(3)
        v<View>(R.id.home_move_folder).performClick()
        assertEquals(listOf("我的台本夹", "第二夹"), picker())
        pickFolder(1)
        await { server().containsAll(listOf("产品介绍:2", "台本6:2")) }
        await { !dialog().isShowing }
        v<View>(R.id.home_manage).performClick()
        // Selects the folder 我的台本夹 and 台本6 for batch deletion; the expected rows lack both.
        tap(0); tap(7)
        v<View>(R.id.home_batch_deletion).performClick()
        await { rows(list) == listOf("第二夹", "开场白", "产品介绍", "台本3", "台本4", "台本5") }
        assertFalse(v<View>(R.id.home_batch_deletion_layout).isShown)
    }

    @Test
    fun qualityAndCountdownAreSaved() {
        open()
        v<View>(R.id.lv_distinguish).performClick(); pickInDialog("标准画质")
        assertEquals(2, SaveUtil.video)
        // Each countdown label is stored as seconds, with "关闭" as 0.
        for ((item, secs) in listOf("3秒" to 3, "5秒" to 5, "9秒" to 9, "关闭" to 0)) {
            v<View>(R.id.lvCountdown).performClick(); pickInDialog(item)
            assertEquals(secs, SaveUtil.delayTime)
        }
    }

    @Test
    fun folderInBatchMoveAndEmptyRenameAreRefused() {
        open()
        v<View>(R.id.home_manage).performClick()
        // Row 0 is a folder, so the move is refused with a toast and manage mode stays on.
        tap(0); tap(2)
        v<View>(R.id.home_move_folder).performClick()
        assertEquals("请勿选择文件夹", toast())
        assertTrue(v<View>(R.id.home_batch_deletion_layout).isShown)
        tap(0, R.id.item_home_more); popup(R.id.tvEdit)
        // Whitespace-only names are refused; the server still holds the seed unchanged.
        dialog().findViewById<EditText>(R.id.dialog_edit_content).setText("  ")
        dialog().findViewById<View>(R.id.dialog_edit_confirm).performClick()
        assertEquals("请输入名称", toast())
        assertEquals(listOf("我的台本夹:0", "开场白:1", "产品介绍:-1"), server())
    }

    @Test
    fun recordWithoutPermissionsOpensNothing() {
        open()
        // Without camera and microphone, Robolectric records the permission request as a started
        // activity with this action.
        tap(2, R.id.item_home_more); popup(R.id.recording)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).nextStartedActivity.action)
        shadowOf(home.application).grantPermissions(CAMERA, RECORD_AUDIO)
        // With those granted but no overlay grant, the taiben recording action opens the overlay
        // settings page instead.
        tap(2, R.id.item_home_btn); popup(R.id.taiben_recording)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).nextStartedActivity.action)
    }

    @Test
    fun backendErrorKeepsListAndHidesLoading() {
        open()
        // Kept so the finally block can restore durian.api for later tests.
        val old = System.getProperty("durian.api")
        val firstLoading = dialog()
        try {
            // The refresh's call now goes to port 1 on this host, which the test expects to refuse
            // the connection.
            System.setProperty("durian.api", "http://localhost:1/")
            refresh()
            assertNotSame(firstLoading, dialog())
            await { !dialog().isShowing }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(RefreshState.None, v<SmartRefreshLayout>(R.id.refreshLayout).state)
            assertEquals(seedRows, rows(list))
        } finally {
            System.setProperty("durian.api", old)
        }
    }
}
