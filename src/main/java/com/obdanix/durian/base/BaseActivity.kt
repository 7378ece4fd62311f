package com.obdanix.durian.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.obdanix.durian.utils.Logger
import java.io.File

/**
 * Base of every screen: inflates layoutId(), then runs initData, initView and start.
 */
abstract class BaseActivity : FragmentActivity() {

    /** True when the signed-in user's detail has a member_time. */
    var isMember: Boolean = false

    val operateLock = OperateLock()

    private var loading: Dialog? = null

    abstract fun layoutId(): Int
    abstract fun initData()
    abstract fun initView()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initData()
        initView()
        start()
    }

    fun showToastSuccess(ctx: Context?, msg: String?) = showToast(ctx, msg)

    fun showToastFailure(ctx: Context?, msg: String?) = showToast(ctx, msg)

    fun showToastPrompt(ctx: Context?, msg: String?) = showToast(ctx, msg)

    private fun showToast(ctx: Context?, msg: String?) {
        if (ctx != null && msg != null) Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLoading(ctx: Context?) {
        if (ctx == null || loading?.isShowing == true) return
        loading = Dialog(ctx).apply {
            setContentView(ProgressBar(ctx))
            setCancelable(false)
            show()
        }
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    /** Dims (f < 1) or restores (f = 1) the window behind a popup. */
    fun bgAlpha(f: Float) {
        val lp = window.attributes
        lp.alpha = f
        window.attributes = lp
    }

    fun logX(msg: String) = Logger.d(javaClass.simpleName, msg)

    /** Appends one payment log line to the app's pay.log. */
    fun saveLog(payType: String, state: String, data: String) {
        logX("$payType $state $data")
        File(filesDir, "pay.log").appendText("${System.currentTimeMillis()} $payType $state $data\n")
    }

    /** Repeat-tap guard: doing() refuses a second tap within a second of the last one taken. */
    class OperateLock {
        private var last = 0L

        fun doing(view: View): Boolean {
            val now = System.currentTimeMillis()
            if (now - last < 1000) return false
            last = now
            return true
        }
    }
}
