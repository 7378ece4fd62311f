/*
 * Short helpers: click handlers that receive the view with its own type, short toasts, and a null
 * check.
 */
package com.obdanix.durian.utils

import android.content.Context
import android.view.View
import android.widget.Toast

fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(this) }

fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

fun isNotNull(any: Any?): Boolean = any != null
