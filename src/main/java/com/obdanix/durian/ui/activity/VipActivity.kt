/*
 * Runs the membership purchase page. At start it requests the price tiers, the page settings and
 * the payment channel data from the server. The user picks a tier in either of two price layouts,
 * and then a bottom popup lets them pay by WeChat or Alipay. Picking a tier writes vipId, price
 * and dayTime, which showPayDialog and requestPayConfig read later. requestPayConfig sends the
 * order to requestPayOrder or requestOrder depending on the channel setting. The Alipay result
 * comes back from a worker thread through PayHandler, and a success calls checkMembership, which
 * moves on to HomeActivity once the server reports a member time. The intent's "login" extra
 * decides what back, resume and onNewIntent do.
 */
package com.obdanix.durian.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.pay.paytypelibrary.OrderInfo
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obdanix.durian.R
import com.obdanix.durian.base.BaseActivity
import com.obdanix.durian.bean.ConfigBean
import com.obdanix.durian.bean.PayDataBean
import com.obdanix.durian.bean.PayItem
import com.obdanix.durian.bean.PublicBean
import com.obdanix.durian.bean.UserDetailBean
import com.obdanix.durian.bean.UserEdit
import com.obdanix.durian.bean.VipListResponse
import com.obdanix.durian.bean.VipSetBean
import com.obdanix.durian.bean.WeChatBean
import com.obdanix.durian.net.api.ApiUrls
import com.obdanix.durian.ui.adapter.PriceAdapter
import com.obdanix.durian.ui.adapter.RemarkAdapter
import com.obdanix.durian.ui.adapter.RightsAdapter
import com.obdanix.durian.ui.adapter.RightsNewAdapter
import com.obdanix.durian.ui.widget.CommonPopupWindow.PopupWindowBuilder
import com.obdanix.durian.utils.APKVersionCodeUtils
import com.obdanix.durian.utils.KeyBoardUtils
import com.obdanix.durian.utils.Logger
import com.obdanix.durian.utils.MD5Utils
import com.obdanix.durian.utils.MacUtil
import com.obdanix.durian.utils.OkHttpUtils
import com.obdanix.durian.utils.SaveUtil
import com.obdanix.durian.utils.ScreenUtil
import com.obdanix.durian.utils.StringUtil
import com.obdanix.durian.utils.click
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 会员
 */

class VipActivity : BaseActivity() {

    /**
     * Kept as a field because requestMemberList fills it after the network reply, and the item
     * click listener set in initView reads its data by position.
     */
    private val priceAdapter = PriceAdapter()
    /**
     * Kept as a field because loadVipPageSettings replaces the remark rows once the settings reply
     * arrives.
     */
    private val remarkAdapter = RemarkAdapter()
    /**
     * Holds the tiers from the server. It stays empty until requestMemberList succeeds, and both
     * tier selectors skip reading it while it is empty, so the default vipId, price and dayTime
     * below stay in effect until then.
     */
    private var memberList: MutableList<VipListResponse.DataBean> =
        mutableListOf<VipListResponse.DataBean>()
    private var rightsList: MutableList<PublicBean> = mutableListOf()
    private var rightsExtraList: MutableList<PublicBean> = mutableListOf()
    private var newRightsList: MutableList<PublicBean> = mutableListOf()
    private var remarkList: MutableList<PublicBean> = mutableListOf()
    private val payResultRequestCode = 10
    private val orderRequestCode = 100
    /**
     * Fallback tier state used before any tier is chosen. vipId becomes level_id in the order
     * requests, price feeds the dialog amounts, and dayTime feeds the "N天会员" label.
     */
    private var vipId: Int = 10
    var price: String = "30"
    private var dayTime: Int = 90
    /**
     * Makes sure that only the first member list reply sets vipId from element 0. Later replies
     * rely on selectPriceTier(0) instead.
     */
    private var firstLoad: Boolean = true
    /**
     * Stays "noLogin" unless the intent extra supplies a value. Only the exact string "login"
     * changes what the walk link, back, onResume and onNewIntent do.
     */
    private var loginFlag = "noLogin"
    /**
     * Stays uninitialised until requestPayData succeeds. showPayDialog and requestPayConfig read
     * it, so opening the pay dialog before that response arrives throws.
     */
    lateinit var vipDataBean: PayDataBean
    var payConfigBean: ConfigBean? = null
    /**
     * Used both as the what that runPayTask stamps on its message and as the only what that
     * PayHandler reacts to.
     */
    private var payResultWhat = 0
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * Alipay result posted from the worker thread is handled on that thread, where toasts and
     * navigation can run.
     */
    private val payHandler: Handler = PayHandler()

