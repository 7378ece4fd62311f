package com.obdanix.durian

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obdanix.durian.config.Api
import com.obdanix.durian.ui.adapter.HomeAdapter
import com.obdanix.durian.utils.OkHttpUtils
import com.obdanix.durian.utils.SaveUtil
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import stubserver.StubServer
import java.net.URI

/** Runs the app under Robolectric against the backend stand-in, signed in as the seed's user. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: StubServer by lazy { StubServer.start(URI(Api.BASE).port, "stubs/seed.json") }
    }

    @Before
    fun resetBackend() {
        server.reset()
        SaveUtil.setToken("demo-token")
    }

    /** Runs the main looper until [cond] holds: replies come back on OkHttp's threads. */
    fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Waits until every backend call has answered and its reply has run on the main thread. */
    fun settle() {
        val f = OkHttpUtils::class.java.getDeclaredField("client").apply { isAccessible = true }
        val http = f.get(OkHttpUtils.getInstance()) as OkHttpClient
        await { http.dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
    }

    fun <T : Activity> start(cls: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** POSTs [body] straight to the backend stand-in's [path] and returns its answer. */
    fun post(path: String, body: String) = JSONObject(OkHttpClient().newCall(Request.Builder()
        .url(Api.BASE + path).post(body.toRequestBody()).build()).execute().body!!.string())

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun awaitToast(text: String) = await { toast() == text }

    /** The view of the newest popup or dialog window. */
    fun topWindow(): View = WindowManagerGlobal.getInstance().windowViews.last()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun nextStarted(activity: Activity): String? =
        shadowOf(activity).nextStartedActivity?.component?.className

    /** The title of every row in the list, bound through its adapter whatever is on screen. */
    fun rows(list: RecyclerView): List<String> {
        val adapter = list.adapter as HomeAdapter
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }
                .itemView.findViewById<TextView>(R.id.item_home_title).text.toString()
        }
    }

    /** Adds a script for the seed's user straight to the stand-in's state: the app has no way to add one. */
    fun addScript(id: Int, title: String) {
        @Suppress("UNCHECKED_CAST")
        val scripts = StubServer::class.java.getDeclaredField("scripts").apply { isAccessible = true }
            .get(server) as MutableList<JsonObject>
        synchronized(server) {
            scripts.add(JsonParser.parseString("""{"id":$id,"user_id":1,"sfolder_id":-1,"title":"$title","content":"谢谢"}""").asJsonObject)
        }
    }
}
