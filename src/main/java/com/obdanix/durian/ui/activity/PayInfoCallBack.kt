/*
 * Handles the payment-info response. The JSON is parsed into PayItem, and when its data is
 * non-null, payType chooses how payment starts. "sand" goes to VipActivity.payWithSign. "sxy" and
 * "reapal" with payMode 1 open a mini-program through the WeChat OpenSDK. Every other case opens a
 * payment URL in a browser with an ACTION_VIEW intent. Null data shows a toast, and onError only
 * logs.
 */
package com.obdanix.durian.ui.activity

import android.content.Intent
import android.net.Uri
import android.util.Base64

import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obdanix.durian.bean.PayItem
import com.obdanix.durian.utils.Logger
import com.obdanix.durian.utils.OkHttpUtils
import com.obdanix.durian.utils.toast

import org.json.JSONObject

/**
 * payType chooses the provider branch, and payMode 1 chooses the mini-program route where a branch
 * has one.
 */
class PayInfoCallBack(    private val payType: String?,private val activity: VipActivity,private val payMode:Int) :OkHttpUtils.HttpCallBack {
    override fun onError(s: String?) {
              Logger.d("test", "获取支付信息 meg:" + s)
    }

    override fun onSuccess(data: JSONObject) {
          Logger.d("test", "获取支付信息 data:" + data)

        val payItem = Gson().fromJson(data.toString(), PayItem::class.java)
        if (payItem.data != null) {

            // "sand" is handled before the when, so the when never sees that value.
            if ("sand" == payType) {
                activity.payWithSign(payItem.data)
            } else {

                when (payType) {
                    "sxy"->{
                       if (payMode==1){ //  拉取小程序
                           // payConfigBean is asserted non-null, so it must already be set on the
                           // activity, or !! throws NullPointerException.
                           val appId = activity.payConfigBean!!.wx_app_id
                           val wxApi = WXAPIFactory.createWXAPI(activity, appId)
                           val useReq = WXLaunchMiniProgram.Req()
                           // Unwrapped Base64, percent-encoded, so the URL stays one whole value of
                           // the mini-program path's query.
                           val encode = Uri.encode(Base64.encodeToString(payItem.data.redirectUrl.toByteArray(), Base64.NO_WRAP))
                           // The target mini-program is the one named by payConfigBean's
                           // gh_ori_id.
                           useReq.userName =activity.payConfigBean!!.gh_ori_id
                           activity.showToastSuccess(activity, "正在为你调起支付")
                           useReq.path = "pages/directPay/directPay?action=epPay&payUrl=$encode"
                           // In the OpenSDK, type 0 launches the release build of the
                           // mini-program.
                           useReq.miniprogramType = 0
                           // The redirect URL reaches the mini-program only through the payUrl
                           // query in the path.
                           wxApi.sendReq(useReq)
                       }else{
                           try {
                               // CATEGORY_BROWSABLE limits resolution to activities that accept
                               // browsable links. If none resolves, startActivity throws
                               // ActivityNotFoundException, which the catch turns into a toast.
                               val intent = Intent(Intent.ACTION_VIEW)
                               intent.addCategory(Intent.CATEGORY_BROWSABLE)
                               intent.data = Uri.parse(payItem.data.redirectUrl)
                               activity.showToastSuccess(activity, "正在为你调起支付")
                               activity.startActivity(intent)
                           } catch (e: Exception) {

                               activity.toast("当前手机未安装浏览器")
                           }
                       }


                    }
                   "sandH5"-> if (payMode==1){
                        // For "sandH5", both payMode branches open code_url in the browser rather
                        // than redirectUrl.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.data = Uri.parse(payItem.data.code_url)
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            activity.toast("当前手机未安装浏览器")
                        }
                    }else{
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.data = Uri.parse(payItem.data.code_url)
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            activity.toast("当前手机未安装浏览器")
                        }
                    }

                    "reapal"->{
                        if (payMode==1){
                            val appId = activity.payConfigBean!!.wx_app_id
                            val wxApi = WXAPIFactory.createWXAPI(activity, appId)
                            val useReq = WXLaunchMiniProgram.Req()
                            // Here the mini-program is named by the response's appid_source, while
                            // the WeChat app id still comes from payConfigBean.
                            useReq.userName =payItem.data.appid_source
                            activity.showToastSuccess(activity, "支付失败，请联系客服")
                            // Values are percent-encoded, with the keys in this fixed order.
                            useReq.path = "pages/reapal/reapal?body=" + Uri.encode(payItem.data.body)+"&member_ip="+Uri.encode(payItem.data.member_ip)+
                                    "&merchant_id="+Uri.encode(payItem.data.merchant_id) +"&notify_url="+Uri.encode(payItem.data.notify_url)+"&order_no="+Uri.encode(payItem.data.order_no)+
                                    "&seller_email="+Uri.encode(payItem.data.seller_email)+"&sign="+Uri.encode(payItem.data.sign)+"&store_name="+Uri.encode(payItem.data.store_name)+
                                    "&store_phone="+ Uri.encode(payItem.data.store_phone) +"&terminal_info="+Uri.encode(payItem.data.terminal_info)+
                                    "&terminal_type="+ Uri.encode(payItem.data.terminal_type) +"&title="+ Uri.encode(payItem.data.title)+
                                    "&total_fee="+ Uri.encode(payItem.data.total_fee) +"&transtime="+ Uri.encode(payItem.data.transtime)
                            useReq.miniprogramType = 0
                            wxApi.sendReq(useReq)
                        }else{
                            try {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                // Without payMode 1, "reapal" opens code_url in the browser.
                                intent.data = Uri.parse(payItem.data.code_url)
                                activity.showToastSuccess(activity, "正在为你调起支付")
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                activity.toast("当前手机未安装浏览器")
                            }
                        }
                    }

                    else ->{
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // Any other payType, including null, opens redirectUrl.
                            intent.data = Uri.parse(payItem.data.redirectUrl)
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {

                            activity.toast("当前手机未安装浏览器")
                        }
                    }
                }


            }
        }else{
            // Reached when the response carries no data, so no payment is started.
            activity.toast("暂停会员充值业务！")
        }
    }
}