    //回调处理
    inner class PayHandler : android.os.Handler() {

        // Casts msg.obj to a string map without checking, which matches the map that runPayTask
        // puts there. Messages whose what differs from payResultWhat fall through the when and are
        // ignored.
        override fun handleMessage(msg: Message) {
            val obj = msg.obj as Map<String, String>
            logX("payResultWhat:" + payResultWhat)

            when (msg.what) {
                payResultWhat -> {
                    // Takes the "result" entry, strips the literal prefix and parses the rest as a
                    // JSON object. resultStatus is then read from that object and not from the
                    // outer map.
                    val resultInfo = obj["result"]
                    if (!TextUtils.isEmpty(resultInfo)) {
                        // If the remaining text is not a JSON object, the JSONObject constructor
                        // throws and control goes to the catch branch, which only logs; no toast
                        // is shown.
                        var cleanedData = resultInfo!!.replace("alipay_trade_app_pay_response=", "");
                        try {
                            // Saves the log before parsing so the raw payload is kept even when
                            // parsing fails. The suffixes -0, -1 and -2 mark received, parse
                            // failure and empty result.
                            saveLog(
                                payType = "支付宝异步回调",
                                state = "异步回调",
                                data = "支付宝异步回调-0:" + cleanedData
                            )
                            val json = JSONObject(cleanedData)
                            logX("JSONObject success:" + json.toString())
                            val resultStatus: String = json.getString("resultStatus")
                            // The value is discarded. getString throws when "memo" is absent, so a
                            // result without memo ends in the catch branch and the user sees no
                            // toast.
                            json.getString("memo")

                            // Maps status codes to toasts: 9000 is success and triggers a
                            // membership refresh, 8000 is pending, 6001 is a cancel, 6002 is a
                            // network error, and any other value is a failure.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // 支付成功
                                showToastSuccess(this@VipActivity, "支付成功")
                                // checkMembership leaves this screen for HomeActivity only once
                                // the server returns a member_time.
                                checkMembership()
                            } else if (TextUtils.equals(resultStatus, "8000")) {// 支付结果确认中
                                showToastPrompt(this@VipActivity, "支付结果确认中")
                            } else if (TextUtils.equals(resultStatus, "6001")) {// 用户中途取消
                                showToastFailure(this@VipActivity, "用户中途取消")
                            } else if (TextUtils.equals(resultStatus, "6002")) {// 网络连接出错
                                showToastFailure(this@VipActivity, "网络连接异常,请稍后重试")
                            } else {// 支付失败
                                showToastFailure(this@VipActivity, "支付失败")
                            }
                        } catch (e: Exception) {
                            saveLog(
                                payType = "支付宝异步回调",
                                state = "异步回调",
                                data = "支付宝异步回调-1:" + cleanedData
                            )
                            logX("JSONObject error:" + e.stackTrace)
                        }

                    } else {
                        saveLog(
                            payType = "支付宝异步回调",
                            state = "异步回调",
                            data = "支付宝异步回调-2:"
                        )
                    }
                }

            }
        }
    }

    //调用支付宝支付
    fun startAliPay(tn: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result reaches
        // the UI only through payHandler.
        Thread {
            runPayTask(tn)
        }.start()
    }

    private fun runPayTask(tn: String) {
        // Runs on the worker thread. The second argument asks the SDK to show its own loading
        // indicator while it works.
        var sdkPay = PayTask(this)
        var resultMap = sdkPay.payV2(tn, true)
        // Wraps the result map in a Message with what = payResultWhat so that PayHandler's single
        // branch matches it. sendMessage hands it over to the handler's looper thread.
        val msg = Message()
        msg.what = payResultWhat
        msg.obj = resultMap
        payHandler.sendMessage(msg)
    }


    override fun layoutId(): Int {
        return R.layout.activity_vip
    }

    /**
     * 数据初始化
     */
    override fun initData() {

        //新权益controls
        newRightsList.clear()
        // The three rights lists carry the same eight labels with a different icon set each, one
        // list per RecyclerView in initView. Each list is cleared first so a repeat call does not
        // duplicate entries.
        newRightsList.add(PublicBean(R.drawable.ic_vip_rights_new_1, "画笔工具"))
        newRightsList.add(PublicBean(R.drawable.ic_vip_rights_new_2, "个性设置"))
        newRightsList.add(PublicBean(R.drawable.ic_vip_rights_new_3, "镜头缩放"))
        newRightsList.add(PublicBean(R.drawable.ic_vip_rights_new_4, "无限台本"))
        newRightsList.add(PublicBean(R.drawable.ic_vip_rights_new_5, "高清录制"))
        newRightsList.add(PublicBean(R.drawable.ic_vip_rights_new_6, "免除广告"))
        newRightsList.add(PublicBean(R.drawable.ic_vip_rights_new_7, "悬浮提词"))
        newRightsList.add(PublicBean(R.drawable.ic_vip_rights_new_8, "无限时长"))

        rightsList.clear()
        rightsList.add(PublicBean(R.drawable.ic_vip_rights_1, "画笔工具"))
        rightsList.add(PublicBean(R.drawable.ic_vip_rights_2, "个性设置"))
        rightsList.add(PublicBean(R.drawable.ic_vip_rights_3, "镜头缩放"))
        rightsList.add(PublicBean(R.drawable.ic_vip_rights_4, "无限台本"))
        rightsList.add(PublicBean(R.drawable.ic_vip_rights_5, "高清录制"))
        rightsList.add(PublicBean(R.drawable.ic_vip_rights_6, "免除广告"))
        rightsList.add(PublicBean(R.drawable.ic_vip_rights_7, "悬浮提词"))
        rightsList.add(PublicBean(R.drawable.ic_vip_rights_8, "无限时长"))

        //新权益4
        rightsExtraList.clear()
        rightsExtraList.add(PublicBean(R.drawable.ic_vip_rights_extra_1, "画笔工具"))
        rightsExtraList.add(PublicBean(R.drawable.ic_vip_rights_extra_2, "个性设置"))
        rightsExtraList.add(PublicBean(R.drawable.ic_vip_rights_extra_3, "镜头缩放"))
        rightsExtraList.add(PublicBean(R.drawable.ic_vip_rights_extra_4, "无限台本"))
        rightsExtraList.add(PublicBean(R.drawable.ic_vip_rights_extra_5, "高清录制"))
        rightsExtraList.add(PublicBean(R.drawable.ic_vip_rights_extra_6, "免除广告"))
        rightsExtraList.add(PublicBean(R.drawable.ic_vip_rights_extra_7, "悬浮提词"))
        rightsExtraList.add(PublicBean(R.drawable.ic_vip_rights_extra_8, "无限时长"))

        remarkList.clear()
        // Default remark rows. Here the first PublicBean argument is a running number, not a
        // drawable. loadVipPageSettings replaces these rows when the server supplies remarks.
        remarkList.add(PublicBean(1, "1.购买会员需先查看会员专属权益；"))
        remarkList.add(PublicBean(2, "2.软件为录屏工具，如有问题联系客服；"))
        remarkList.add(PublicBean(3, "3.客服工作时间9：00-18：00；"))
        remarkList.add(PublicBean(4, "4.活动最终解释权归公司所有；"))
        remarkList.add(PublicBean(5, "5.客服邮箱：support@mail.example;"))
    }

    /**
     * 视图初始化
     */
    override fun initView() {
        // Default title, which loadVipPageSettings may replace with the server's head content.
        findViewById<TextView>(R.id.toolbar_vip).text = "VIP"
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_vip_back
            )
        )
        // Copies the extra only when it is present, so loginFlag keeps "noLogin" otherwise.
        if (intent.getStringExtra("login") != null) {
            loginFlag = intent.getStringExtra("login")!!
        }
        findViewById<ImageButton>(R.id.toolbar_left_image_back).setOnClickListener {
            onBackPressed()
        }
        //点击支付
        findViewById<Button>(R.id.btn_purchase).setOnClickListener {
            // operateLock.doing gates repeated taps. When it returns false, the click is dropped
            // and no dialog opens.
            if (!operateLock.doing(it)) {
                return@setOnClickListener
            }
            showPayDialog()
        }

        //点击支付
        findViewById<Button>(R.id.btnNewPurchase).click {
            if (!operateLock.doing(it)) {
                return@click
            }
            showPayDialog()
        }

        //用户协议
        findViewById<TextView>(R.id.vip_agreement_new).click {
            // Both agreement links, this one and vip_agreement below, open the same agreement
            // screen.
            val intent = Intent(this, VipAgreementActivity::class.java);
            startActivity(intent)
        }

        //初始化rv control adapter
        findViewById<RecyclerView>(R.id.rvRights).layoutManager = GridLayoutManager(this, 3)
        // rvRights uses a 3-column grid. rvRights2 and rvRightNew use 4 columns. Each adapter
        // receives a list that initData filled.
        val rightsAdapter = RightsAdapter()
        rightsAdapter.setList(rightsList)
        findViewById<RecyclerView>(R.id.rvRights).adapter = rightsAdapter

        val rightsExtraAdapter = RightsAdapter()
        findViewById<RecyclerView>(R.id.rvRights2).layoutManager = GridLayoutManager(this, 4)
        rightsExtraAdapter.setList(rightsExtraList)
        findViewById<RecyclerView>(R.id.rvRights2).adapter = rightsExtraAdapter

        //新权益controls
        findViewById<RecyclerView>(R.id.rvRightNew).layoutManager = GridLayoutManager(this, 4)
        val newRightsAdapter = RightsNewAdapter()
        newRightsAdapter.setList(newRightsList)
        findViewById<RecyclerView>(R.id.rvRightNew).adapter = newRightsAdapter

        //声明
        findViewById<RecyclerView>(R.id.rvRemark).layoutManager =
            LinearLayoutManager(this)
        // The adapter receives the remarkList object itself. loadVipPageSettings later clears and
        // refills that same list and then calls setList again.
        remarkAdapter.setList(remarkList)
        findViewById<RecyclerView>(R.id.rvRemark).adapter = remarkAdapter

        findViewById<RecyclerView>(R.id.rvPrice).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPrice).adapter = priceAdapter
        //会员列表点击事件
        priceAdapter.setOnItemClickListener(object : PriceAdapter.OnItemClickListener {
            // Copies the tier from the adapter before the lock check, so even a tap that the lock
            // blocks still changes vipId, price and dayTime. It then opens the pay dialog.
            override fun onItemClick(position: Int, view: View) {
                vipId = priceAdapter.data[position].id;
                price = priceAdapter.data[position].money
                dayTime = priceAdapter.data[position].day_time
                if (!operateLock.doing(view)) {
                    return
                }
                showPayDialog()
            }
        })

        //点击协议跳转到协议界面
        findViewById<TextView>(R.id.vip_agreement).click {
            val intent = Intent(this, VipAgreementActivity::class.java);
            startActivity(intent)
        }

        //点击置换码跳转到置换码界面
        findViewById<TextView>(R.id.exchange_code_text).click {
            val intent = Intent(this, VipExchangeCodeActivity::class.java);
            startActivity(intent)
        }

        /**
         * 会员价格选择点击事件
         */

        selectPriceTier(0)
        // Selecting index 0 in both layouts gives the default highlight. memberList is still empty
        // at this point, so only the views change.
        selectNewPriceTier(0)
        findViewById<LinearLayout>(R.id.newLinPrice1).click {
            selectNewPriceTier(0)
        }

        findViewById<LinearLayout>(R.id.newLinPrice2).click {
            selectNewPriceTier(1)
        }

        findViewById<LinearLayout>(R.id.newLinPrice3).click {
            selectNewPriceTier(2)
        }

        findViewById<LinearLayout>(R.id.lin_price1).setOnClickListener {
            selectPriceTier(0)
        }

        findViewById<LinearLayout>(R.id.lin_price2).setOnClickListener {
            selectPriceTier(1)
        }

        findViewById<LinearLayout>(R.id.lin_price3).setOnClickListener {
            selectPriceTier(2)
        }

        // With loginFlag "login", the server is first asked to mark the user as a tourist.
        // Otherwise the app goes straight to HomeActivity and closes this screen.
        findViewById<TextView>(R.id.tv_walk).click {
            if (loginFlag == "login") {
                loginAsTourist()
            } else {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        }

        findViewById<CardView>(R.id.btExchange).click {
            // The typed code is trimmed. Blank or whitespace-only input shows a prompt and sends
            // no request.
            val code = findViewById<EditText>(R.id.exchange_code).editableText.toString()
            val trimCode = code.trim()
            if (trimCode.isNotEmpty()) {
                exchangeInviteCode(trimCode)
            } else {
                showToastFailure(this, "请输入兑换码")
            }
        }
    }

    /**
     * 新会员 选择会员
     */
    fun selectNewPriceTier(index: Int) {
        // Toggles the selected state of the card, head and bottom views so that only the chosen
        // index is highlighted, and recolours the captions, prices and day texts to match. An
        // index outside 0..2 changes no views but is still used to index memberList below.
        when (index) {
            0 -> {
                findViewById<LinearLayout>(R.id.newLinPrice1).isSelected =
                    true
                findViewById<LinearLayout>(R.id.newLinPrice2).isSelected =
                    false
                findViewById<LinearLayout>(R.id.newLinPrice3).isSelected =
                    false
                findViewById<LinearLayout>(R.id.newLinPriceHead1).isSelected = true
                findViewById<LinearLayout>(R.id.newLinPriceHead2).isSelected = false
                findViewById<LinearLayout>(R.id.newLinPriceHead3).isSelected = false
                findViewById<LinearLayout>(R.id.newPrice1Bottom).isSelected = true
                findViewById<LinearLayout>(R.id.newPrice2Bottom).isSelected = false
                findViewById<LinearLayout>(R.id.newPrice3Bottom).isSelected = false
                findViewById<TextView>(R.id.newContent1).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newContent2).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
                findViewById<TextView>(R.id.newContent3).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
                findViewById<TextView>(R.id.newPrice1).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_selected))
                findViewById<TextView>(R.id.newPrice2).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newPrice3).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newDay1).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_selected))
                findViewById<TextView>(R.id.newDay2).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newDay3).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
            }
            1 -> {
                findViewById<LinearLayout>(R.id.newLinPrice1).isSelected =
                    false
                findViewById<LinearLayout>(R.id.newLinPrice2).isSelected =
                    true
                findViewById<LinearLayout>(R.id.newLinPrice3).isSelected =
                    false
                findViewById<LinearLayout>(R.id.newLinPriceHead1).isSelected = false
                findViewById<LinearLayout>(R.id.newLinPriceHead2).isSelected = true
                findViewById<LinearLayout>(R.id.newLinPriceHead3).isSelected = false
                findViewById<LinearLayout>(R.id.newPrice1Bottom).isSelected = false
                findViewById<LinearLayout>(R.id.newPrice2Bottom).isSelected = true
                findViewById<LinearLayout>(R.id.newPrice3Bottom).isSelected = false
                findViewById<TextView>(R.id.newContent1).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
                findViewById<TextView>(R.id.newContent2).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newContent3).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
                findViewById<TextView>(R.id.newPrice1).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newPrice2).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_selected))
                findViewById<TextView>(R.id.newPrice3).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newDay1).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newDay2).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_selected))
                findViewById<TextView>(R.id.newDay3).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
            }
            2 -> {
                findViewById<LinearLayout>(R.id.newLinPrice1).isSelected =
                    false
                findViewById<LinearLayout>(R.id.newLinPrice2).isSelected =
                    false
                findViewById<LinearLayout>(R.id.newLinPrice3).isSelected =
                    true
                findViewById<LinearLayout>(R.id.newLinPriceHead1).isSelected = false
                findViewById<LinearLayout>(R.id.newLinPriceHead2).isSelected = false
                findViewById<LinearLayout>(R.id.newLinPriceHead3).isSelected = true
                findViewById<LinearLayout>(R.id.newPrice1Bottom).isSelected = false
                findViewById<LinearLayout>(R.id.newPrice2Bottom).isSelected = false
                findViewById<LinearLayout>(R.id.newPrice3Bottom).isSelected = true
                findViewById<TextView>(R.id.newContent1).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
                findViewById<TextView>(R.id.newContent2).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
                findViewById<TextView>(R.id.newContent3).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newPrice1).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newPrice2).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newPrice3).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_selected))
                findViewById<TextView>(R.id.newDay1).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newDay2).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_normal))
                findViewById<TextView>(R.id.newDay3).setTextColor(ContextCompat.getColor(this, R.color.vip_new_price_selected))
            }
        }
        // Skipped while memberList is empty, so the defaults stay. Otherwise memberList must hold
        // at least index+1 entries. For example, index 1 sets vipId, price and dayTime from
        // memberList[1] and shows "￥" plus its money.
        if (memberList.size != 0) {
            vipId = memberList[index].id
            price = memberList[index].money
            dayTime = memberList[index].day_time
            // The shared price label gets the raw money string, while the cards show the
            // StringUtil.ifMoney form.
            findViewById<TextView>(R.id.price).text = "￥" + memberList[index].money
        }
    }


    /**
     * 选择会员
     */
    fun selectPriceTier(index: Int) {
        // Applies the same single-highlight scheme to the older layout's lin_price, top and bottom
        // groups and its price and content captions. This layout has no day texts to recolour.
        when (index) {
            0 -> {
                findViewById<LinearLayout>(R.id.tvPrice1Bottom).isSelected =
                    true
                findViewById<LinearLayout>(R.id.tvPrice2Bottom).isSelected =
                    false
                findViewById<LinearLayout>(R.id.tvPrice3Bottom).isSelected =
                    false
                findViewById<LinearLayout>(R.id.lin_price1).isSelected = true
                findViewById<LinearLayout>(R.id.tvPrice1Top).isSelected = true
                findViewById<LinearLayout>(R.id.lin_price2).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice2Top).isSelected = false
                findViewById<LinearLayout>(R.id.lin_price3).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice3Top).isSelected = false
                findViewById<TextView>(R.id.tvPrice1).setTextColor(ContextCompat.getColor(this, R.color.vip_price_selected))
                findViewById<TextView>(R.id.tvPrice2).setTextColor(ContextCompat.getColor(this, R.color.vip_price_normal))
                findViewById<TextView>(R.id.tvPrice3).setTextColor(ContextCompat.getColor(this, R.color.vip_price_normal))
                findViewById<TextView>(R.id.tvContent1).setTextColor(ContextCompat.getColor(this, R.color.vip_price_normal))
                findViewById<TextView>(R.id.tvContent2).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
                findViewById<TextView>(R.id.tvContent3).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
            }
            1 -> {
                findViewById<LinearLayout>(R.id.tvPrice1Bottom).isSelected =
                    false
                findViewById<LinearLayout>(R.id.tvPrice2Bottom).isSelected =
                    true
                findViewById<LinearLayout>(R.id.tvPrice3Bottom).isSelected =
                    false
                findViewById<LinearLayout>(R.id.lin_price1).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice1Top).isSelected = false
                findViewById<LinearLayout>(R.id.lin_price2).isSelected = true
                findViewById<LinearLayout>(R.id.tvPrice2Top).isSelected = true
                findViewById<LinearLayout>(R.id.lin_price3).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice3Top).isSelected = false
                findViewById<TextView>(R.id.tvPrice1).setTextColor(ContextCompat.getColor(this, R.color.vip_price_normal))
                findViewById<TextView>(R.id.tvPrice2).setTextColor(ContextCompat.getColor(this, R.color.vip_price_selected))
                findViewById<TextView>(R.id.tvPrice3).setTextColor(ContextCompat.getColor(this, R.color.vip_price_normal))
                findViewById<TextView>(R.id.tvContent1).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
                findViewById<TextView>(R.id.tvContent2).setTextColor(ContextCompat.getColor(this, R.color.vip_price_normal))
                findViewById<TextView>(R.id.tvContent3).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
            }
            2 -> {
                findViewById<LinearLayout>(R.id.tvPrice1Bottom).isSelected =
                    false
                findViewById<LinearLayout>(R.id.tvPrice2Bottom).isSelected =
                    false
                findViewById<LinearLayout>(R.id.tvPrice3Bottom).isSelected =
                    true
                findViewById<LinearLayout>(R.id.lin_price1).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice1Top).isSelected = false
                findViewById<LinearLayout>(R.id.lin_price2).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice2Top).isSelected = false
                findViewById<LinearLayout>(R.id.lin_price3).isSelected = true
                findViewById<LinearLayout>(R.id.tvPrice3Top).isSelected = true
                findViewById<TextView>(R.id.tvPrice1).setTextColor(ContextCompat.getColor(this, R.color.vip_price_normal))
                findViewById<TextView>(R.id.tvPrice2).setTextColor(ContextCompat.getColor(this, R.color.vip_price_normal))
                findViewById<TextView>(R.id.tvPrice3).setTextColor(ContextCompat.getColor(this, R.color.vip_price_selected))
                findViewById<TextView>(R.id.tvContent1).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
                findViewById<TextView>(R.id.tvContent2).setTextColor(ContextCompat.getColor(this, R.color.vip_caption_normal))
                findViewById<TextView>(R.id.tvContent3).setTextColor(ContextCompat.getColor(this, R.color.vip_price_normal))
            }
        }
        // Same tier copy as in selectNewPriceTier, with the same empty-list skip and size
        // requirement.
        if (memberList.size != 0) {
            vipId = memberList[index].id
            price = memberList[index].money
            dayTime = memberList[index].day_time
            findViewById<TextView>(R.id.price).text = "￥" + memberList[index].money
        }
    }

    /**
     * 聚合支付网络请求
     */
    private fun requestOrder(mId: Int, type: String?, mPayType: Int) {
        // Clears any loading indicator before posting the order for merchant types other than the
        // ones requestPayOrder handles.
        hideLoading()
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put("merchant_type", type)
        jsonObject.put("pay_type", mPayType)
        // Builds the text as IMEI_MAC/serial_pseudoID. toString is called on each MacUtil result
        // before joining.
        jsonObject.put(
            "terminal_info", MacUtil.getIMEI(this@VipActivity)
                .toString() + "_" + MacUtil.getMac(this@VipActivity)
                .toString() + "/" + MacUtil.getSerialNumber() + "_" + MacUtil.getUniquePsuedoID(
            )
        )
        jsonObject.put("level_id", mId)
        jsonObject.put("ip", MacUtil.getlocalIp())
        // 日志中不输出 token
        Logger.d("test", "获取订单信息 json:" + JSONObject(jsonObject.toString()).apply { remove("token") })
        // The reply goes to PayInfoCallBack together with the merchant type and pay type chosen in
        // requestPayConfig.
        OkHttpUtils.getInstance().postJson(
            ApiUrls.requestOrderUrl(),
            jsonObject.toString(),
            PayInfoCallBack(type, this, mPayType)
        )
    }

    /**
     * Builds the order JSON from the PayItem data and the stored payConfigBean, joins the signing
     * fields into a key=value text, sends data.sign unchanged as the sign field, and passes the
     * JSON text on.
     */
    fun payWithSign(data: PayItem.Data?) {
        val jsonObject = JSONObject()
        try {
            // A null data makes data!! throw here. The catch below absorbs it, and the still-empty
            // jsonObject is passed on after the try.
            jsonObject.put("version", data!!.version)
            jsonObject.put("sign_type", "MD5")
            jsonObject.put("mer_no", data.mer_no)
            jsonObject.put("mer_key", data.mer_key)
            jsonObject.put("mer_order_no", data.mer_order_no)
            jsonObject.put("create_time", data.create_time)
            jsonObject.put("expire_time", data.expire_time)
            jsonObject.put("order_amt", data.order_amt)
            jsonObject.put("notify_url", data.notify_url)
            jsonObject.put("return_url", data.return_url)
            jsonObject.put("create_ip", data.create_ip)
            jsonObject.put("goods_name", data.goods_name)
            jsonObject.put("store_id", data.store_id)
            jsonObject.put("product_code", data.product_code)
            jsonObject.put("clear_cycle", data.clear_cycle)
            val payExtraJsonObject = JSONObject()

            jsonObject.put("pay_extra", data.pay_extra)
            // payConfigBean is set only by a successful requestPayConfig. If it is null, the first
            // !! throws and every later field is missing from jsonObject.
            payExtraJsonObject.put("mer_app_id", payConfigBean!!.mer_app_id)
            payExtraJsonObject.put("openid", payConfigBean!!.openid)
            payExtraJsonObject.put("buyer_id", payConfigBean!!.buyer_id)
            payExtraJsonObject.put("wx_app_id", payConfigBean!!.wx_app_id)
            payExtraJsonObject.put("gh_ori_id", payConfigBean!!.gh_ori_id)
            payExtraJsonObject.put("path_url", payConfigBean!!.path_url)
            payExtraJsonObject.put("miniProgramType", payConfigBean!!.miniProgramType)
            jsonObject.put("accsplit_flag", payConfigBean!!.accsplit_flag)
            jsonObject.put(
                "jump_scheme",
                payConfigBean!!.jump_scheme
            )
            jsonObject.put(
                "activity_no",
                payConfigBean!!.activity_no
            )
            jsonObject.put("benefit_amount", payConfigBean!!.benefit_amount)

            val apiKey = payConfigBean!!.signKey

            // Only these keys take part in the signing text. org.json drops a key when it is put
            // with a null value, so a null field such as mer_key makes getString throw here, which
            // ends in the catch.
            val paramsMap: MutableMap<String, String> =
                HashMap() //创建Map
            paramsMap["version"] = jsonObject.getString("version")
            paramsMap["mer_no"] = jsonObject.getString("mer_no")
            paramsMap["mer_key"] = jsonObject.getString("mer_key")
            paramsMap["mer_order_no"] = jsonObject.getString("mer_order_no")
            paramsMap["create_time"] = jsonObject.getString("create_time")
            paramsMap["order_amt"] = jsonObject.getString("order_amt")
            paramsMap["notify_url"] = jsonObject.getString("notify_url")
            paramsMap["create_ip"] = jsonObject.getString("create_ip")
            paramsMap["store_id"] = jsonObject.getString("store_id")
            paramsMap["pay_extra"] = jsonObject.getString("pay_extra")
            paramsMap["accsplit_flag"] = jsonObject.getString("accsplit_flag")
            paramsMap["sign_type"] = jsonObject.getString("sign_type")
            // activity_no and benefit_amount join the signing fields only when they are non-empty,
            // so an empty activity is left out entirely.
            if (!TextUtils.isEmpty(jsonObject.optString("activity_no"))) {
                paramsMap["activity_no"] = jsonObject.getString("activity_no")
            }
            if (!TextUtils.isEmpty(jsonObject.optString("benefit_amount"))) {
                paramsMap["benefit_amount"] = jsonObject.getString("benefit_amount")
            }
            val sortMap = MD5Utils.sortMap(paramsMap)
            val sb: StringBuilder = StringBuilder()
            // Each entry of sortMap becomes key=value&, and key=signKey is appended last. For
            // entries a=1 and b=2 with key K, the text is a=1&b=2&key=K.
            for ((key, value) in sortMap) {
                sb.append(key).append("=").append(value).append("&")
            }
            sb.append("key").append("=").append(apiKey).toString()
            jsonObject.put("sign", data.sign)
            jsonObject.toString()
        } catch (e: Exception) {
            e.stackTrace
        }
        // Runs whether or not the try block finished, so a partly filled JSON can be passed on.
        d.r.a.b_2.a(this, jsonObject.toString())
    }

    //微信支付
    fun launchWeChatPay(bean: WeChatBean) {
        // The API object is created with the appId from the server reply and is not registered
        // here. A WeChat version below the SDK's pay threshold skips the request without any
        // toast.
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, bean.data.appId, false)
        val wxSdkVersion: Int = api.getWXAppSupportAPI()
        // 微信版本需支持支付
        if (wxSdkVersion >= Build.PAY_SUPPORTED_SDK_INT) {
            try {
                val request = PayReq();
                request.appId = bean.data.appId
                request.partnerId = bean.data.partnerId
                request.prepayId = bean.data.prepayId
                request.nonceStr = bean.data.nonceStr
                request.timeStamp = bean.data.timeStamp
                request.packageValue = bean.data.packageValue
                request.sign = bean.data.sign
                // The SDK echoes extData back in the pay response, so the fixed text identifies
                // this app's requests there.
                request.extData = "app data"
                showToastSuccess(this, "正在为你调起支付")
                api.sendReq(request)
            } catch (e: Exception) {
                showToastFailure(this, "异常：" + e.message)
            }
        }
    }

    // 聚合请求支付配置
    fun requestPayConfig(payType: Int, type: String) {
        // Shows loading, fetches the payment config for payWithSign, and then routes by payType: 1
        // is WeChat, 2 is Alipay, and any other value shows the pause toast.
        showLoading(this)
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put("type", type)
        // 日志中不输出 token
        Logger.d("test", "配置信息 json:" + JSONObject(jsonObject.toString()).apply { remove("token") })
        OkHttpUtils.getInstance()
            .postJson(ApiUrls.payConfigUrl(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "配置信息+++++ data:$data")
                    val json = Gson().fromJson(
                        data.toString(),
                        ConfigBean::class.java
                    )
                    hideLoading()
                    if (json != null) {
                        // A null parse keeps whatever config was stored before.
                        payConfigBean = json
                    }
                    when (payType) {
                        1 -> {
                            // Reads channel 0 only. "primeval" goes to requestPayOrder; any other
                            // value is sent to requestOrder as its merchant_type.
                            if (vipDataBean.channel.get(0).pay_wx.equals("primeval")) {
                                requestPayOrder(vipId, vipDataBean.channel.get(0).pay_wx, payType)
                            } else {
                                requestOrder(vipId, vipDataBean.channel.get(0).pay_wx, payType)
                            }
                        }
                        2 -> {
                            // For Alipay, both "primeval" and "alipay" use requestPayOrder. For
                            // example, pay_ali "alipay" leads to requestPayOrder(vipId, "alipay",
                            // 2).
                            if (vipDataBean.channel.get(0).pay_ali.equals("primeval")) {
                                requestPayOrder(vipId, vipDataBean.channel.get(0).pay_ali, payType)
                            } else if (vipDataBean.channel.get(0).pay_ali.equals("alipay")) {
                                requestPayOrder(vipId, vipDataBean.channel.get(0).pay_ali, payType)
                            } else {
                                requestOrder(vipId, vipDataBean.channel.get(0).pay_ali, payType)
                            }
                        }
                        else -> {
                            showToastFailure(this@VipActivity, "已暂停支付业务")
                        }
                    }
                }

                override fun onError(meg: String?) {
                    hideLoading()
                }
            })
    }


    /**
     * 获取支付相关信息
     */
    private fun requestPayData() {
        // Sends the token and the build flavour code. On success vipDataBean is set. On failure
        // nothing is set, so the pay dialog and requestPayConfig cannot use it.
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put(
            "code", APKVersionCodeUtils.getFlavor()
        )
        OkHttpUtils.getInstance()
            .postJson(ApiUrls.payDataUrl(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {

                override fun onError(meg: String?) {
                    Logger.d("test", "支付数据 meg:$meg")
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "支付数据 data:$data")
                    val json = Gson().fromJson(data.toString(), PayDataBean::class.java)
                    if (json != null) {
                        vipDataBean = json
                    }
                }

            })
    }

    /**
     * 兑换码
     */
    private fun exchangeInviteCode(code: String) {
        // Status 1 shows the server's result text as a success. Any other status shows the same
        // text as a failure.
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put("invite_code", code)
        OkHttpUtils.getInstance()
            .postJson(ApiUrls.exchangeUrl(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {

                override fun onError(meg: String?) {
                    showToastFailure(this@VipActivity, "兑换失败")
                }

                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val json = Gson().fromJson(data.toString(), UserEdit::class.java)
                    if (json.status != 1) {
                        showToastFailure(this@VipActivity, json.result)
                    } else {
                        showToastSuccess(this@VipActivity, json.result)
                    }

                }

            })
    }


    /**
     * 发起支付
     */
    private fun requestPayOrder(mId: Int, type: String, mPayType: Int) {
        // Unlike requestOrder, this sends no terminal_info or ip and posts to payOrderUrl.
        // OrderCallBack receives the pay type.
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put("level_id", mId)
        jsonObject.put("merchant_type", type)
        jsonObject.put("pay_type", mPayType)
        // 日志中不输出 token
        Logger.d("test", "获取订单信息 json:" + JSONObject(jsonObject.toString()).apply { remove("token") })
        OkHttpUtils.getInstance().postJson(
            ApiUrls.payOrderUrl(),
            jsonObject.toString(),
            OrderCallBack(mPayType, this)
        )
    }

    /**
     * 请求非会员进入主页
     */
    private fun loginAsTourist() {
        // Status 1 opens HomeActivity. A network error also opens HomeActivity, so a failed
        // request does not leave the user stuck, but any other status keeps them here.
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put("is_tourist", 1)
        OkHttpUtils.getInstance()
            .postJson(ApiUrls.touristUrl(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val json = Gson().fromJson(data.toString(), UserEdit::class.java)
                    if (json.status == 1) {
                        startActivity(Intent(this@VipActivity, HomeActivity::class.java))
                        finish()
                    }
                }

                override fun onError(meg: String?) {
                    startActivity(Intent(this@VipActivity, HomeActivity::class.java))
                    finish()
                }
            })
    }


    /**
     * 查询会员信息
     */
    private fun checkMembership() {
        // Navigates only when data and member_time are both present. Otherwise the user stays
        // here. It is called after an Alipay success, and from onResume and onNewIntent when
        // loginFlag is "login".
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        OkHttpUtils.getInstance()
            .postJson(ApiUrls.userDetailUrl(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val json = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    if (json.data == null) {
                        return
                    }
                    if (json.data.member_time != null) {
                        val intent = Intent(this@VipActivity, HomeActivity::class.java);
                        startActivity(intent)
                        finish()
                        return
                    }
                }

                override fun onError(meg: String?) {
                    logX("onError: ++++++++++++" + meg)
                }
            })
    }


    /**
     * 请求会员列表
     */
    private fun requestMemberList() {
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put("app_id", 95)
        OkHttpUtils.getInstance()
            .postJson(ApiUrls.memberListUrl(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {

                override fun onError(meg: String?) {
                    Logger.d("test", "会员列表 meg:$meg")
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "会员列表 data:$data")
                    // Reads indexes 0, 1 and 2 directly, so a list with fewer than three tiers
                    // throws IndexOutOfBounds partway through the view updates.
                    val json = Gson().fromJson(data.toString(), VipListResponse::class.java)
                    if (json.data != null) {
                        memberList = json.data
                        // Only the first reply sets vipId here. selectPriceTier(0) just below
                        // copies tier 0 into vipId, price and dayTime on every reply anyway.
                        if (firstLoad) {
                            vipId = json.data[0].id
                            firstLoad = false
                        }
                        // Re-selects the first card of the old layout. The new layout's highlight
                        // is left as it was.
                        selectPriceTier(0)
                        findViewById<TextView>(R.id.price).text = "￥" + json.data[0].money
                        //新界面
                        findViewById<TextView>(R.id.newPrice1).text = "￥" + StringUtil.ifMoney(json.data.get(0).money)
                        findViewById<TextView>(R.id.newPrice2).text = "￥" + StringUtil.ifMoney(json.data.get(1).money)
                        findViewById<TextView>(R.id.newPrice3).text = "￥" + StringUtil.ifMoney(json.data.get(2).money)
                        findViewById<TextView>(R.id.newDay1).text = json.data.get(0).day_time.toString() + "天"
                        findViewById<TextView>(R.id.newDay2).text = json.data.get(1).day_time.toString() + "天"
                        findViewById<TextView>(R.id.newDay3).text = json.data.get(2).day_time.toString() + "天"

                        findViewById<TextView>(R.id.tvPrice1).text = "￥" + StringUtil.ifMoney(json.data.get(0).money)
                        findViewById<TextView>(R.id.tvPrice2).text = "￥" + StringUtil.ifMoney(json.data.get(1).money)
                        findViewById<TextView>(R.id.tvPrice3).text = "￥" + StringUtil.ifMoney(json.data.get(2).money)
                        findViewById<TextView>(R.id.tvRemark1).text =
                            json.data.get(0).day_time.toString() + "天"
                        findViewById<TextView>(R.id.tvRemark2).text =
                            json.data.get(1).day_time.toString() + "天"
                        findViewById<TextView>(R.id.tvRemark3).text =
                            json.data.get(2).day_time.toString() + "天"
                        findViewById<TextView>(R.id.original1).text = "￥" + StringUtil.ifMoney(json.data.get(0).originalMoney)
                        findViewById<TextView>(R.id.original2).text = "￥" + StringUtil.ifMoney(json.data.get(1).originalMoney)
                        findViewById<TextView>(R.id.original3).text = "￥" + StringUtil.ifMoney(json.data.get(2).originalMoney)

                        findViewById<TextView>(R.id.newOriginal1).text =
                            "￥" + StringUtil.ifMoney(json.data.get(0).originalMoney)
                        findViewById<TextView>(R.id.newOriginal2).text =
                            "￥" + StringUtil.ifMoney(json.data.get(1).originalMoney)
                        findViewById<TextView>(R.id.newOriginal3).text =
                            "￥" + StringUtil.ifMoney(json.data.get(2).originalMoney)

                        // Each saving is the original price minus the sale price as a Double. If
                        // ifMoney returns "98" and "68", the saving is 30.0 and the caption reads
                        // "立省30.0元".
                        var saving1 =
                            StringUtil.ifMoney(json.data.get(0).originalMoney)
                                .toDouble() - StringUtil.ifMoney(
                                json.data.get(0).money
                            ).toDouble()
                        var saving2 =
                            StringUtil.ifMoney(json.data.get(1).originalMoney)
                                .toDouble() - StringUtil.ifMoney(
                                json.data.get(1).money
                            ).toDouble()
                        var saving3 =
                            StringUtil.ifMoney(json.data.get(2).originalMoney)
                                .toDouble() - StringUtil.ifMoney(
                                json.data.get(2).money
                            ).toDouble()

                        findViewById<TextView>(R.id.tvContent1).text = "立省" + saving1 + "元"
                        findViewById<TextView>(R.id.tvContent2).text = "立省" + saving2 + "元"
                        findViewById<TextView>(R.id.tvContent3).text = "立省" + saving3 + "元"

                        // The adapter gets the same list, and the item click listener reads tier
                        // fields from it.
                        priceAdapter.setList(json.data)
                        priceAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * 会员页面配置
     */
    private fun loadVipPageSettings() {
        // When is_head is 1, each optional section appears only if its flag or id is above 0 and
        // its object is non-null. Any other is_head value shows the primary block with just the
        // plain colour image.
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        OkHttpUtils.getInstance()
            .postJson(ApiUrls.payInfoUrl(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    val json = Gson().fromJson(data.toString(), VipSetBean::class.java)
                    if (json.data != null) {
                        if (json.data.data.is_head == 1) {
                            findViewById<RelativeLayout>(R.id.primary).visibility = View.VISIBLE
                            // Loads the plain colour first. It is replaced below when a material
                            // image is configured.
                            Glide.with(this@VipActivity).load(R.color.vip_price_selected).into(
                                findViewById<ImageView>(R.id.vipImg)
                            )
                            if (json.data.data.visit_id > 0 && json.data.data.visit != null) {
                                findViewById<LinearLayout>(R.id.linWalk).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_walk).text = json.data.data.visit.content
                            } else {
                                findViewById<LinearLayout>(R.id.linWalk).visibility = View.GONE
                            }
                            if (json.data.data.material_id > 0 && json.data.data.material != null) {
                                Glide.with(this@VipActivity).load(json.data.data.material.content).into(
                                    findViewById<ImageView>(R.id.vipImg)
                                )
                            } else {
                                Glide.with(this@VipActivity).load(R.color.vip_price_selected).into(
                                    findViewById<ImageView>(R.id.vipImg)
                                )
                            }
                            if (json.data.data.is_top > 0 && json.data.data.top != null) {
                                findViewById<TextView>(R.id.head_text).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.head_text).text = json.data.data.top.content
                            } else {
                                findViewById<TextView>(R.id.head_text).visibility = View.GONE
                            }
                            // is_exchange shows or hides the agreement row and the code row
                            // together.
                            if (json.data.data.is_exchange > 0) {
                                findViewById<LinearLayout>(R.id.lin_agreement).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.linCode).visibility = View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.lin_agreement).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.linCode).visibility = View.GONE
                            }
                            if (json.data.data.head_id > 0 && json.data.data.head != null) {
                                findViewById<TextView>(R.id.toolbar_vip).text = json.data.data.head.content
                            } else {
                                findViewById<TextView>(R.id.toolbar_vip).text = "VIP"
                            }

                            if (json.data.data.remark_id > 0 && json.data.data.remark != null) {
                                findViewById<LinearLayout>(R.id.lvRemarks).visibility = View.VISIBLE
                                // Server strings replace the defaults, numbered from 0 here rather
                                // than 1. An empty content list leaves the section visible with no
                                // rows.
                                remarkList.clear()
                                for (i in 0..json.data.data.remark.content.size - 1) {
                                    remarkList.add(
                                        PublicBean(
                                            i,
                                            json.data.data.remark.content[i]
                                        )
                                    )
                                }
                                remarkAdapter.setList(remarkList)
                                remarkAdapter.notifyDataSetChanged()

                            } else {
                                findViewById<LinearLayout>(R.id.lvRemarks).visibility = View.GONE
                            }
                        } else {
                            findViewById<RelativeLayout>(R.id.primary).visibility = View.VISIBLE
                            Glide.with(this@VipActivity).load(R.color.vip_price_selected).into(
                                findViewById<ImageView>(R.id.vipImg)
                            )
                        }


                    }
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "获取支付信息 meg:$meg")

                }
            })
    }

    @SuppressLint("SetTextI18n")
    fun showPayDialog() {
        // Dims the page behind the popup. The dismiss listener restores full opacity.
        bgAlpha(0.5f)
        var view: View = LayoutInflater.from(this).inflate(R.layout.template_order_payment_method, null)
        // A second copy of the page layout is inflated only to serve as the view argument for
        // showAtLocation.
        val inflate: View = LayoutInflater.from(this).inflate(R.layout.activity_vip, null)

        // 支付方式
        val payType = Ref.IntRef()
        // The IntRef is shared with the channel click handlers and the pay button, so a later tap
        // changes the value they read. It starts at 3, meaning no channel.
        payType.element = 3

        // 初始化
        view.findViewById<TextView>(R.id.op_time).text = dayTime.toString() + "天会员"
        // The discount always comes from channel 0 and reads vipDataBean, so that data must
        // already be loaded.
        view.findViewById<TextView>(R.id.op_pay_reduction).text =
            "立减${vipDataBean.channel.get(0).discount}元"
        view.findViewById<TextView>(R.id.op_original_price).text = "¥" + StringUtil.ifMoney(price)
        //设置中划线抗锯齿，美观。
        view.findViewById<TextView>(R.id.op_original_price).paint.setAntiAlias(true)
        //设置中划线并加清晰
        view.findViewById<TextView>(R.id.op_original_price).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG

        // The popup is half the screen height. A 2400 px screen gives a 1200 px popup.
        val deviceHeight = ScreenUtil.getScreenHeight(this)
        val popupWindow = PopupWindowBuilder(this)
            .setView(view)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, (deviceHeight * 0.5).toInt())
            .setOnDismissListener { bgAlpha(1.0f) }
            .setAnimationStyle(R.style.PopAnimation)
            .create()

        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0)

        //微信支付是否开启
        if (vipDataBean.channel.get(0).is_pay_wx != null && vipDataBean.channel.get(0).is_pay_wx.toInt() == 1) {
            // WeChat rows show when is_pay_wx parses to 1. The struck-through original price is
            // hidden here, but the Alipay branch below turns it visible again.
            view.findViewById<ImageView>(R.id.op_weChat_payment).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.op_weChat_payment_item).visibility = View.VISIBLE
            view.findViewById<View>(R.id.op_line).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.op_original_price).visibility = View.GONE

        } else {
            view.findViewById<ImageView>(R.id.op_weChat_payment).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.op_weChat_payment_item).visibility =
                View.GONE
            view.findViewById<View>(R.id.op_line).visibility = View.GONE

        }
        // When Alipay is enabled, it is preselected with payType 2 and charges price minus
        // discount. For example, price "30" with discount "5" gives 25.0, which is formatted
        // through ifMoney.
        if (vipDataBean.channel.get(0).is_pay_ali != null && vipDataBean.channel.get(0).is_pay_ali.toInt() == 1) {
            view.findViewById<ImageView>(R.id.op_aliPay).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.op_aliPay_item).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.op_original_price).visibility = View.VISIBLE

            var total: Double = price.toDouble() - vipDataBean.channel.get(0).discount.toDouble()
            view.findViewById<Button>(R.id.op_button).text =
                "支付宝支付：" + StringUtil.ifMoney(total.toString()) + "元"
            view.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(total.toString())
            view.findViewById<ImageView>(R.id.op_aliPay).isSelected = true
            payType.element = 2
        } else {
            view.findViewById<ImageView>(R.id.op_aliPay).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.op_aliPay_item).visibility = View.GONE
            // When Alipay is off, the separator line is hidden even if WeChat turned it on above.
            view.findViewById<View>(R.id.op_line).visibility = View.GONE

            // Falls back to preselecting WeChat at the full price with no discount. With neither
            // channel enabled, payType stays 3 and requestPayConfig shows the pause toast.
            if (vipDataBean.channel.get(0).is_pay_wx != null && vipDataBean.channel.get(0).is_pay_wx.toInt() == 1) {
                view.findViewById<Button>(R.id.op_button).text = "微信支付：" + StringUtil.ifMoney(price) + "元"
                view.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true
                view.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(price)
                payType.element = 1
            } else {
                view.findViewById<Button>(R.id.op_button).text = "暂停支付业务"
                payType.element = 3
            }
        }
        //关闭dialog
        view.findViewById<LinearLayout>(R.id.op_pay_close).click(PopDismissClick(popupWindow, this))
        //点击支付宝付款
        view.findViewById<LinearLayout>(R.id.op_aliPay_item).click(AliPayCheckClick(view, this, payType))

        //点击微信付款
        view.findViewById<LinearLayout>(R.id.op_weChat_payment_item).click(WeChatCheckClick(view, this, payType))
        //点击付款
        // payType is read when the button is clicked, so it reflects the last channel the user
        // tapped.
        view.findViewById<Button>(R.id.op_button).click(PayButtonClick(popupWindow, this, payType))
    }


    // 关闭键盘
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Calls KeyBoardUtils on every touch event before normal dispatch. Its return value is not
        // used, and the super result is returned unchanged.
        KeyBoardUtils.isSoftInputShow(this)
        return super.dispatchTouchEvent(ev)
    }

    //拉起微信小程序
    private fun launchMiniProgram(
        context: Context,
        orderInfo: OrderInfo
    ) {
        // Registers the app id from the order and launches the mini-program given by ghOriId.
        val wxAppId = orderInfo.wxAppId
        val api = WXAPIFactory.createWXAPI(context, wxAppId)
        api.registerApp(wxAppId)
        val req = WXLaunchMiniProgram.Req()
        //跳小程序
        req.userName = orderInfo.ghOriId
        // token_id is appended with no separator, so pathUrl must already end in "?" or "&". For
        // example, "pages/pay?" with token "abc" gives "pages/pay?token_id=abc".
        req.path = orderInfo.pathUrl + "token_id=" + orderInfo.tokenId
        val miniProgramType = orderInfo.miniProgramType
        // The type arrives as a string. A value that is not an integer throws
        // NumberFormatException before the request is sent.
        req.miniprogramType = miniProgramType.toInt()
        api.sendReq(req)
    }

    //回调处理
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logX("requestCode:" + requestCode)
        // Returns early when data is null, so results without intent data show nothing at all.
        if (data == null) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == orderRequestCode) {
                // The extra must be an OrderInfo. A tokenId starts the mini-program; trade number
                // and URL replies are left alone.
                val orderInfo = data.getSerializableExtra("orderInfo") as OrderInfo
                if (!TextUtils.isEmpty(orderInfo.tokenId)) {
                    launchMiniProgram(this, orderInfo)
                } else if (!TextUtils.isEmpty(orderInfo.tradeNo) || !TextUtils.isEmpty(orderInfo.sandTn)) {
                    // 交易号返回时不做处理
                } else if (!TextUtils.isEmpty(orderInfo.tradeUrl)) {
                    // 支付链接返回时不做处理
                }

            } else if (requestCode == payResultRequestCode) {
                // pay_result is compared without case: success, fail and cancel each get a
                // message, and a missing or unknown value shows "支付异常".
                val bundle = data.extras ?: return
                val result = bundle.getString("pay_result")
                logX("result:" + result)
                var resultStr: String = "支付异常"
                if (result != null) {
                    resultStr = when {
                        "success".equals(result, ignoreCase = true) -> { //支付成功
                            "支付成功"
                        }
                        "fail".equals(result, ignoreCase = true) -> { //支付失败
                            "支付失败"
                        }
                        "cancel".equals(result, ignoreCase = true) -> { //用户取消
                            "用户取消支付"
                        }
                        else -> { //支付异常
                            "支付异常"
                        }
                    }
                }
                val builder = AlertDialog.Builder(this)
                builder.setMessage(resultStr)
                builder.setInverseBackgroundForced(true)
                builder.setNegativeButton("确定") { dialog, _ -> dialog.dismiss() }
                builder.create().show()
            }
        }
    }

    override fun onBackPressed() {
        if (loginFlag == "login") {
            // In the "login" flow, back clears the saved token and returns to the login screen.
            // Otherwise it only closes this page.
            SaveUtil.setToken(null)
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

    //跳转过来再onNewIntent 里发起会员查询
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reads the new intent's data. payCode is only logged and drives no logic.
        val payUri = intent.data
        if (loginFlag == "login") {
            checkMembership()
        }
        if (payUri != null) {
            val payCode = payUri.getQueryParameter("payCode")
            logX("payCode:" + payCode)
        }
    }

    /**
     * 开始加载界面数据
     */
    override fun start() {
        // Three independent requests whose replies may arrive in any order. The pay dialog depends
        // on requestPayData having succeeded.
        requestMemberList()
        loadVipPageSettings()
        requestPayData()
    }

    override fun onResume() {
        super.onResume()
        // Returning from an external pay app rechecks membership in the "login" flow. hideLoading
        // clears any indicator left from requestPayConfig.
        if (loginFlag == "login") {
            checkMembership()
        }
        hideLoading()
    }
}
