/*
 * Click handler for the WeChat row of the payment popup, the counterpart of AliPayCheckClick. It
 * checks op_weChat_payment, unchecks op_aliPay and shows the undiscounted activity.price on the
 * button and the price label. It sets the shared index to 1, which PayButtonClick maps to pay_wx.
 */
package com.obdanix.durian.ui.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obdanix.durian.R
import com.obdanix.durian.utils.StringUtil

import kotlin.jvm.internal.Ref

class WeChatCheckClick(private val contentView:View,private val activity: VipActivity,private val index:Ref.IntRef):Function1<LinearLayout?, Unit> {
    override fun invoke(p1: LinearLayout?) {
          // Set like AliPayCheckClick, so tapping the already-chosen channel keeps its check.
          contentView.findViewById<ImageView>(R.id.op_aliPay).isSelected = false
          contentView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true

          contentView.findViewById<Button>(R.id.op_button).text =
              "微信支付：" + StringUtil.ifMoney(activity.price) + "元"
          contentView.findViewById<TextView>(R.id.op_price).text =
              StringUtil.ifMoney(activity.price)
          contentView.findViewById<TextView>(R.id.op_original_price).text =
              "¥" + StringUtil.ifMoney(activity.price)
          // The original-price line gets the same price but is then hidden, because the price
          // shown on this path already has no discount.
          contentView.findViewById<TextView>(R.id.op_original_price).visibility = View.GONE
          index.element = 1
    }
}
