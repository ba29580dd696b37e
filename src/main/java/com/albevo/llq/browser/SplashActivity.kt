/*
 * Shows the launch screen: it stores a paid-user flag, reports any notification click, then checks
 * privacy consent after 500 ms and, once consent exists or is not required, starts ad setup. The
 * splash ad step runs one second later, and whichever of show failure, ad close or the skip path
 * comes first calls goHome, which opens HomeActivity and finishes. All delayed steps go through
 * the shared handler, which onDestroy clears so none runs after the activity is gone.
 */
package com.albevo.llq.browser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.auroapi.video.sdk.f_2
import com.auroapi.video.sdk.m.k_2
import com.`fun`.ad.sdk.l_2
import com.`fun`.ad.sdk.m
import com.`fun`.report.sdk.o
import com.albevo.llq.browser.ad.manager.AdConfig
import com.albevo.llq.browser.ad.manager.AdManager
import com.albevo.llq.browser.ad.manager.AdPreferences
import com.albevo.llq.browser.ad.manager.AdReporter
import com.albevo.llq.browser.ad.manager.helper.AdConfigProvider
import com.albevo.llq.browser.ad.manager.helper.AdLogger
import com.albevo.llq.browser.ads.AdController
import com.albevo.llq.browser.ads.listener.AdEventListener
import com.albevo.llq.browser.extra.activity.BaseActivity
import com.albevo.llq.browser.extra.activity.HomeActivity
import com.albevo.llq.browser.extra.util.StatusBarUtil
import com.albevo.llq.browser.extra.widget.PrivacyServiceDialog
import java.util.HashMap

class SplashActivity : BaseActivity() {

    /**
     * Set when the launch or a new intent carries a "from" extra; goHome then passes
     * from=notification to HomeActivity.
     */
    private var fromNotification = false
    /**
     * 启动首页,包括有延迟和没延迟的
     */
    private var launched = false

