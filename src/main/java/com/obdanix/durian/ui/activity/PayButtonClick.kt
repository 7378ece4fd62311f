/*
 * Pay button handler for the payment popup. It dismisses the popup, resets the background alpha to
 * 1, then maps the shared index (1 from WeChatCheckClick, 2 from AliPayCheckClick) to
 * requestPayConfig with the first channel's pay_wx or pay_ali.
 */
package com.obdanix.durian.ui.activity

import android.widget.Button

import com.obdanix.durian.ui.widget.CommonPopupWindow

import kotlin.jvm.internal.Ref

class PayButtonClick(private val popWindow: CommonPopupWindow,private val activity: VipActivity,private val index:Ref.IntRef):Function1<Button, Unit> {
    override fun invoke(p1: Button) {
             popWindow.dismiss()
            activity.bgAlpha(1f)
            when (index.element) {
                1 -> {
                    activity.requestPayConfig(index.element,activity.vipDataBean.channel[0].pay_wx)
                }
                2 -> {
                    activity.requestPayConfig(
                        index.element,activity.vipDataBean.channel[0].pay_ali

                    )
                }
                else ->{
                    // Any index other than 1 or 2 only shows a failure toast and requests nothing.
                    activity.showToastFailure(activity, "已暂停支付业务")
                }
            }
    }
}
