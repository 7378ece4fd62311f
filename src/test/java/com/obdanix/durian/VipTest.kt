/*
 * Robolectric tests of VipActivity. They cover tiers and page settings taken from the test
 * server's seed, the pay dialog's channel switch, the order and launch route for each merchant
 * type, Alipay result codes, exchange codes, links out and back, and results returned by the
 * cashier. Tests edit server.seed() before vip() builds a fresh screen, so each start reads the
 * edited settings. pay() chains the merchant edits, the dialog opening and the pay tap. Orders are
 * checked on the server through ordersJson(), and WeChat requests are checked through ShadowWXApi,
 * which records each one and returns false.
 */
package com.obdanix.durian

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obdanix.durian.bean.PayDataBean
import com.obdanix.durian.ui.activity.VipActivity
import com.obdanix.durian.utils.SaveUtil
import com.pay.paytypelibrary.OrderInfo
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Base64

class VipTest : AppTest() {

    /** Starts VipActivity and awaits its three loads: member list, page settings, pay data. */
    private fun vip(intent: Intent? = null): VipActivity {
        val a = start(VipActivity::class.java, intent)
        // Three conditions must hold together: the third tier's price is filled, the primary view
        // is shown, and vipDataBean can be read. runCatching turns a read that throws into false.
        await {
            a.findViewById<TextView>(R.id.newPrice3).text.isNotEmpty() && a.findViewById<View>(R.id.primary).isShown &&
                runCatching { a.vipDataBean }.isSuccess
        }
        return a
    }

    /**
     * This is the first channel object of the shared seed; edits to it apply to the next vip()
     * start within the same test.
     */
    private fun channel(): JsonObject = server.seed().getAsJsonArray("channel")[0].asJsonObject

    private fun orders() = JsonParser.parseString(server.ordersJson()).asJsonArray.map { it.asJsonObject }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun sel(v: View, id: Int) = v.findViewById<View>(id).isSelected

    /** Varies channel[0]'s merchants, opens the pay dialog, picks a channel and taps pay. */
    private fun pay(wx: String = "primeval", ali: String = "alipay", pickWx: Boolean = false, opened: (View) -> Unit = {}): VipActivity {
        // Both merchants are written on every call, so the defaults undo what an earlier call in
        // the same test changed.
        channel().addProperty("pay_wx", wx); channel().addProperty("pay_ali", ali)
        val a = vip()
        // Earlier toasts are cleared, so later toast checks see only this payment's toasts.
        ShadowToast.reset()
        a.findViewById<Button>(R.id.btn_purchase).performClick()
        val pop = topWindow()
        // The callback runs after the dialog opens and before the pay tap, so a test can read the
        // dialog or edit the seed just before the order is placed.
        opened(pop)
        if (pickWx) pop.findViewById<View>(R.id.op_weChat_payment_item).performClick()
        pop.findViewById<Button>(R.id.op_button).performClick()
        return a
    }

    /** The browser was opened on the newest order's page [path]. */
    private fun browsed(a: Activity, path: String) {
        await { shadowOf(a).peekNextStartedActivity() != null }
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        // The expected URL uses the newest order on the server, so it can only be read after that
        // order exists.
        assertEquals("http://localhost:8080/$path?order_no=" + orders().last()["order_no"].asString, i.dataString)
        assertEquals("正在为你调起支付", toast())
    }

