/*
 * Closes the payment popup and resets VipActivity's background alpha to 1; the LinearLayout
 * argument is not used.
 */
package com.obdanix.durian.ui.activity

import android.widget.LinearLayout

import com.obdanix.durian.ui.widget.CommonPopupWindow

class PopDismissClick(private val popWindow: CommonPopupWindow,private val activity: VipActivity):Function1<LinearLayout?, Unit> {
    override fun invoke(p1: LinearLayout?) {

              popWindow.dismiss()
              activity.bgAlpha(1f)
    }

}
