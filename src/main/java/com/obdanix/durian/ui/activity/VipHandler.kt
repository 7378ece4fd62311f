/*
 * A Handler bound to the Looper of the thread that creates it; its handleMessage drops every
 * message.
 */
package com.obdanix.durian.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

class VipHandler() :Handler(){
   @SuppressLint("HandlerLeak")
   override  fun handleMessage(msg: Message) {
       // messages are ignored
    }
}
