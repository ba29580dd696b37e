/*
 * Hosts the i2 fragment in an immersive screen with dark status and navigation icons, and lets
 * that fragment decide whether a back press closes the screen.
 */
package com.albevo.llq.browser.extra.activity

import android.os.Bundle

import com.auroapi.video.sdk.i.i2
import com.albevo.llq.browser.extra.util.StatusBarUtil
import com.kwad.sdk.R

class VideoSettingActivity : BaseActivity() {

    private var settingsFragment = i2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // R here is com.kwad.sdk.R, so the layout and the root container come from that library's
        // resources.
        setContentView(R.layout.activity_video_setting)
        StatusBarUtil.immersive(this)
        StatusBarUtil.setDarkStatusIcons(this, true)
        StatusBarUtil.setDarkNavigationIcons(this, true)
        // commitNow attaches the fragment before onCreate returns.
        supportFragmentManager.beginTransaction().replace(R.id.root, settingsFragment).commitNow()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * super is not called, so the activity finishes only when settingsFragment.d() returns true
     * and otherwise ignores the press.
     */
    override fun onBackPressed() {
        if (settingsFragment.d()) {
            finish()
        }
    }
}
