/*
 * Call builder() first, then optionally setOnClickItemListener, then show(); the builder field is
 * lateinit, so skipping builder() throws.
 */
package com.obdanix.durian.utils

import android.app.AlertDialog
import com.obdanix.durian.base.BaseActivity

/** Asks a non-member to open VIP; the listener hears the tap on the offer. */
class VipDialog(private val activity: BaseActivity) {

    interface OnClickItemListener {
        fun onItemClick(pos: Int, name: String)
    }

    private lateinit var builder: AlertDialog.Builder

    fun builder(): VipDialog {
        builder = AlertDialog.Builder(activity)
            .setTitle("开通会员")
            .setMessage("开通会员，享受无限台本等专属特权")
            .setNegativeButton("取消", null)
        return this
    }

    fun setOnClickItemListener(listener: OnClickItemListener): VipDialog {
        // The listener always gets position 0 and the button's label; cancel has no listener and
        // only closes the dialog.
        builder.setPositiveButton("开通会员") { _, _ -> listener.onItemClick(0, "开通会员") }
        return this
    }

    fun show() {
        builder.show()
    }
}
