// Stand-in for the video SDK's splash ad (com.auroapi.video.sdk.k); there is no ad network here.
// The ad is a plain box with the word 广告, width dp wide (0: full width), and calls back on
// the a_2 listener in the order a real ad does:
// - m() loads it: b() once loaded, or a(error) at once without a network or an ad id;
// - q(container) shows it once loaded, in the container, else over the activity: onAdShow();
//   without either, a(error);
// - a tap on the box gives onAdClick(), a tap on 跳过 gives c(); either closes it, as does the
//   end of its 3 s countdown: onAdClose(), once.
package com.auroapi.video.sdk.k

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.auroapi.video.sdk.j.a_2

class d_2(private val context: Context, private val id: String, private val width: Int) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: a_2? = null
    private var loaded = false
    private var showRequested = false
    private var container: View? = null

    fun p(listener: a_2) {
        this.listener = listener
    }

    fun m() {
        val network = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (id.isBlank() || network?.isConnected != true) {
            listener?.a(if (id.isBlank()) "no ad id" else "no network")
            return
        }
        handler.postDelayed({
            loaded = true
            listener?.b()
            if (showRequested) show()
        }, 300)
    }

    fun l(): Boolean = loaded

    fun q(container: View?) {
        this.container = container
        showRequested = true
        if (loaded) show()
    }

    private fun show() {
        showRequested = false
        val parent = (container ?: (context as? Activity)?.findViewById(android.R.id.content)) as? ViewGroup
        if (parent == null) {
            listener?.a("no container")
            return
        }
        val box = FrameLayout(context)
        val close = {
            if (box.parent != null) {
                parent.removeView(box)
                listener?.onAdClose()
            }
        }
        box.addView(TextView(context).apply {
            text = "广告"
            textSize = 40f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5))
            setOnClickListener { listener?.onAdClick(); close() }
        })
        box.addView(TextView(context).apply {
            text = "跳过 3s"
            setPadding(24, 12, 24, 12)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(0x99, 0, 0, 0))
            setOnClickListener { listener?.c(); close() }
        }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        val px = (width * context.resources.displayMetrics.density).toInt()
        parent.addView(box, if (width > 0) px else -1, -1)
        listener?.onAdShow()
        handler.postDelayed(close, 3000)
    }
}
