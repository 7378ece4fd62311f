/*
 * Gives each named screen a title and one shared layout. PlainScreenActivity fills the layout from
 * the title passed to its constructor and the intent's title and content extras.
 */
package com.obdanix.durian.ui.activity

import android.widget.TextView
import com.obdanix.durian.R
import com.obdanix.durian.base.BaseActivity

/**
 * Plain stand-in for the screens the app opens: shows the screen's title and the title and
 * content extras it was handed.
 */
abstract class PlainScreenActivity(private val screenTitle: String) : BaseActivity() {

    override fun layoutId() = R.layout.activity_plain

    override fun initData() {}

    override fun initView() {
        findViewById<TextView>(R.id.plain_title).text = screenTitle
        // listOfNotNull drops a missing extra, so one extra shows alone and none leaves the view
        // empty; a title A and content B show as A on one line and B below it.
        findViewById<TextView>(R.id.plain_content).text =
            listOfNotNull(intent.getStringExtra("title"), intent.getStringExtra("content")).joinToString("\n")
    }

    override fun start() {}
}

/**
 * Each subclass only fixes the title text; the layout and all behaviour come from
 * PlainScreenActivity.
 */
class CameraActivity : PlainScreenActivity("录制")
class SetSuspensionActivity : PlainScreenActivity("悬浮提词")
class TaiBenActivity : PlainScreenActivity("台本")
class CustomerServiceActivity : PlainScreenActivity("联系客服")
class InformationActivity : PlainScreenActivity("信息设置")
class GuidanceActivity : PlainScreenActivity("使用指南")
class InvitationActivity : PlainScreenActivity("邀请好友")
class VipAgreementActivity : PlainScreenActivity("会员协议")
class VipExchangeCodeActivity : PlainScreenActivity("兑换码")
class PrivateActivity : PlainScreenActivity("隐私协议")
class ClauseActivity : PlainScreenActivity("用户协议")
class SettingActivity : PlainScreenActivity("设置")
