/*
 * Posts a trimmed phone number to the login address. On status 1 it saves the token found under
 * data.token, opens VipActivity with the login extra and closes itself. Any other status shows the
 * reply's result text, and a failed request shows the error message.
 */
package com.obdanix.durian.ui.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.obdanix.durian.R
import com.obdanix.durian.base.BaseActivity
import com.obdanix.durian.net.api.ApiUrls
import com.obdanix.durian.utils.OkHttpUtils
import com.obdanix.durian.utils.SaveUtil
import com.obdanix.durian.utils.click
import org.json.JSONObject

/**
 * Phone login: keeps the token the backend answers, then goes on to VipActivity's login flow.
 */
class LoginActivity : BaseActivity() {

    override fun layoutId() = R.layout.activity_login

    override fun initData() {}

    override fun initView() {
        findViewById<Button>(R.id.login_button).click {
            // Trimmed, so input made only of spaces counts as empty and is refused before any
            // request is sent.
            val phone = findViewById<EditText>(R.id.login_phone).text.toString().trim()
            if (phone.isEmpty()) {
                showToastFailure(this, "请输入手机号")
                return@click
            }
            OkHttpUtils.getInstance().postJson(ApiUrls.loginUrl(),
                JSONObject().put("phone", phone).toString(), object : OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        if (data.optInt("status") == 1) {
                            // When the reply has no data object, the safe call passes null to
                            // setToken.
                            SaveUtil.setToken(data.optJSONObject("data")?.optString("token"))
                            startActivity(Intent(this@LoginActivity, VipActivity::class.java).putExtra("login", "login"))
                            // Finishing removes the login screen, so going back from VipActivity
                            // does not return here.
                            finish()
                        } else {
                            showToastFailure(this@LoginActivity, data.optString("result"))
                        }
                    }

                    // Shows the failure message; showToast skips a null message, so a failure
                    // without text shows nothing.
                    override fun onError(meg: String?) {
                        showToastFailure(this@LoginActivity, meg)
                    }
                })
        }
    }

    override fun start() {}
}
