/*
 * Shows the account tab: the profile header, a fixed menu list, the app version and a logout
 * button. Each time the fragment resumes, start posts the stored token to the user-detail
 * endpoint. It then fills in the avatar, invite code, nickname and membership expiry, and caches
 * the user id. The account-deletion request later sends that cached id. Nickname edits go through
 * an EditDialog whose NameConfirmListener calls back into editName. Logging out, either locally or
 * after deletion succeeds, clears the token, resets the header views and opens LoginActivity.
 */
package com.obdanix.durian.ui.activity.home

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.obdanix.durian.R
import com.obdanix.durian.base.BaseApplication
import com.obdanix.durian.base.BaseViewModelFragment
import com.obdanix.durian.bean.PublicBean
import com.obdanix.durian.bean.UserDetailBean
import com.obdanix.durian.bean.UserEdit
import com.obdanix.durian.mvvm.view_model.TestViewModel
import com.obdanix.durian.ui.activity.ClauseActivity
import com.obdanix.durian.ui.activity.CustomerServiceActivity
import com.obdanix.durian.ui.activity.LoginActivity
import com.obdanix.durian.ui.activity.PrivateActivity
import com.obdanix.durian.ui.activity.SettingActivity
import com.obdanix.durian.ui.activity.VipActivity
import com.obdanix.durian.utils.APKVersionCodeUtils
import com.obdanix.durian.utils.DateUtil
import com.obdanix.durian.utils.Logger
import com.obdanix.durian.utils.OkHttpUtils
import com.obdanix.durian.utils.SaveUtil
import com.obdanix.durian.utils.isNotNull
import com.obdanix.durian.utils.click

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdanix.durian.ui.dialog.DialogHelper
import com.obdanix.durian.net.api.ApiUrls
import com.obdanix.durian.ui.adapter.MineAdapter
import com.obdanix.durian.ui.dialog.EditDialog

import kotlinx.android.synthetic.main.activity_my_fragment.*

import org.json.JSONObject

class Home4Fragment : BaseViewModelFragment<TestViewModel>() {

    /**
     * Set only by a successful start reply. Until then it stays 0, and requestLogout sends
     * whatever value it holds at that moment.
     */
    private var userId: Int = 0

    companion object {

        fun newInstance(): Home4Fragment {
            return Home4Fragment()
        }
    }

    /**
     * The order added in initData is the display order. The item click handler matches each row's
     * content text, so a label here must equal its when branch exactly.
     */
    private val mList = mutableListOf<PublicBean>()

    /**
     * Called by NameConfirmListener with the trimmed dialog text. On status 1 the label is updated
     * locally rather than by calling start again.
     */
    fun editName(content: String) {
        val jsonObject = JSONObject().also {
            it.put("token", SaveUtil.getToken())
            it.put("name", content)
            // In org.json, putting null removes the key, so the body carries only token and name.
            it.put("avatar", null)
        }
        // maskToken logs a copy with the token hidden; the unmasked object is what gets posted.
        Logger.d("test", "用户详情 json:${maskToken(jsonObject)}")

        OkHttpUtils.getInstance().postJson(ApiUrls.userEditUrl(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onError(meg: String?) {
                Logger.d("test", "用户详情 meg:$meg")
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")

                val bean = Gson().fromJson(data.toString(), UserEdit::class.java)

                if (bean.status == 1) {

                    // The label changes only if a token is still stored when the reply arrives, so
                    // a logout made while the request was in flight keeps its reset text.
                    if (isNotNull(SaveUtil.getToken())) {
                        tvName?.text = "昵称：" + content
                    }
                }
            }
        })
    }

