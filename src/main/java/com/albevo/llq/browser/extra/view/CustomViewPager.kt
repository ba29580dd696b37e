/*
 * A ViewPager that sizes its height to the current page instead of filling its parent. It also
 * ignores swipe gestures, so the user cannot change pages by dragging.
 */
package com.albevo.llq.browser.extra.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class CustomViewPager @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) :
    ViewPager(context!!, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val child = getChildAt(currentItem)
        child?.measure(widthMeasureSpec, heightMeasureSpec)
        val height = resolveHeight(heightMeasureSpec, child)
        setMeasuredDimension(measuredWidth, height)
    }

    private fun resolveHeight(heightMeasureSpec: Int, child: View?): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        var h = MeasureSpec.getSize(heightMeasureSpec)

        // EXACTLY keeps the spec size; otherwise the child's height wins, capped under AT_MOST.
        // With an 800 limit, a 1000px child gives 800; UNSPECIFIED gives 1000; no child gives 0.
        if (mode != MeasureSpec.EXACTLY) {
            val childH = child?.measuredHeight ?: 0
            h = when (mode) {
                MeasureSpec.AT_MOST -> childH.coerceAtMost(h)
                else -> childH
            }
        }
        return h
    }

    /**
     * Never intercepting and always consuming its own touches bypasses ViewPager's drag handling,
     * so swipes do not turn pages.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
