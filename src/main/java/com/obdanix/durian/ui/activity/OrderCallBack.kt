/*
 * Handles the order response for VipActivity. When payType is 1, the JSON is parsed as WeChatBean
 * and passed to launchWeChatPay; for any other value it is parsed as OrderResponse and its data
 * goes to startAliPay. On error, the message is logged and the loading indicator is hidden.
 */
package com.obdanix.durian.ui.activity

import com.google.gson.Gson
import com.obdanix.durian.bean.OrderResponse
import com.obdanix.durian.bean.WeChatBean
import com.obdanix.durian.utils.Logger
import com.obdanix.durian.utils.OkHttpUtils

import org.json.JSONObject

class OrderCallBack(private val payType: Int,private val activity: VipActivity) :OkHttpUtils.HttpCallBack {
    override fun onError(s: String?) {
        Logger.d("test", "获取订单信息 meg:" + s)
        activity.hideLoading()
    }

    override fun onSuccess(data: JSONObject) {
            Logger.d("requestOrder", "获取订单信息 data:" + data)
        // 微信支付
        if (payType == 1) {
            // Gson reparses the JSONObject's string form, and fields missing from the JSON leave
            // data null.
            val wxBean = Gson().fromJson(data.toString(), WeChatBean::class.java)
            if (wxBean?.data == null) return
            Logger.d("requestOrder", "wxpay data:$wxBean")
            activity.launchWeChatPay(wxBean)
        } else {
            // 其它支付
            val orderBean = Gson().fromJson(data.toString(), OrderResponse::class.java)
            if (orderBean?.data == null) return
            // startAliPay receives only the data part of the response, never the wrapper.
            activity.startAliPay(orderBean.data)
        }
        activity.hideLoading()
    }
}
