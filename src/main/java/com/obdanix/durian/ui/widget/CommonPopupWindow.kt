/*
 * Assembles a PopupWindow through a builder that collects view, size, animation and dismiss
 * listener, then wraps it so callers only show and dismiss it.
 */
package com.obdanix.durian.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow

/**
 * A focusable, outside-touchable PopupWindow built by [PopupWindowBuilder].
 */
class CommonPopupWindow private constructor(private val popupWindow: PopupWindow) {

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) =
        popupWindow.showAtLocation(parent, gravity, x, y)

    fun dismiss() = popupWindow.dismiss()

    class PopupWindowBuilder(private val context: Context) {
        private var view: View? = null
        // Width and height start at 0, so a popup built without size() has no area.
        private var width = 0
        private var height = 0
        private var onDismissListener: PopupWindow.OnDismissListener? = null
        // -1 means no style was set, which leaves the PopupWindow's default animation.
        private var animationStyle = -1

        fun setView(view: View) = apply { this.view = view }

        fun size(w: Int, h: Int) = apply { width = w; height = h }

        fun setOnDismissListener(listener: PopupWindow.OnDismissListener) =
            apply { onDismissListener = listener }

        fun setAnimationStyle(style: Int) = apply { animationStyle = style }

        fun create(): CommonPopupWindow {
            // Without setView the popup holds an empty View; the last argument makes it focusable,
            // so it takes key events such as back.
            val window = PopupWindow(view ?: View(context), width, height, true)
            // A background lets outside touches and back dismiss the popup.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.isOutsideTouchable = true
            if (animationStyle != -1) window.animationStyle = animationStyle
            window.setOnDismissListener(onDismissListener)
            return CommonPopupWindow(window)
        }
    }
}
