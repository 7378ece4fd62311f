/*
 * Inflates dialog_edit once when constructed and wires cancel and confirm then; the setters write
 * straight into those views, so they may be called before or after show().
 */
package com.obdanix.durian.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.obdanix.durian.R

/**
 * A dialog with a title and one text field; confirm hands the field to the listener and dismisses.
 */
class EditDialog(context: Context) {

    interface OnConfirmListener {
        fun onClick(etContent: EditText)
    }

    /**
     * One Dialog per instance, so repeated show() calls reuse the same views and text.
     */
    private val dialog = Dialog(context)
    private var listener: OnConfirmListener? = null

    init {
        dialog.setContentView(R.layout.dialog_edit)
        dialog.findViewById<TextView>(R.id.dialog_edit_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.dialog_edit_confirm).setOnClickListener {
            // The listener gets the EditText itself and reads or checks its text; the dialog
            // closes afterwards whatever the listener did, even with no listener set.
            listener?.onClick(dialog.findViewById(R.id.dialog_edit_content))
            dialog.dismiss()
        }
    }

    fun setTitle(title: String) {
        dialog.findViewById<TextView>(R.id.dialog_edit_title).text = title
    }

    fun setContent(content: String) {
        dialog.findViewById<EditText>(R.id.dialog_edit_content).setText(content)
    }

    fun setConfirmText(text: String) {
        dialog.findViewById<TextView>(R.id.dialog_edit_confirm).text = text
    }

    fun setCancelText(text: String) {
        dialog.findViewById<TextView>(R.id.dialog_edit_cancel).text = text
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun show() = dialog.show()
}
