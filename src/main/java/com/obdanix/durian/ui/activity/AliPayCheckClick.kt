/*
 * Click handler for the Alipay row of the payment popup. It checks op_aliPay, unchecks the WeChat
 * option, shows the original-price line and writes the discounted total into the button and the
 * price label. It stores 2 in the shared index, which PayButtonClick reads to choose the pay_ali
 * channel.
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

class AliPayCheckClick(private val contentView:View,private val activity: VipActivity,private val index:Ref.IntRef):Function1<LinearLayout?, Unit> {
    override fun invoke(p1: LinearLayout?) {
             // Set, not toggled, so tapping the already-chosen channel keeps its check.
             contentView.findViewById<ImageView>(R.id.op_aliPay).isSelected = true

             contentView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = false

            contentView.findViewById<TextView>(R.id.op_original_price).visibility = View.VISIBLE
            // The total is price minus the first channel's discount, both parsed as doubles. For
            // example, "30" and "5" give 25.0, passed as "25.0" to StringUtil.ifMoney. A
            // non-numeric string throws NumberFormatException, and an empty channel list throws on
            // index 0.
            val total = (
                    activity.price.toDouble()
                            -
                            activity.vipDataBean.channel[0].discount.toDouble())
            contentView.findViewById<Button>(R.id.op_button).text =
                "支付宝支付：" + StringUtil.ifMoney(total.toString()) + "元"
            contentView.findViewById<TextView>(R.id.op_price).text =
                StringUtil.ifMoney(total.toString())
            index.element = 2
    }
}
