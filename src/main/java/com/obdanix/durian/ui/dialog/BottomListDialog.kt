/*
 * Builds a fresh Dialog on each show() with one centred TextView row per string in the data list,
 * then pins the window to the bottom. setData and setOnItemClickListener only store values, so
 * they must be called before show() to take effect.
 */
package com.obdanix.durian.ui.dialog

import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.obdanix.durian.base.BaseActivity

/**
 * A dialog at the bottom listing the items; tapping one calls the listener and dismisses.
 */
class BottomListDialog(private val activity: BaseActivity) {

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: String)
    }

    private var data: ArrayList<String> = arrayListOf()
    private var listener: OnItemClickListener? = null

    fun setData(data: ArrayList<String>) {
        this.data = data
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun show() {
        val dialog = Dialog(activity)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        // Each row's click captures its own index and text, so the first item reports position 0;
        // an empty list shows an empty dialog.
        data.forEachIndexed { position, item ->
            val row = TextView(activity)
            row.text = item
            row.textSize = 16f
            row.setTextColor(0xFF333333.toInt())
            row.gravity = Gravity.CENTER
            row.setPadding(0, 32, 0, 32)
            row.setOnClickListener {
                listener?.onItemClick(position, item)
                dialog.dismiss()
            }
            layout.addView(row)
        }
        dialog.setContentView(layout)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }
}
