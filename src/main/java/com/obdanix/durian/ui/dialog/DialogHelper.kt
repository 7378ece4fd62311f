/*
 * Shows a two-button AlertDialog; when cancelable is false, back and outside taps cannot close it,
 * so only the two buttons do.
 */
package com.obdanix.durian.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

object DialogHelper {
    fun showConfirm(
        activity: Activity?, title: String, message: String, cancel: String, ok: String, cancelable: Boolean,
        onCancel: DialogInterface.OnClickListener, onOk: DialogInterface.OnClickListener
    ) {
        // Each button dismisses the dialog after its listener runs.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setNegativeButton(cancel, onCancel)
            .setPositiveButton(ok, onOk)
            .show()
    }
}
