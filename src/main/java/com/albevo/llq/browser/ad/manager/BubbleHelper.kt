/*
 * Adds a round "新" label to the activity's content frame. The label is tagged so that a second
 * show on the same activity finds it and adds nothing.
 */
package com.albevo.llq.browser.ad.manager

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.albevo.llq.browser.R

/**
 * Shows a "new" bubble at the top end of an activity, once; a tap removes it.
 */
class BubbleHelper {
    fun show(activity: Activity) {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        if (content.findViewWithTag<TextView>(TAG) != null) return
        // Twice the bubble_size dimension in pixels, used for both the width and the height.
        val size = activity.resources.getDimensionPixelSize(R.dimen.bubble_size) * 2
        content.addView(TextView(activity).apply {
            tag = TAG
            text = "新"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            // Uses the pixel unit because getDimension already returns pixels, and sp would scale
            // the size a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.bubble_text_size))
            setBackgroundResource(R.drawable.bg_bubble)
            // Once the label is removed, the tag lookup fails, so a later show adds a new bubble.
            setOnClickListener { content.removeView(this) }
        }, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END))
    }

    private companion object {
        const val TAG = "bubble"
    }
}
