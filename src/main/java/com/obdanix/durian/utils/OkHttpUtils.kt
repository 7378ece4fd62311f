/*
 * One lazily made instance holds one OkHttpClient; postJson enqueues the call so it never blocks
 * the caller, reads and parses the reply on OkHttp's thread, and hands exactly one callback to the
 * main looper.
 */
package com.obdanix.durian.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Posts JSON bodies to the backend and answers on the main thread: onSuccess with the reply
 * object, onError for a failed call, a non-2xx status or a reply that is not a JSON object.
 */
class OkHttpUtils private constructor() {

    interface HttpCallBack {
        fun onSuccess(data: JSONObject)
        fun onError(meg: String?)
    }

    companion object {
        private val INSTANCE by lazy { OkHttpUtils() }

        fun getInstance(): OkHttpUtils = INSTANCE
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callBack.onError(e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path; a non-2xx status leaves body null without
                // reading it.
                val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                val data = try {
                    // A null body becomes empty text, which JSONObject rejects, so non-2xx replies
                    // and non-object text both end up as null here.
                    JSONObject(body ?: "")
                } catch (e: Exception) {
                    null
                }
                mainHandler.post {
                    // A 2xx reply that isn't a JSON object still reports its code, as in "HTTP
                    // 200".
                    if (data != null) callBack.onSuccess(data) else callBack.onError("HTTP ${response.code}")
                }
            }
        })
    }
}
