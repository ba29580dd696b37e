package com.albevo.llq.browser

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.`fun`.report.sdk.o
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Runs what the main thread has due within the next ms milliseconds. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Gives the app the shipped settings with these changed, the way the config server would. */
fun useSettings(vararg changes: Pair<String, Any?>) {
    val app = BrowserApp.instance()
    val settings = Gson().fromJson(app.assets.open("remote_settings.json").reader(), JsonObject::class.java)
    for ((key, value) in changes) settings.add(key, Gson().toJsonTree(value))
    File(app.filesDir, "remote_settings.json").writeText(settings.toString())
    app.getSettingsStore().reload()
}

fun tabs(vararg tabs: Pair<String, Boolean>) = "remoteTab" to tabs.map { mapOf("name" to it.first, "visible" to it.second) }

fun reported(): List<String> = o.a().events.map { it.first }

/** The texts a user sees in view, in order. */
fun shownTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Prints what a screen shows and saves its picture as target/screens/name.png. */
fun screenshot(name: String, view: View) {
    val root = view.rootView
    if (root.width == 0) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    }
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    File("target/screens").mkdirs()
    File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("[$name] " + shownTexts(root).joinToString(" | "))
}
