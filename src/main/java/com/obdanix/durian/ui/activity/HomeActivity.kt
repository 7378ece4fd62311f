/*
 * Switches between three tab fragments in one container by hiding and showing them, and refreshes
 * the member flag each time the screen resumes. The tabs are created together with the activity
 * and added on their first showing, so each one keeps its views and state between switches. The
 * user-detail request sends the saved token and changes isMember only when it succeeds.
 */
package com.obdanix.durian.ui.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.obdanix.durian.R
import com.obdanix.durian.base.BaseActivity
import com.obdanix.durian.bean.UserDetailBean
import com.obdanix.durian.net.api.ApiUrls
import com.obdanix.durian.ui.activity.home.Home1Fragment
import com.obdanix.durian.ui.activity.home.Home2Fragment
import com.obdanix.durian.ui.activity.home.Home4Fragment
import com.obdanix.durian.utils.OkHttpUtils
import com.obdanix.durian.utils.SaveUtil
import com.obdanix.durian.utils.click
import org.json.JSONObject

/**
 * The start screen: hosts the home, add and mine tabs.
 */
class HomeActivity : BaseActivity() {

    private val home1 = Home1Fragment.newInstance()
    private val home2 = Home2Fragment.newInstance()
    private val home4 = Home4Fragment.newInstance()
    /**
     * The tab on screen; it is null only before the first showTab call.
     */
    private var current: Fragment? = null

    override fun layoutId() = R.layout.activity_home

    override fun initData() {}

    override fun initView() {
        findViewById<TextView>(R.id.tab_home).click { showTab(home1) }
        findViewById<ImageView>(R.id.addTo).click { showTab(home2) }
        findViewById<TextView>(R.id.tab_mine).click { showTab(home4) }
        // Shows the home tab first, which also sets current.
        showTab(home1)
    }

    /**
     * Tapping the tab that is already shown hides and then shows it in one transaction, so it ends
     * visible and resumed.
     */
    private fun showTab(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Only the shown tab is resumed, so each tab's onResume runs when the user comes back to it.
        current?.let { transaction.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.home_container, fragment)
        // commitNow applies the change before current moves on, so the next call hides the right
        // fragment; it throws if it is called after the activity state has been saved.
        transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()
        current = fragment
    }

    override fun start() {}

    /** Member status is read on every resume, so it follows the signed-in user. */
    override fun onResume() {
        super.onResume()
        OkHttpUtils.getInstance().postJson(ApiUrls.userDetailUrl(),
            JSONObject().put("token", SaveUtil.getToken()).toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    // Parses the whole reply; a missing data object and a null member_time both
                    // give false.
                    isMember = Gson().fromJson(data.toString(), UserDetailBean::class.java).data?.member_time != null
                }

                // A failed request leaves isMember at its last value, which is false until a first
                // success.
                override fun onError(meg: String?) {}
            })
    }
}
