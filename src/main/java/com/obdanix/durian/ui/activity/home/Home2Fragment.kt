/*
 * Gates two home actions behind membership: opening the script screen and creating a script
 * folder. Both click handlers cast the host activity to BaseActivity to read isMember, so the
 * fragment must sit in one. Non-members get a VIP dialog whose item tap opens VipActivity. Members
 * pressing the folder button get an input dialog whose trimmed text goes to folderAdd, which posts
 * it with the saved token and, on status 1, shows a success toast and calls start().
 */
package com.obdanix.durian.ui.activity.home

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.obdanix.durian.R
import com.obdanix.durian.base.BaseActivity
import com.obdanix.durian.base.BaseViewModelFragment
import com.obdanix.durian.bean.UserEdit
import com.obdanix.durian.mvvm.view_model.TestViewModel
import com.obdanix.durian.ui.activity.TaiBenActivity
import com.obdanix.durian.ui.activity.VipActivity
import com.obdanix.durian.utils.Logger
import com.obdanix.durian.utils.OkHttpUtils
import com.obdanix.durian.utils.SaveUtil
import com.obdanix.durian.utils.VipDialog
import com.obdanix.durian.utils.click
import com.google.gson.Gson
import com.obdanix.durian.config.Api
import com.obdanix.durian.ui.dialog.EditDialog
import org.json.JSONObject

class Home2Fragment : BaseViewModelFragment<TestViewModel>() {


    companion object {
        fun newInstance(): Home2Fragment {
            return Home2Fragment()
        }
    }

    var folderId :String = "-1"

    override fun layoutId(): Int {
        return R.layout.fragment_home2
    }

    override fun providerVMClass(): Class<TestViewModel>? = TestViewModel::class.java

    override fun initView() {
        view?.findViewById<TextView>(R.id.home2_Script)?.click {
            // Non-members get the VIP dialog on their first visit or once they have 3 or more scripts
            if (!(activity as BaseActivity).isMember && (!(activity as BaseActivity).isMember && SaveUtil.popup == 0 || SaveUtil.taiBen >=3)){
                // The counter rises each time the dialog appears, so only the first visit triggers
                // it by itself. Example: popup 0 and taiBen 1 shows the dialog and sets popup to
                // 1. The next tap with taiBen 1 opens TaiBenActivity, but taiBen 3 would show the
                // dialog again.
                SaveUtil.popup +=  1
                var dialog = VipDialog(activity as BaseActivity).builder()
                dialog.setOnClickItemListener(object : VipDialog.OnClickItemListener {
                    override fun onItemClick(pos: Int, name: String) {
                        startActivity(Intent(activity, VipActivity::class.java))
                    }
                }).show()
            }else{
                val intent = Intent(activity, TaiBenActivity::class.java)
                startActivity(intent)
            }

        }

        view?.findViewById<TextView>(R.id.home2_folder)?.click {
            if(!(activity as BaseActivity).isMember){
                // This button also raises popup, so a non-member who taps it first will no longer
                // get the first-visit dialog from the script button.
                SaveUtil.popup +=  1
                var dialog = VipDialog(activity as BaseActivity).builder()
                dialog.setOnClickItemListener(object : VipDialog.OnClickItemListener {
                    override fun onItemClick(pos: Int, name: String) {
                        startActivity(Intent(activity, VipActivity::class.java))
                    }
                }).show()
            }else{
                val inputDialog = EditDialog(requireContext())
                inputDialog.setTitle("请输入题词台本夹的名称")
                inputDialog.setConfirmText("确定")
                inputDialog.setCancelText("取消")
                inputDialog.setOnConfirmListener(object : EditDialog.OnConfirmListener {
                    override fun onClick(etContent: EditText) {
                        val content = etContent.text.toString().trim()
                        // Because the text is trimmed first, a name of only spaces counts as empty
                        // and gets the toast instead of a request.
                        if (content.isNotEmpty()){
                            folderAdd(content)
                        }else{
                            showToastFailure(activity, "请输入名称")
                        }
                    }
                })
                inputDialog.show()
            }

        }

    }

    override fun start() {

    }

    override fun initData() {

    }

    fun folderAdd(title :String) { //新建台本夹
        // The request body carries just the saved token and the entered title, sent as a JSON
        // string.
        var json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("title", title)
        Logger.d("test", "添加台本夹 json:$json")

        OkHttpUtils.getInstance()
            .postJson(Api.folderAddUrl, json.toString(), object : OkHttpUtils.HttpCallBack {
                // Errors are only logged, so the user sees no message when the request fails.
                override fun onError(msg: String?) {
                    Logger.d("test", "添加台本夹 meg:$msg")

                }

                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "添加台本夹 data:$data")
                    // The response is turned back into text so Gson can map it onto
                    // UserEdit. Only status 1 counts as created.
                    var bean = Gson().fromJson(data.toString(), UserEdit::class.java)
                    if (bean.status == 1){
                        showToastSuccess(activity, "创建成功")
                        // start() has an empty body in this class, so after a successful create
                        // the toast is the only visible result.
                        start()
                    }

                }
            })
    }

}