    /**
     * Every delayed step is posted here so one removeCallbacksAndMessages call in onDestroy
     * cancels them all.
     */
    private val handler = Handler(Handler.Callback { message -> consumeMessage(message) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        try {
            // The result is saved as the isPaidUser preference; on an exception nothing is stored
            // and the trace is printed.
            val paidUser = o.a().d()
            AdPreferences.putBoolean(this, "isPaidUser", paidUser)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A non-null "from" extra marks a notification launch; title and content are reported with
        // type inOther, while onNewIntent reports the same event with type inApp.
        if (intent.getStringExtra("from") != null) {
            val map = HashMap<String, Any>()
            val title = intent.getStringExtra("title") as String
            map["title"] = title
            val content = intent.getStringExtra("content") as String
            map["content"] = content
            map["type"] = "inOther"
            map["time"] = 1
            fromNotification = true
            AdReporter.reportEvent(this, "NX_notify_click", map)
        }
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this, false)
        StatusBarUtil.setNavigationBarLightMode(this, false)
        handler.postDelayed({ checkPrivacyAgreement() }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getStringExtra("from") != null) {
            fromNotification = true
            val map = HashMap<String, Any>()
            val title = intent.getStringExtra("title") as String
            map.put("title", title)
            val content = intent.getStringExtra("content") as String
            map.put("content", content)
            map.put("type", "inApp")
            map.put("time", 1)
            AdReporter.reportEvent(this, "NX_notify_click", map)
        }
    }

    /**
     * 检查是否同意和用户规范服务
     */
    private fun checkPrivacyAgreement() {
        f_2.a().d(this)
        f_2.a().a.k = AdConfig.getInstance(this).getVideoSdkMode()

        // With the privacy dialog disabled, ads start at once; otherwise the "agree" flag in the
        // cf preferences decides whether the dialog is needed.
        if (AdConfig.getInstance(this).isPrivacyDialogEnabled()) {
            val sp = this.getSharedPreferences("cf", Context.MODE_PRIVATE)
            val agree = sp.getBoolean("agree", false)
            if (agree) {
                initAds()
            } else {
                val serviceDialog = PrivacyServiceDialog(this)
                // Declining finishes without going home; agreeing stores agree=true so later
                // launches skip the dialog, then starts ads.
                serviceDialog.setNotUsedListener { //不同意
                    finish()
                }
                serviceDialog.setAgreeListener {
                    sp.edit().putBoolean("agree", true).apply()
                    initAds()
                }
                serviceDialog.show()
            }
        } else {
            initAds()
        }
    }

    /**
     * 广告初始化
     */
    fun initAds() {
        // The splash ad step runs 1000 ms later, while the SDK setup and preload below run
        // immediately.
        handler.postDelayed({

            startSplashAd()

        }, 1000)

        // Both the ad SDK and preloading must be enabled for this block; the splash ad step is
        // scheduled either way.
        if(AdConfig.getInstance(this).isAdSdkEnabled() && AdConfig.getInstance(this).isPreloadAdEnabled()) {

            val builder = m.a_2()
            builder.c(0)
            builder.e("YOUR_AD_APP_ID")
            builder.b(2)
            
            builder.d(k_2.a.d(this).toInt())
            val adSdkConfig = builder.a()

            l_2.b().c(this, adSdkConfig, SplashAdCallback())


            AdManager.getInstance().preloadAd(this, "YOUR_PRELOAD_AD_ID")
        }
    }

    /**
     * 启动SplashAd广告
     */
    fun startSplashAd() {
        showSplashAd()
    }

    /**
     * 加载并展示开屏广告
     */
    fun showSplashAd() {
        // Types 4 and 5 use their own ad ids and any other value uses the default id; all take the
        // width from the application context.
        val splashAdType = AdConfig.getInstance(this).getSplashAdType()
        val controller = when (splashAdType) {
            5 -> AdController(this@SplashActivity, "YOUR_SPLASH_AD_ID_5"
                    , AdConfigProvider.getAdWidth(applicationContext))
            4 -> AdController(this@SplashActivity, "YOUR_SPLASH_AD_ID_4"
                    , AdConfigProvider.getAdWidth(applicationContext))
            else -> AdController(this@SplashActivity, "YOUR_SPLASH_AD_ID"
                    , AdConfigProvider.getAdWidth(applicationContext))
        }
        controller.setAdEventListener(object : AdEventListener {
            override fun onAdShow() {
                val map = HashMap<String, Any>()
                map["place"] = "launchApp"
                AdReporter.reportEvent(applicationContext, "NX_ad_splash_show", map)
                AdLogger.d("SplashActivity", "onAdShow")
            }

            override fun onAdClick() {

            }


            override fun onShowFailed(error: String?) {
                AdLogger.d("SplashActivity", "onShowFailed:" + error)
                goHome()
            }

            override fun onAdSkipped() {
            }


            override fun onAdClose() {

                AdLogger.d("SplashActivity", "onAdClose")
                goHome()
            }


            override fun onAdLoaded() {

                // Swaps the normal splash layout for the ad container once the ad has loaded.
                findViewById<FrameLayout>(R.id.normal).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.ad).visibility = View.VISIBLE
            }
        })

        // loadAd is called before showAd; types 4 and 5 pass a null container, while other types
        // show into the ad layout.
        if (!AdConfig.getInstance(this).isSkipSplashAd()) {
           controller.loadAd()
            when (splashAdType) {
                4-> controller.showAd(null)
                5 -> controller.showAd(null)
                else ->   controller.showAd(findViewById(R.id.ad))
            }

        } else {
            // With the splash ad skipped, home opens after 1000 ms on the shared handler.
            handler.postDelayed({ goHome() }, 1000)
        }
    }


    /**
     * Returning false leaves each message to the Handler's own handleMessage.
     */
    private fun consumeMessage(msg: Message): Boolean {
        return false
    }

    /**
     * 启动首页
     */
    private fun goHome() {
        if (!launched) {
            launched = true
            val intent = Intent(this, HomeActivity::class.java)
            if (isFromNotification) {
                intent.putExtra("from", "notification")
            }
            startActivity(intent)

            finish()
        }
    }

    val isFromNotification: Boolean
        get() = fromNotification

}
