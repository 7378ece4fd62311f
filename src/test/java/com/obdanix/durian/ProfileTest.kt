/*
 * Robolectric tests of the profile tab, the add menu's membership gate, login and account
 * deletion, driven by taps on real views against the test server. Small helpers read labels, tap
 * views, fill the edit dialog and confirm AlertDialogs. mine() builds HomeActivity through a kept
 * controller, can make the demo user a member first, and opens the profile tab once the nickname
 * shows. Several tests check the outcome by posting to the server directly (detail, titles, login)
 * instead of reading the UI.
 */
package com.obdanix.durian

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdanix.durian.ui.activity.*
import com.obdanix.durian.utils.SaveUtil
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class ProfileTest : AppTest() {

    /**
     * Posts to the user detail endpoint for the given token. Tests read data.name from it, or
     * status, which is 0 once the account is deleted.
     */
    private fun detail(token: String) = post("api/user/detail", """{"token":"$token"}""")

    /**
     * Maps data[i].title of the demo user's list into a list in server order, so comparisons check
     * order as well as content.
     */
    private fun titles() = post("api/script/list", """{"token":"demo-token"}""").getJSONArray("data")
        .let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("title") } }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** The newest AlertDialog, checked to be the showing VipDialog. */
    private fun vipDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog().also {
        assertTrue(it.isShowing)
        assertEquals("开通会员", shadowOf(it).title.toString())
    }

    /** Taps the positive button; AlertDialog hands the click on through the main looper. */
    private fun confirm(d: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Callers pass padded text such as "  " or " 新昵称 ", so the assertions show how the app treats
     * blanks: all-blank input gives a toast, and padded input is stored trimmed.
     */
    private fun editDialog(content: String) = dialog().run {
        findViewById<EditText>(R.id.dialog_edit_content).setText(content)
        findViewById<View>(R.id.dialog_edit_confirm).performClick()
    }

    /**
     * Set by mine() and later used to pause, resume or destroy that same HomeActivity; reading it
     * in a test that never called mine() throws UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<HomeActivity>

    private fun mine(member: Boolean = false): HomeActivity {
        // The membership is made before setup(), and the test then waits for isMember, so the
        // profile tab opens with membership already loaded.
        if (member) server.makeMember("demo-token", 1893499200)
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        if (member) await { home.isMember }
        tap(home, R.id.tab_mine)
        await { text(home, R.id.tvName) == "昵称：演示用户" }
        return home
    }

    private fun menu(a: Activity, label: String) {
        val rv = a.findViewById<RecyclerView>(R.id.rvMine)
        // A measure and a layout at 1080×4000 place the rows as children; single() then fails the
        // test if no row, or more than one row, carries the label.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.item_mine_content).text.toString() == label }.performClick()
    }

    @Test
    fun nonMemberCreateShowsVipOffer() {
        val home = start(HomeActivity::class.java)
        tap(home, R.id.addTo)
        tap(home, R.id.home2_Script)
        // Non-member path: the newest AlertDialog must be the showing VIP offer, and its positive
        // button must start VipActivity.
        confirm(vipDialog())
        assertEquals(VipActivity::class.java.name, nextStarted(home))
    }

    @Test
    fun memberCreatesScriptAndFolder() {
        server.makeMember("demo-token", 1893499200)
        val home = start(HomeActivity::class.java)
        // The test waits for membership to load before tapping; the non-member test shows that the
        // same taps otherwise lead to the VIP offer.
        await { (home as HomeActivity).isMember }
        tap(home, R.id.addTo)
        tap(home, R.id.home2_Script)
        assertEquals(TaiBenActivity::class.java.name, nextStarted(home))
        tap(home, R.id.home2_folder)
        assertEquals("请输入题词台本夹的名称", dialog().findViewById<TextView>(R.id.dialog_edit_title).text.toString())
        // An all-blank name is refused with a toast, and the titles check below shows that no
        // extra folder was created.
        editDialog("  ")
        assertEquals("请输入名称", toast())
        tap(home, R.id.home2_folder)
        editDialog(" 新台本夹 ")
        awaitToast("创建成功")
        // The trimmed name lands second, after the first folder and before the two scripts.
        assertEquals(listOf("我的台本夹", "新台本夹", "开场白", "产品介绍"), titles())
        tap(home, R.id.tab_home)
        // Back on the home tab, the rows must follow the server list again, now with four entries.
        await { rows(home.findViewById(R.id.recyList)) == titles() }
    }

    @Test
    fun profileShowsUserAndMembership() {
        val home = mine(member = true)
        // The invite code and expiry come from the member record made in mine(member = true).
        assertEquals("邀请码：DEMO01", text(home, R.id.tvID))
        assertEquals("会员2030-01-01过期", text(home, R.id.tvTime))
    }

    @Test
    fun editNicknameUpdatesLabelAndServer() {
        val home = mine()
        tap(home, R.id.tvName_layout)
        editDialog(" 新昵称 ")
        await { text(home, R.id.tvName) == "昵称：新昵称" }
        assertEquals("新昵称", detail("demo-token").getJSONObject("data").getString("name"))
    }

    @Test
    fun logoutClearsLoginAndNameThenOpensLogin() {
        val home = mine(member = true)
        tap(home, R.id.logout)
        // Called with no argument, confirm() presses the newest AlertDialog, which here is the
        // logout confirmation.
        confirm()
        assertEquals(LoginActivity::class.java.name, nextStarted(home))
        assertNull(SaveUtil.getToken())
        // The labels switch to the signed-out text at once, without any wait.
        assertEquals("昵称：暂未登录", text(home, R.id.tvName))
        assertEquals("邀请码：暂未登录", text(home, R.id.tvID))
        tap(home, R.id.tvName_layout)
        assertEquals(LoginActivity::class.java.name, nextStarted(home))
        // Tapping the name while signed out goes to login and opens no edit dialog: the latest
        // AlertDialog is still the one dialog() returns.
        assertSame(ShadowAlertDialog.getLatestAlertDialog(), dialog())
        // pause().resume() replays a return from LoginActivity. With no token, the membership flag
        // must turn off, and the folder option must bring up the VIP offer.
        controller.pause().resume() // back from login, still signed out
        await { !home.isMember }
        tap(home, R.id.addTo)
        tap(home, R.id.home2_folder)
        vipDialog()
    }

    @Test
    fun deleteAccountRemovesUserOnServer() {
        val home = mine()
        menu(home, "删除账号")
        confirm()
        // The deletion reply comes later than the tap, so the test waits for a started activity
        // before checking it.
        await { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, nextStarted(home))
        assertNull(SaveUtil.getToken())
        assertEquals("邀请码：暂未登录", text(home, R.id.tvID))
        assertEquals(0, detail("demo-token").getInt("status"))
        // Logging in again with the same phone must create a fresh user, with a new token and the
        // default name.
        val token = post("api/user/login", """{"phone":"13800000000"}""").getJSONObject("data").getString("token")
        assertNotEquals("demo-token", token)
        assertEquals("用户0000", detail(token).getJSONObject("data").getString("name"))
    }

    @Test
    fun deleteAccountReplyAfterLeavingStillSignsOut() {
        menu(mine(), "删除账号")
        // Both the delete request and destroy happen inside the lock, so the reply reaches a
        // destroyed screen; the token must still be cleared and the account gone.
        synchronized(server) { confirm(); controller.pause().stop().destroy() }
        settle()
        assertNull(SaveUtil.getToken())
        assertEquals(0, detail("demo-token").getInt("status"))
    }

    @Test
    fun menuOpensScreens() {
        val home = mine()
        mapOf("会员中心" to VipActivity::class.java, "联系客服" to CustomerServiceActivity::class.java,
            "隐私协议" to PrivateActivity::class.java, "用户协议" to ClauseActivity::class.java).forEach { (label, cls) ->
            menu(home, label)
            // The label is the assertion message, so a failure names the menu row that opened the
            // wrong screen.
            assertEquals(label, cls.name, nextStarted(home))
        }
    }

    @Test
    fun loginRefusesEmptyPhoneThenSavesToken() {
        // The test starts signed out, so only the login can set the token checked at the end.
        SaveUtil.setToken(null)
        val login = start(LoginActivity::class.java)
        tap(login, R.id.login_button)
        assertEquals("请输入手机号", toast())
        login.findViewById<EditText>(R.id.login_phone).setText("13900001234")
        tap(login, R.id.login_button)
        await { shadowOf(login).peekNextStartedActivity() != null }
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(VipActivity::class.java.name, intent.component?.className)
        // The extra marks VipActivity as opened from login; linksWalkInAndBack shows that it
        // changes where leaving that screen goes.
        assertEquals("login", intent.getStringExtra("login"))
        assertTrue(login.isFinishing)
        // Posting the same phone again returns the same token, so this checks that the saved token
        // is the one the server gave.
        assertEquals(post("api/user/login", """{"phone":"13900001234"}""").getJSONObject("data").getString("token"),
            SaveUtil.getToken())
        // Only the empty-phone toast appeared; a successful login shows none.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun nonMemberGateAfterFirstDialogCountsScripts() {
        val home = start(HomeActivity::class.java)
        val list = home.findViewById<RecyclerView>(R.id.recyList)
        await { list.adapter!!.itemCount == 3 }
        tap(home, R.id.addTo)
        tap(home, R.id.home2_folder)
        val first = vipDialog()
        first.dismiss()
        // Dismissing the first VIP offer leaves SaveUtil.popup at 1.
        assertEquals(1, SaveUtil.popup)
        tap(home, R.id.home2_Script)
        assertEquals(TaiBenActivity::class.java.name, nextStarted(home))
        // With popup at 1 and only two scripts, creating a script goes straight to TaiBenActivity,
        // and no new dialog appears.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog())
        addScript(3, "结束语")
        tap(home, R.id.tab_home)
        await { list.adapter!!.itemCount == 4 }
        // taiBen counts scripts only: four rows, one of them the folder, give 3.
        assertEquals(3, SaveUtil.taiBen)
        tap(home, R.id.addTo)
        tap(home, R.id.home2_Script)
        // At three scripts the gate closes again: a new VIP offer shows and nothing is started.
        assertNotSame(first, vipDialog())
        assertNull(nextStarted(home))
    }
}