    /** Touches the word 返回 where it shows: the touch must reach the back button under it. */
    private fun tapBackWord(a: Activity) {
        // single() requires exactly one view in the window to carry that text.
        val word = ArrayList<View>().also { a.window.decorView.findViewsWithText(it, "返回", View.FIND_VIEWS_WITH_TEXT) }.single()
        assertTrue(word.isShown)
        val x = word.left + word.width / 2f
        val y = word.top + word.height / 2f
        // DOWN and UP are sent to the word's parent at the word's centre, so the view that takes
        // them is whatever lies at that point. Idling the main looper afterwards runs the click
        // that View posts on UP.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            (word.parent as ViewGroup).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun cashier(a: Activity): Intent {
        await { shadowOf(a).peekNextStartedActivityForResult() != null }
        val r = shadowOf(a).nextStartedActivityForResult
        // The queue is cleared so that later checks of started activities don't see the cashier
        // intent.
        shadowOf(a).clearNextStartedActivities()
        // 100 is the request code that the cashier entry b_2.a passes to startActivityForResult.
        assertEquals(100, r.requestCode)
        return r.intent
    }

    @Test
    fun tiersFromServerAndSelection() {
        val a = vip()
        val ids = listOf(R.id.tvPrice1, R.id.tvPrice2, R.id.tvPrice3, R.id.tvRemark1, R.id.tvRemark2, R.id.newDay3)
        assertEquals(listOf("￥30", "￥68", "￥118", "90天", "180天", "365天"), ids.map { text(a.window.decorView, it) })
        a.findViewById<View>(R.id.lin_price2).performClick()
        assertTrue(sel(a.window.decorView, R.id.lin_price2))
        assertFalse(sel(a.window.decorView, R.id.lin_price1))
        assertEquals("￥68", text(a.window.decorView, R.id.price))
        a.findViewById<View>(R.id.newLinPrice3).performClick()
        assertTrue(sel(a.window.decorView, R.id.newLinPrice3))
        // price holds the bare number, "118" for the third new tier, with no currency sign.
        assertEquals("118", a.price)
        val rv = a.findViewById<RecyclerView>(R.id.rvPrice)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 2000)
        // Row 1 of rvPrice opens the dialog for the 180-day tier, and Alipay takes 68 - 5 = 63.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val pop = topWindow()
        assertEquals("180天会员", text(pop, R.id.op_time))
        assertEquals("支付宝支付：63元", text(pop, R.id.op_button))
    }

    @Test
    fun pageSettingsFromServer() {
        var a = vip()
        val v = a.window.decorView
        assertEquals(listOf("会员中心", "限时优惠：支付宝支付立减5元", "先去逛逛"), listOf(R.id.toolbar_vip, R.id.head_text, R.id.tv_walk).map { text(v, it) })
        assertTrue(v.findViewById<View>(R.id.linCode).isShown)
        val rv = a.findViewById<RecyclerView>(R.id.rvRemark)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 2000)
        assertEquals(listOf("1.会员开通后立即生效；", "2.如有问题请联系客服；", "3.客服工作时间9：00-18：00。"),
            (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() })
        val vs = server.seed().getAsJsonObject("vipSettings")
        // With is_exchange 0, the code and agreement rows hide but the head text stays. Adding
        // is_head 0 while exchange is still off also turns the title into VIP and hides the head
        // text and the walk link.
        vs.addProperty("is_exchange", 0)
        a = vip()
        assertFalse(a.findViewById<View>(R.id.linCode).isShown || a.findViewById<View>(R.id.lin_agreement).isShown)
        assertTrue(a.findViewById<View>(R.id.head_text).isShown)
        vs.addProperty("is_head", 0)
        a = vip()
        assertEquals("VIP", text(a.window.decorView, R.id.toolbar_vip))
        assertFalse(a.findViewById<View>(R.id.head_text).isShown || a.findViewById<View>(R.id.linWalk).isShown)
    }

    @Test
    fun payDialogSwitchesChannel() {
        val a = vip()
        a.findViewById<Button>(R.id.btn_purchase).performClick()
        // The Java serialization round trip fails unless PayDataBean and its channel entries are
        // Serializable; the discount must come back as "5".
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).apply { writeObject(a.vipDataBean); flush() } }.toByteArray()
        assertEquals("5", (ObjectInputStream(bytes.inputStream()).readObject() as PayDataBean).channel[0].discount)
        val pop = topWindow()
        // The activity window dims to alpha 0.5 while the dialog is up and returns to 1 when it
        // closes.
        assertEquals(0.5f, a.window.attributes.alpha)
        // Alipay is preselected: 30 - 5 = 25, with the original ¥30 and the reduction shown.
        assertEquals(listOf("支付宝支付：25元", "25", "¥30", "立减5元"),
            listOf(R.id.op_button, R.id.op_price, R.id.op_original_price, R.id.op_pay_reduction).map { text(pop, it) })
        assertTrue(sel(pop, R.id.op_aliPay))
        pop.findViewById<View>(R.id.op_weChat_payment_item).performClick()
        // WeChat pays the full 30, and with no reduction the original price is hidden.
        assertEquals("微信支付：30元", text(pop, R.id.op_button))
        assertEquals("30", text(pop, R.id.op_price))
        assertTrue(sel(pop, R.id.op_weChat_payment))
        assertFalse(sel(pop, R.id.op_aliPay) || pop.findViewById<View>(R.id.op_original_price).isShown)
        // A second tap on Alipay must leave it selected rather than toggle it off.
        pop.findViewById<View>(R.id.op_aliPay_item).performClick()
        pop.findViewById<View>(R.id.op_aliPay_item).performClick()
        assertEquals("支付宝支付：25元", text(pop, R.id.op_button))
        assertTrue(sel(pop, R.id.op_aliPay) && !sel(pop, R.id.op_weChat_payment))
        pop.findViewById<View>(R.id.op_pay_close).performClick()
        assertEquals(1f, a.window.attributes.alpha)
        assertFalse(pop.isShown)
    }

    @Test
    @Config(shadows = [ShadowWXApi::class])
    fun payRoutes() {
        // Primeval WeChat stores an unpaid order with pay_type 1 and amount 30.00, and then
        // neither a toast nor an activity start follows.
        var a = pay(pickWx = true)
        await { orders().isNotEmpty() }
        settle()
        assertEquals(listOf("1", "primeval", "unpaid", "30.00"), listOf("pay_type", "merchant_type", "status", "amount").map { orders()[0][it].asString })
        assertNull(toast()); assertNull(shadowOf(a).nextStartedActivity)

        // For Alipay, the PayTask stub answers 6001, and its memo comes back as the toast; the
        // order is pay_type 2 at the discounted 25.00.
        pay()
        awaitToast("用户中途取消")
        assertEquals(listOf("2", "alipay", "25.00"), listOf("pay_type", "merchant_type", "amount").map { orders()[1][it].asString })

        // The sand merchant hands the order JSON to the cashier; its mer_order_no and order_amt
        // must match the newest server order.
        val order = JsonParser.parseString(cashier(pay(ali = "sand")).getStringExtra("order")).asJsonObject
        assertEquals(orders().last()["order_no"].asString, order["mer_order_no"].asString)
        assertEquals("25.00", order["order_amt"].asString)

        // sxy and yeepay open the cashier page in the browser, while sandH5 and reapal open its qr
        // page.
        browsed(pay(ali = "sxy"), "cashier")
        browsed(pay(ali = "sandH5"), "cashier/qr")
        browsed(pay(ali = "reapal"), "cashier/qr")
        browsed(pay(ali = "yeepay"), "cashier")

        // WeChat's mini program gets the order in its path's query, each value whole
        val back = "http://localhost:8080/cashier?order_no={order_no}&back=durian://pay/return"
        // The expected payUrl is this template with the newest order number filled in and
        // Base64-encoded.
        channel().getAsJsonObject("order").addProperty("redirectUrl", back)
        // Uri.getQueryParameter turns a bare + into a space, so this value only comes back whole
        // if the app encodes it in the path.
        channel().getAsJsonObject("order").addProperty("notify_url", "http://localhost:8080/notify?from=reapal&v=a+b")
        a = pay(wx = "sxy", pickWx = true)
        awaitToast("正在为你调起支付")
        // sxy by WeChat starts no activity, and the toast still shows although ShadowWXApi
        // declined the launch.
        assertNull(shadowOf(a).nextStartedActivity)
        val payUrl = Uri.parse(ShadowWXApi.path()).getQueryParameter("payUrl")
        assertEquals(back.replace("{order_no}", orders().last()["order_no"].asString), String(Base64.getDecoder().decode(payUrl)))
        pay(wx = "reapal", pickWx = true)
        // reapal by WeChat gives the failure toast after the declined launch, while the path's
        // query still carries order_no and notify_url.
        awaitToast("支付失败，请联系客服")
        val query = Uri.parse(ShadowWXApi.path())
        assertEquals(orders().last()["order_no"].asString, query.getQueryParameter("order_no"))
        assertEquals("http://localhost:8080/notify?from=reapal&v=a+b", query.getQueryParameter("notify_url"))
    }

    private fun aliResult(status: String, memo: String = ",\"memo\":\"\""): VipActivity {
        // This builds the result JSON the activity parses; memo defaults to an empty field, and
        // the first 9000 call leaves it out.
        PayTask.setNextResult(mapOf("result" to "{\"resultStatus\":\"$status\"$memo}"))
        return pay()
    }

    @Test
    fun alipayResultCodes() {
        var a = aliResult("9000", memo = "")
        val log = File(a.filesDir, "pay.log")
        // A 9000 result while the user is not yet a member writes the async-callback line to
        // pay.log and shows no toast.
        await { log.exists() && log.readText().contains("支付宝异步回调-1") }
        assertNull(toast())
        aliResult("8000"); awaitToast("支付结果确认中")
        aliResult("6002"); awaitToast("网络连接异常,请稍后重试")
        aliResult("4000"); awaitToast("支付失败")
        // Once membership is on the server, 9000 shows success, finishes the screen and starts
        // HomeActivity.
        server.makeMember("demo-token", 2000000000)
        a = aliResult("9000"); awaitToast("支付成功")
        await { a.isFinishing }
        assertEquals("com.obdanix.durian.ui.activity.HomeActivity", nextStarted(a))
    }

    @Test
    fun exchangeCode() {
        val a = vip()
        a.findViewById<View>(R.id.btExchange).performClick()
        assertEquals("请输入兑换码", toast())
        // A padded, non-blank code gets past the empty check and is refused with the invalid-code
        // toast.
        a.findViewById<EditText>(R.id.exchange_code).setText(" ABC123 ")
        a.findViewById<View>(R.id.btExchange).performClick()
        awaitToast("兑换码无效或已使用")
    }

    @Test
    fun linksWalkInAndBack() {
        var a = vip()
        // Each link starts its screen; once all four have been tapped, the activity is finishing.
        for ((id, screen) in listOf(R.id.vip_agreement to "VipAgreementActivity", R.id.vip_agreement_new to "VipAgreementActivity",
                R.id.exchange_code_text to "VipExchangeCodeActivity", R.id.tv_walk to "HomeActivity")) {
            a.findViewById<View>(id).performClick()
            assertEquals("com.obdanix.durian.ui.activity.$screen", nextStarted(a))
        }
        assertTrue(a.isFinishing)
        a = vip()
        tapBackWord(a)
        // Without the login extra, going back only finishes the screen: nothing is started and the
        // token is kept.
        assertTrue(a.isFinishing)
        assertNull(nextStarted(a))
        assertEquals("demo-token", SaveUtil.getToken())

        // When opened from login, walking on finishes before HomeActivity starts, and back clears
        // the token and returns to LoginActivity.
        val login = Intent().putExtra("login", "login")
        a = vip(login)
        a.findViewById<View>(R.id.tv_walk).performClick()
        await { a.isFinishing }
        assertEquals("com.obdanix.durian.ui.activity.HomeActivity", nextStarted(a))
        a = vip(login)
        a.findViewById<View>(R.id.toolbar_left_image_back).performClick()
        assertNull(SaveUtil.getToken())
        assertEquals("com.obdanix.durian.ui.activity.LoginActivity", nextStarted(a))
        assertTrue(a.isFinishing)
    }

    @Test
    fun cashierAndPayResultReturns() {
        val a = pay(ali = "sand")
        // The cashier's OrderInfo reply is delivered under request code 100, and receiving it must
        // not finish the activity.
        val info = OrderInfo().apply { tokenId = "tok1"; wxAppId = "wx0"; ghOriId = "gh_0"; pathUrl = "pages/zf/index?"; miniProgramType = "0" }
        shadowOf(a).receiveResult(cashier(a), Activity.RESULT_OK, Intent().putExtra("orderInfo", info))
        assertFalse(a.isFinishing)
        for ((r, msg) in listOf("success" to "支付成功", "FAIL" to "支付失败", "cancel" to "用户取消支付", "other" to "支付异常")) {
            // Results under request code 10 carry pay_result; each known value maps to its own
            // alert message, and an unknown value gives the generic error.
            shadowOf(a).callOnActivityResult(10, Activity.RESULT_OK, Intent().putExtra("pay_result", r))
            assertEquals(msg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        }
    }

    @Test
    fun repeatTapWithinASecondOpensNoSecondDialog() {
        vip().findViewById<Button>(R.id.btn_purchase).performClick() // warms the dialog so the taps fall within 1 s
        val a = vip()
        a.findViewById<Button>(R.id.btn_purchase).performClick()
        val pop = topWindow()
        // btnNewPurchase counts as a second purchase tap within one second, so no new window opens
        // and the top window is the same object.
        a.findViewById<Button>(R.id.btnNewPurchase).performClick()
        assertTrue(topWindow() === pop)
    }

    @Test
    fun bothChannelsOffPausesPayment() {
        // With both channels off, the pay button shows the paused text before the tap, the tap
        // toasts, and no dialog opens.
        channel().addProperty("is_pay_wx", 0); channel().addProperty("is_pay_ali", 0)
        pay { assertEquals("暂停支付业务", text(it, R.id.op_button)) }
        assertEquals("已暂停支付业务", toast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun payConfigErrorHidesLoading() {
        // Without payConfig the loading dialog shows, then hides once the request fails, and no
        // order is stored.
        server.seed().remove("payConfig")
        pay()
        assertTrue(dialog().isShowing)
        await { !dialog().isShowing }
        settle()
        assertTrue(orders().isEmpty())
    }

    @Test
    fun refusedOrderStartsNoPayment() {
        // The channel is switched off after the dialog opens, so the order is refused: nothing is
        // stored and nothing starts, and only the sand route shows a toast.
        for ((ali, wx) in listOf("sand" to false, "alipay" to false, "alipay" to true)) {
            val k = if (wx) "is_pay_wx" else "is_pay_ali"
            val a = pay(ali = ali, pickWx = wx) { channel().addProperty(k, 0) }
            settle()
            // The setting is restored before the next round, because the seed is shared for the
            // whole test.
            channel().addProperty(k, 1)
            assertEquals(if (ali == "sand") "暂停会员充值业务！" else null, toast())
            assertNull(shadowOf(a).nextStartedActivity)
        }
        assertTrue(orders().isEmpty())
    }
}

/** Keeps what the app hands the WeChat SDK and, like the SDK with no WeChat installed, declines it. */
@Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
class ShadowWXApi {
    @Implementation
    fun sendReq(req: BaseReq): Boolean {
        sent.add(req)
        return false
    }

    companion object {
        /**
         * Shared across tests and not cleared anywhere in this class, so path() reads the newest
         * launch recorded by any earlier call as well.
         */
        val sent = mutableListOf<BaseReq>()

        /** The path of the newest mini program launch. */
        fun path(): String = sent.filterIsInstance<WXLaunchMiniProgram.Req>().last().path
    }
}
