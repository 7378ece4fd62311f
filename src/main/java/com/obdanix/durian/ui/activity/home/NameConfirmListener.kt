/*
 * Forwards EditDialog's confirm to Home4Fragment.editName with trimmed text; with a null fragment,
 * confirming does nothing.
 */
package com.obdanix.durian.ui.activity.home

import android.widget.EditText

import com.obdanix.durian.ui.dialog.EditDialog

internal class NameConfirmListener : EditDialog.OnConfirmListener {
    private var fragment: Home4Fragment? = null

    constructor(fragment: Home4Fragment?) {
        this.fragment = fragment
    }

    override fun onClick(etContent: EditText) {
        val name = etContent.text.toString().trim()

        fragment?.editName(name)
    }

}
