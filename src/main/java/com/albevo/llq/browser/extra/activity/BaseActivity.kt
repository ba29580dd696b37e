/*
 * Each activity extending this adds its simple class name to PageTracker every time it stops.
 */
package com.albevo.llq.browser.extra.activity

import androidx.fragment.app.FragmentActivity
import com.albevo.llq.browser.ad.manager.PageTracker

open class BaseActivity : FragmentActivity() {
    override fun onStop() {
        super.onStop()
        PageTracker.addPage(javaClass.simpleName)
    }
}