    //注销账户
    private fun requestLogout() {
        // Sends the token plus the userId cached by start.
        val jsonObject = JSONObject().also {
            it.put("token", SaveUtil.getToken())
            it.put("id", userId)
        }
        Logger.d("test", "注销账户 json:${maskToken(jsonObject)}")

        OkHttpUtils.getInstance().postJson(ApiUrls.logoutUrl(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onError(meg: String?) {
                Logger.d("test", "注销账户 meg:$meg")
            }

            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "注销账户 data:$data")

                val bean = Gson().fromJson(data.toString(), UserEdit::class.java)

                if (bean.status == 1) {
                    // The reply may land after the fragment has left its activity.
                    activity?.let { startActivity(Intent(it, LoginActivity::class.java)) }

                    // Cleared after LoginActivity is started; the next start then sends a body
                    // with no token key.
                    SaveUtil.setToken(null)

                    //头像恢复为默认图
                    head_view?.let { Glide.with(BaseApplication.mContext).load(R.drawable.default_head_portrait).into(it) }

                    tvID?.text = "邀请码：暂未登录"
                    tvName?.text = "用户名称：暂未登录"
                    tvTime?.text = "升级VIP，享受更多专属特权"
                }
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_fragment
    }

    override fun initData() {
        mList.add(PublicBean(R.drawable.ic_fragment_mine_vip, "会员中心"))
        mList.add(PublicBean(R.drawable.icon_customer_service, "联系客服"))
        mList.add(PublicBean(R.drawable.icon_customer_privacy, "隐私协议"))
        mList.add(PublicBean(R.drawable.icon_customer_agreement, "用户协议"))
        mList.add(PublicBean(R.drawable.icon_customer_delete, "删除账号"))
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        rvMine.layoutManager = LinearLayoutManager(context)
        val myAdapter = MineAdapter()
        myAdapter.setData(mList)
        rvMine.adapter = myAdapter

        // getVerName receives the possibly null activity.
        edition.text = "版本" + APKVersionCodeUtils.getVerName(activity)

        // The second listener is the exit button. It logs out locally only, with no server
        // request, and then dismisses the dialog.
        logout.click {
            //退出账户
            DialogHelper.showConfirm(
                activity,
                "提示",
                "是否要退出当前账号？",
                "取消",
                "退出",
                false,
                DialogInterface.OnClickListener { dialog, _ ->

                    dialog.dismiss()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    run {
                        startActivity(Intent(activity, LoginActivity::class.java))

                        SaveUtil.setToken(null)

                        //头像恢复为默认图
                        head_view?.let { Glide.with(BaseApplication.mContext).load(R.drawable.default_head_portrait).into(it) }

                        tvID?.text = "邀请码：暂未登录"
                        tvName?.text = "昵称：暂未登录"
                        tvTime?.text = "会员有效期：暂无开通会员"
                    }
                    dialog.dismiss()
                })
        }

        tvName_layout.click {
            // A null token means not logged in, so the login screen opens instead of the edit
            // dialog.
            if (SaveUtil.getToken() == null) {
                this.startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                //点击修改昵称
                val dialog = EditDialog(requireContext())
                dialog.setTitle("修改昵称")
                dialog.setConfirmText("确定")
                dialog.setCancelText("取消")
                // The listener holds this fragment so its confirm button can call editName.
                dialog.setOnConfirmListener(NameConfirmListener(this))
                dialog.show()
            }
        }

        // position indexes mList directly, and the branch is chosen by the row's label text.
        myAdapter.setOnItemClickListener { _, _, position ->
            when (mList[position].content) {
                "退出账户" -> {

                }
                "设置" -> startActivity(Intent(activity, SettingActivity::class.java))
                "联系客服" -> startActivity(Intent(activity, CustomerServiceActivity::class.java))
                "隐私协议" -> startActivity(Intent(activity, PrivateActivity::class.java))
                "用户协议" -> startActivity(Intent(activity, ClauseActivity::class.java))
                "删除账号" -> {
                    DialogHelper.showConfirm(
                        activity,
                        "提示",
                        "是否要注销当前账号？",
                        "取消",
                        "退出",
                        false,
                        DialogInterface.OnClickListener { dialog, _ ->

                            dialog.dismiss()
                        },
                        DialogInterface.OnClickListener { dialog, _ ->
                            run {
                                // Deletion runs only after the user confirms.
                                requestLogout()
                            }
                            dialog.dismiss()
                        })
                }
                "会员中心" -> startActivity(Intent(activity, VipActivity::class.java))
            }
        }

    }

    override fun providerVMClass(): Class<TestViewModel>? {
        return TestViewModel::class.java
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the header after returning from login, VIP or other
        // screens.
        start()
    }

    override fun start() {
        // With no saved token the key is dropped, so the body is {}.
        val jsonObject = JSONObject().also {
            it.put("token", SaveUtil.getToken())
        }
        Logger.d("test", "用户详情 json:${maskToken(jsonObject)}")

        OkHttpUtils.getInstance()
            .postJson(ApiUrls.userDetailUrl(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:$meg")
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")

                    val bean = Gson().fromJson(data.toString(), UserDetailBean::class.java)

                    // A reply without data leaves every view as it was, including userId.
                    if (bean.data == null) return

                    //用获取的网络图片赋值头像
                    head_view?.let { Glide.with(BaseApplication.mContext).load(bean.data?.avatar).into(it) }

                    tvID?.text = "邀请码：" + bean.data?.invite_code
                    tvName?.text = "昵称：" + bean.data?.name
                    // The id is converted with toInt, so it must fit in an Int.
                    userId = bean.data?.id?.toInt()!!

                    if (bean.data?.member_time != null) {
                        tvTime?.text =
                            "会员" + DateUtil.TimeYMD((bean.data!!.member_time!!.toInt() * 1000L).toString()) + "过期"
                    } else {
                        tvTime?.text = "升级VIP，享受更多专属特权"
                    }
                }
            })
    }

    //日志中隐藏 token
    private fun maskToken(json: JSONObject): String =
        JSONObject(json.toString()).apply { if (has("token")) put("token", "***") }.toString()
}
