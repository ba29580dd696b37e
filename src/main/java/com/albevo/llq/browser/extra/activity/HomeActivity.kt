/*
 * Hosts the app's main screen: a pager of tab pages under a bottom bar built at run time from the
 * remote tab list that AdConfig supplies, plus the exit flow. onCreate registers a network
 * receiver. initTabs then filters and lays out the tabs, attaches TabPagerAdapter and selects a
 * start tab, and loadSplashAd prepares the ad shown on exit. After filtering, tabs, tabNames, the
 * bar cells and the pager positions share one order. The fragments map, keyed by tab name, caches
 * each page so that selection, resume, back handling and permission results can reach it. Back
 * presses go through goBackToHomeTab, which returns to the configured home tab, finishes, or opens
 * the exit dialog whose exit path ends the process.
 */
package com.albevo.llq.browser.extra.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import cn.jpush.android.api.JPluginPlatformInterface
import com.auroapi.video.sdk.api.IResume
import com.auroapi.video.sdk.i.m2
import com.auroapi.video.sdk.k.d_2
import com.auroapi.video.sdk.k.f_2
import com.`fun`.report.sdk.o
import com.albevo.llq.browser.BrowserApp
import com.albevo.llq.browser.R
import com.albevo.llq.browser.page.TabPage
import com.albevo.llq.browser.ad.fragment.BeautyVideoFragment
import com.albevo.llq.browser.ad.fragment.DXVideoFragment
import com.albevo.llq.browser.ad.fragment.KSCsjVideoFragment
import com.albevo.llq.browser.ad.fragment.KSNewsFragment
import com.albevo.llq.browser.ad.fragment.KSVideoFragment
import com.albevo.llq.browser.ad.fragment.MineFragment
import com.albevo.llq.browser.ad.fragment.ReadFragment
import com.albevo.llq.browser.ad.fragment.SmallVideoFragment
import com.albevo.llq.browser.ad.fragment.VideoFragment
import com.albevo.llq.browser.ad.manager.AdConfig
import com.albevo.llq.browser.ad.manager.AdPreferences
import com.albevo.llq.browser.ad.manager.AdReporter
import com.albevo.llq.browser.ad.manager.BubbleHelper
import com.albevo.llq.browser.ad.manager.PageTracker
import com.albevo.llq.browser.ad.manager.helper.AdConfigProvider
import com.albevo.llq.browser.ad.manager.helper.AdLogger
import com.albevo.llq.browser.ad.news.NXCpuAD
import com.albevo.llq.browser.extra.fragment.HomeFragment
import com.albevo.llq.browser.extra.fragment.NewHomeFragment
import com.albevo.llq.browser.extra.receiver.NetworkStateReceiver
import com.albevo.llq.browser.extra.util.AppInitializer
import com.albevo.llq.browser.extra.util.StatusBarUtil
import com.albevo.llq.browser.extra.view.CustomViewPager
import com.albevo.llq.browser.common.model.RemoteTab
import com.albevo.llq.browser.common.dialog.ExitDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlin.random.Random
import kotlin.system.exitProcess

class HomeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Built by showExitDialog at the end of initTabs and shown by goBackToHomeTab. Its exit button
     * leads to showExitAd, and its cancel button builds a fresh dialog into this field.
     */
    private var exitDialog: ExitDialog? = null

    /**
     * Exit ad, created or recreated by loadSplashAd. showExitAd dereferences it with !!, so it
     * relies on loadSplashAd having run in onCreate; closing it ends the process.
     */
    private var splashAd: d_2? = null

    /**
     * Set by onCreate when the launch intent carries from=notification. initTabs then opens the
     * beautyvideo tab if that tab survived filtering.
     */
    private var fromNotification = false


    /**
     * Created on first registration and unregistered in onDestroy.
     */
    private var networkReceiver: NetworkStateReceiver? = null


    /**
     * Running count of visible tabs added by rebuildBottomBar. Each cell's click handler uses the
     * count at the time the cell was added, minus one, as its index. rebuildBottomBar never zeroes
     * it, so resetTabs must run before a second rebuild or the click indices shift.
     */
    private var visibleTabCount = 0

    /**
     * Pager position of the last selected tab, -1 before any selection. selectTabAt compares
     * against it to tell a reselect from a switch, and onResume uses it to find the page to
     * resume.
     */
    private var currentIndex: Int = -1

    /**
     * Declared before pagerAdapter so it is already set when that property's initializer builds
     * the adapter.
     */
    private val fragmentManager = supportFragmentManager

    /**
     * True until the first selectTabAt call after start or restartTabs, so that first selection
     * shows no tab-change interstitial.
     */
    private var firstSelection = true

    /**
     * Page fragments keyed by tab name and filled lazily by TabPagerAdapter.getItem, so a name has
     * at most one fragment; rebuildBottomBar drops the entries of hidden tabs.
     */
    private var fragments : MutableMap<String, Fragment> = mutableMapOf()

    /**
     * Receives the activity's onStart and onStop.
     */
    private val pluginInterface = JPluginPlatformInterface(this)


    private val bubbleHelper = BubbleHelper()


    companion object NetworkUtil {
        // Returns false when there is no active network; otherwise it returns that network's
        // isAvailable flag.
        @SuppressLint("MissingPermission")
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo?.isAvailable ?: false
        }
    }


    /**
     * The check covers four permissions. When any of them is missing, five permissions,
     * WRITE_EXTERNAL_STORAGE included, are passed to rxPermissions.n, and the resulting stream
     * goes to PermissionObserver.
     */
    private fun requestStartupPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
        //已经拿到权限
        } else {
            val rxPermissions = RxPermissions(this)
            rxPermissions.n(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
            ).subscribe(PermissionObserver())
        }
    }

    /**
     * Replaces exitDialog with a new instance but does not show it. The cancel listener calls this
     * method again, so each cancel leaves a freshly built dialog in the field for the next
     * goBackToHomeTab.
     */
    private fun showExitDialog() {
        exitDialog = ExitDialog(this).apply {
            setOnExitClickListener { showExitAd() }
            setOnCancelClickListener { showExitDialog() }
        }
    }


    /**
     * Unselected bar icons by tab name. Every name that can be visible needs an entry here and in
     * tabIconsSelected, tabIconsHighlighted and tabDarkStatusBar, because those lookups use !! and
     * throw on a missing key.
     */
    private val tabIcons = mapOf(
        "browser" to R.drawable.tab_web,
        "newsbrowser" to R.drawable.tab_web,
        "csjfeedvideo" to R.drawable.tab_news,
        "dxfeedvideo" to R.drawable.tab_video,
        "csjvideo" to R.drawable.tab_live,
        "beautyvideo" to R.drawable.tab_beauty,
        "novel" to R.drawable.tab_novel,
        "news" to R.drawable.tab_news,
        "me" to R.drawable.tab_me,
        "ksvideo" to R.drawable.tab_live,
        "kscsjvideo" to R.drawable.tab_live,
        "ksnew" to R.drawable.tab_news,
    )

    /**
     * Icon of the selected cell while the beautyvideo page is not the target.
     */
    private val tabIconsSelected = mapOf(
        "browser" to R.drawable.tab_web_selected,
        "newsbrowser" to R.drawable.tab_web_selected,
        "csjfeedvideo" to R.drawable.tab_news_selected,
        "dxfeedvideo" to R.drawable.tab_video_selected,
        "csjvideo" to R.drawable.tab_live_selected,
        "beautyvideo" to R.drawable.tab_beauty_selected,
        "novel" to R.drawable.tab_novel_selected,
        "news" to R.drawable.tab_news_selected,
        "me" to R.drawable.tab_me_selected,
        "ksvideo" to R.drawable.tab_live_selected,
        "kscsjvideo" to R.drawable.tab_live_selected,
        "ksnew" to R.drawable.tab_news_selected,
    )

    /**
     * Icons for every cell while beautyvideo is selected, when the bar is drawn transparent over
     * the page; beautyvideo itself reuses its selected drawable here.
     */
    private val tabIconsHighlighted = mapOf(
        "browser" to R.drawable.tab_web_highlighted,
        "newsbrowser" to R.drawable.tab_web_highlighted,
        "csjfeedvideo" to R.drawable.tab_news_highlighted,
        "dxfeedvideo" to R.drawable.tab_video_highlighted,
        "csjvideo" to R.drawable.tab_live_highlighted,
        "beautyvideo" to R.drawable.tab_beauty_selected,
        "novel" to R.drawable.tab_novel_highlighted,
        "news" to R.drawable.tab_news_highlighted,
        "me" to R.drawable.tab_me_highlighted,
        "ksvideo" to R.drawable.tab_live_highlighted,
        "kscsjvideo" to R.drawable.tab_live_highlighted,
        "ksnew" to R.drawable.tab_news_highlighted,
    )

    /**
     * Bar labels by tab name. A missing name yields null text, which TextView shows as empty.
     */
    private val tabTitles = mapOf(
        "browser" to "浏览器",
        "newsbrowser" to "浏览器",
        "csjfeedvideo" to "新闻",
        "dxfeedvideo" to "视频",
        "csjvideo" to "直播",
        "beautyvideo" to "小姐姐",
        "novel" to "小说",
        "news" to "新闻",
        "me" to "我的",
        "ksvideo" to "有料",
        "kscsjvideo" to "小视频",
        "ksnew" to "新闻",
    )

    /**
     * Passed to StatusBarUtil.setDarkMode when the tab is selected.
     */
    private val tabDarkStatusBar = mapOf(
        "browser" to false,
        "newsbrowser" to false,
        "csjfeedvideo" to true,
        "dxfeedvideo" to true,
        "csjvideo" to false,
        "beautyvideo" to false,
        "novel" to true,
        "news" to true,
        "me" to true,
        "ksvideo" to false,
        "kscsjvideo" to false,
        "ksnew" to true,
    )

    /**
     * Remote tab list. After rebuildBottomBar it holds only the visible tabs in bar order, or a
     * single invisible browser fallback when none is visible.
     */
    private var tabs : MutableList<RemoteTab> = mutableListOf()
    /**
     * Names parallel to tabs, used for index lookups. rebuildBottomBar removes hidden names, so
     * with visible tabs tabNames[i] names the page at pager position i. With the browser fallback
     * this list is empty.
     */
    private var tabNames : MutableList<String> = mutableListOf()



    /**
     * Listens for CONNECTIVITY_ACTION broadcasts. It is called once from onCreate and balanced by
     * the unregister in onDestroy.
     */
    private fun registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = NetworkStateReceiver()
        }

        val filter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }

        registerReceiver(networkReceiver, filter)
    }


    /**
     * Paid users get an empty list, which rebuildBottomBar turns into the lone browser fallback;
     * unpaid users get the full remote list. Order matters here. tabs and tabNames must be set
     * before rebuildBottomBar filters them, and the adapter must be attached before any
     * selectTabAt moves the pager. The exit dialog is built last.
     */
    private fun initTabs() {
        try {
            // A failure while reading or storing this flag is printed and ignored, so tab setup
            // still runs.
            AdPreferences.put(this, "isPaidUser", o.a().d())
        }catch (e: Exception) {
            e.printStackTrace()
        }

        showBubbleIfIbu()

        val remoteTabs = AdConfig.getInstance(this).remoteTab.toMutableList()

        tabs = if (!AdConfig.getInstance(this).isPaidUser())  remoteTabs else mutableListOf()

        tabNames = if (!AdConfig.getInstance(this).isPaidUser()) remoteTabs.map { tab -> tab.name }.toMutableList() else mutableListOf()

        rebuildBottomBar()

        // Attaches whatever pagerAdapter currently holds, which after restartTabs is the fresh
        // adapter built by resetTabs.
        findViewById<CustomViewPager>(R.id.mViewPager).adapter = pagerAdapter
        findViewById<CustomViewPager>(R.id.mViewPager).offscreenPageLimit = 5
        // A single tab means no bottom bar. When that tab is the hidden browser fallback, its
        // HomeFragment switches to single-tab mode; getItem creates it if the pager has not yet.
        if (tabs.size < 2 && !AdConfig.getInstance(this).isPaidUser()) {
            // No selectTabAt runs on this path. currentIndex stays -1, no first-view report or
            // status-bar change happens, and firstSelection stays true.
            findViewById<CustomViewPager>(R.id.mViewPager).setCurrentItem(0)
            if (tabs[0].name == "browser" && !tabs[0].visible) {
                // The direct getItem call stores the HomeFragment in fragments, so the flag set
                // here is on the same instance the pager later shows.
                var fragment = pagerAdapter.getItem(0) as HomeFragment?
                fragment?.setSingleTabMode(true)
            }
        }else {
            // Start tab is chosen in this order: beautyvideo when opened from a notification and
            // still present, otherwise the configured currentTab, otherwise position 0. A
            // currentTab name absent from tabs selects nothing. For paid users tabNames is empty,
            // so every selectTabAt here returns at once and the pager stays on its first page, the
            // browser fallback.
            if (fromNotification) {
                if (tabNames.contains("beautyvideo")) {
                    selectTabByName("beautyvideo")
                }else {
                    var tab = AdConfig.getInstance(this).currentTab
                    if (tab != null) {
                        selectTabByName(tab.name)
                    }else {
                        selectTabAt(0)
                    }
                }
            }else {
                var tab = AdConfig.getInstance(this).currentTab
                if (tab != null) {
                    selectTabByName(tab.name)
                }else {
                    selectTabAt(0)
                }
            }
        }
        // Built after the tabs so goBackToHomeTab can show it; every restartTabs rebuilds it.
        showExitDialog()
    }

    /**
     * With no configured home tab, or when the pager already shows it, the exit ad is prepared and
     * the exit dialog opened. Otherwise paid users finish the activity and others switch to the
     * home tab. Example: with tabNames [browser, news, novel], home tab browser and the pager on
     * 2, position 2 differs from index 0, so an unpaid user lands on browser. A second back press
     * then opens the dialog.
     */
    fun goBackToHomeTab()  {
        if (AdConfig.getInstance(this).currentTab == null) {
            loadSplashAd()
            exitDialog?.show()
        }else {
            // indexOf gives -1 when the home tab is not among the visible tabs, and no pager
            // position equals -1.
            if (findViewById<CustomViewPager>(R.id.mViewPager).currentItem == tabNames.indexOf(AdConfig.getInstance(this).currentTab!!.name)) {
                loadSplashAd()
                exitDialog?.show()
            }else {
                if (AdConfig.getInstance(this).isPaidUser()) {
                    finish()
                }else {
                    selectTabByName(AdConfig.getInstance(this).currentTab!!.name)
                }
            }
        }

    }

    /**
     * Only sets the flag; it takes effect in the next initTabs.
     */
    fun markOpenedFromNotification() {
        fromNotification = true
    }


    /**
     * Empties every piece of tab state so initTabs can rebuild from scratch. The new adapter is
     * not on the pager until initTabs attaches it.
     */
    fun resetTabs() {
        tabs.clear()
        tabNames.clear()
        fragments.clear()
        pagerAdapter = TabPagerAdapter(fragmentManager)
        visibleTabCount = 0
        findViewById<LinearLayout>(R.id.bottom)?.removeAllViews()
    }

    /**
     * Shown only to users who are ibu and not paid.
     */
    fun showBubbleIfIbu() {
        if (AdConfig.getInstance(this).isIbu() && !AdConfig.getInstance(this).isPaidUser()) {
            bubbleHelper.show(this)
        }
    }

    /**
     * Walks tabs in order. A visible tab gets a bar cell and is kept; a hidden one is dropped from
     * fragments and tabNames. Each cell is a FrameLayout: child 0 is a vertical LinearLayout
     * holding the icon (child 0) and the label (child 1), and the optional child 1 is the badge.
     * updateTabStyles and selectTabAt read cells by these positions. Example: [browser visible,
     * novel hidden, me visible] gives cells 0 and 1, with tabs and tabNames both [browser, me].
     */
    fun rebuildBottomBar() {
        // Without the bar in the layout nothing is filtered, and tabs stays as given.
        findViewById<LinearLayout>(R.id.bottom) ?: return

        val newTabs = mutableListOf<RemoteTab>()

        for (i in 0..<tabs.size) {
            if (tabs[i].visible) {
                visibleTabCount++

                newTabs.add(tabs[i])

                // 创建 FrameLayout 容器
                val container = FrameLayout(this).apply {
                    // Zero width with weight 1 splits the bar evenly among the visible tabs.
                    val params = LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT
                    ).apply { weight = 1.0f }
                    layoutParams = params
                }

                // 创建垂直方向的 LinearLayout 放置图标和文字
                val sub = LinearLayout(this).apply {
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                    layoutParams = params
                    orientation = LinearLayout.VERTICAL
                }

                // 创建 ImageView
                val imageView = ImageView(this).apply {
                    val imageSize = resources.getDimensionPixelSize(R.dimen.bottom_tab_image_width)
                    // Throws if the tab name has no icon entry.
                    setImageResource(tabIcons[tabs[i].name]!!)
                    layoutParams = LinearLayout.LayoutParams(imageSize, imageSize).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
                sub.addView(imageView)

                // 创建 TextView
                val textView = TextView(this).apply {
                    text = tabTitles[tabs[i].name]
                    // Initial label colour; updateTabStyles overwrites it on the first selection.
                    setTextColor(Color.parseColor("#66000000"))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        topMargin = resources.getDimensionPixelSize(R.dimen.bottom_tab_title_top_margin)
                    }
                }
                sub.addView(textView)

                // 将 sub 添加到 container
                container.addView(sub)


                // Badges appear only for ibu users, and only on the dxfeedvideo and beautyvideo
                // cells. selectTabAt removes a cell's badge when that tab is selected.
                if (AdConfig.getInstance(container.context).isIbu() &&  listOf("dxfeedvideo", "beautyvideo").contains(tabs[i].name)) {
                    val badge = TextView(this).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            resources.getDimensionPixelSize(R.dimen.bubble_size),
                            resources.getDimensionPixelSize(R.dimen.bubble_size)
                        ).apply {
                            gravity = Gravity.TOP or Gravity.END
                            topMargin = resources.getDimensionPixelSize(R.dimen.home_new_top_margin)
                            marginEnd = resources.getDimensionPixelSize(R.dimen.home_new_end_margin)
                        }
                        // Shows a number from 4 to 6, since nextInt excludes the upper bound 7;
                        // the generator is seeded with the current time.
                        text = Random(System.currentTimeMillis()).nextInt(4, 7).toString()
                        gravity = Gravity.CENTER
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.bubble_text_size).toFloat())
                        setBackgroundResource(R.drawable.bg_bubble)
                        setTextColor(Color.parseColor("#ffffff"))
                    }

                    container.addView(badge)
                }

                // 设置点击事件
                val tabIndex = visibleTabCount - 1
                // tabIndex is this tab's position among the visible tabs, which is also its
                // position in the final tabs list and in the pager. The lambda captures that value
                // because visibleTabCount keeps growing.
                container.setOnClickListener {
                    selectTabAt(tabIndex)
                }

                // 将 container 添加到 bottom 布局
                findViewById<LinearLayout>(R.id.bottom)?.addView(container)
            }else {
                // tabNames.remove drops only the first matching name.
                fragments.remove(tabs[i].name)
                tabNames.remove(tabs[i].name)
            }
        }

        // 默认至少保留一个 'browser' 标签
        tabs = newTabs
        // When nothing is visible, an invisible browser tab keeps the pager non-empty. tabNames is
        // then empty, so name-based selection cannot reach that tab, and initTabs handles it
        // separately.
        if (tabs.isEmpty()) {
            tabs.add(RemoteTab("browser", false))
        }

        // With one tab or fewer, the bar and its divider are hidden.
        if (tabs.size <= 1) {
            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
            findViewById<View>(R.id.bottom_line).visibility = View.GONE
        }else {
            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
        }
    }


    /**
     * Builds a new exit ad only when there is none or l() returns false, so a repeat call while
     * l() is true keeps the existing one. The listener is attached through p before m() is called.
     */
    fun loadSplashAd() {
        if (splashAd == null || !splashAd!!.l())  {
            splashAd = d_2(this, "YOUR_EXIT_SPLASH_AD_ID", AdConfigProvider.splashAdOption(this)).apply {
                p(object : com.auroapi.video.sdk.j.a_2 {
                    override fun onAdClick() {
                        AdReporter.reportEvent(this@HomeActivity, "quit_splash_click")
                    }

                    override fun onAdClose() {
                        // Closing the exit ad ends the process, which is where the exit flow
                        // finishes.
                        exitProcess(0)
                    }

                    override fun onAdShow() {
                        AdReporter.reportEvent(this@HomeActivity, "quit_splash_show")
                    }

                    override fun a(s: String?) {
                    }

                    override fun b() {
                    }

                    override fun c() {
                    }
                })
                m()
            }
        }
    }



    /**
     * ViewPager + FragmentStatePagerAdapter
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Creates each page on first request by tab name and caches it in fragments. Later calls,
         * including the direct one from initTabs, return the same instance. A name with no branch
         * leaves no entry for it, and the !! below then throws.
         */
        override fun getItem(position: Int): Fragment {
            AdLogger.log("xxxxxxxxxxxxxxxx", "getItem:${tabs[position].name}")
            if (fragments[tabs[position].name] == null) {
                when (tabs[position].name) {
                    "browser" ->  fragments["browser"] = HomeFragment()
                    "newsbrowser" ->  fragments["newsbrowser"] = NewHomeFragment()
                    "csjfeedvideo" -> fragments["csjfeedvideo"] = VideoFragment()
                    "dxfeedvideo" ->  fragments["dxfeedvideo"] = DXVideoFragment()
                    "csjvideo" ->  fragments["csjvideo"] = SmallVideoFragment()
                    "beautyvideo" ->  fragments["beautyvideo"] = BeautyVideoFragment()
                    "ksvideo" ->  fragments["ksvideo"] = KSVideoFragment()
                    "kscsjvideo" ->  fragments["kscsjvideo"] = KSCsjVideoFragment()
                    "novel" ->  fragments["novel"] = ReadFragment()
                    "me" ->  fragments["me"] = MineFragment()
                    "news" ->  fragments["news"] =  NXCpuAD("changeFeedNewsTab");
                    "ksnew" ->  fragments["ksnew"] = KSNewsFragment()
                }
            }
            return fragments[tabs[position].name]!!
        }

        override fun getCount(): Int {
            // Counts tabs, not tabNames, so the invisible browser fallback still yields one page.
            return tabs.size
        }
    }

    /**
     * Replaced by resetTabs; only the instance attached in initTabs drives the pager.
     */
    private var pagerAdapter = TabPagerAdapter(fragmentManager)



    /**
     * The content view must be set before initTabs, which looks up the pager and bar. The
     * notification flag must be read before initTabs uses it, and loadSplashAd runs last so the
     * exit ad exists before any back press.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BrowserApp.instance().setHomeActivity(this)

        // Reports usertype ibu or unibu once, ten seconds after creation, on the main thread.
        Handler().postDelayed({
            val data = hashMapOf<String, Any?>()
            data["usertype"] = if (AdConfig.getInstance(this).isIbu()) "ibu" else "unibu"
            AdReporter.reportEventWithParams(this, "usertype", data)
        }, 10000)


        setContentView(R.layout.activity_home)

        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setDarkMode(this, false)
        StatusBarUtil.setFullScreen(this, false)
        //请求存储权限
        requestStartupPermissions()
        // AppInitializer and m2.j.a() run on a separate thread, concurrently with the rest of
        // onCreate, so nothing below waits for them.
        Thread {
            AppInitializer().init(this, packageManager, true)
            m2.j.a()
        }.start()
        // Set before the first_start read below, which passes PageTracker.currentActivity as its
        // context.
        PageTracker.currentActivity = this
        //来自推送内容
        if (intent != null && intent.getStringExtra("from") != null) {
            val from = intent.getStringExtra("from") as String
            if (from == "notification") {
                // Clearing the intent stops later reads of intent in this activity from seeing the
                // notification marker again.
                intent = null
                markOpenedFromNotification()
            }
        }

        if (AdPreferences.get(PageTracker.currentActivity, "first_start", false) as Boolean) {//不是第一次开启
            AdConfig.getInstance(this).isPaidUser()
        }

        // Registered before initTabs; onDestroy unregisters it.
        registerNetworkReceiver()

        initTabs()

        loadSplashAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances registerNetworkReceiver, which sets the field in every onCreate.
        networkReceiver?.let { unregisterReceiver(it) }
    }

    public override fun onPause() {
        super.onPause()
    }



    /**
     * Forwards every permission result to every cached page, whatever its request code, so each
     * page has to filter by code itself.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (fragment in fragments.values) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    public override fun onResume() {
        val activityName = "HomeActivity"
        super.onResume()
        // Removes this activity's entry from PageTracker if present.
        if (PageTracker.hasPage(activityName)) {
            PageTracker.removePage(activityName)
        }


        // First-run setup, skipped on later resumes once first_start is stored as true. It records
        // the first-use time and stores 10000 for both interval keys. Ten seconds later it logs
        // whether the user is ibu and, when shouldReport allows, reports it.
        if (!(AdPreferences.get(this, "first_start", false) as Boolean)) {//第一次开启
            AdPreferences.put(this, "first_start", true)
            AdPreferences.put(this, "first_time", System.currentTimeMillis())
            AdPreferences.put(this, "fullscreensb_interval", 10 * 1000)
            AdPreferences.put(this, "rewardsb_interval", 10 * 1000)

            Handler().postDelayed({
                if (AdConfig.getInstance(this).isIbu()) {
                    if (AdConfig.getInstance(this).shouldReport()) {
                        o.a().g("main_is_ibu")
                    }
                    AdLogger.log("xhReport", "main_is_ibu")

                } else {
                    if (AdConfig.getInstance(this).shouldReport()) {
                        o.a().g("main_is_not_ibu")
                    }
                    AdLogger.log("xhReport", "main_is_not_ibu")
                }
            }, 10 * 1000)
        }
        // Resumes the page at currentIndex only when the index is in range and its fragment
        // exists. Before any selection currentIndex is -1 and nothing happens.
        if (fragments.isNotEmpty() && tabNames.isNotEmpty() && currentIndex >= 0 && currentIndex < tabNames.size && fragments[tabNames[currentIndex]] != null) {
            // as IResume? still throws ClassCastException for a non-null fragment that does not
            // implement IResume, so any page that can be current must implement it.
            var resume = fragments[tabNames[currentIndex]] as IResume?
            resume?.resume()
        }
    }

    override fun onStart() {
        super.onStart()
        // pluginInterface gets the same start and stop callbacks as the activity.
        pluginInterface.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        pluginInterface.onStop(this)
    }



    /**
     * The dxfeedvideo page returns home only when it has no videoAd or videoAd.e() is true. The me
     * page returns home only when MineFragment.shouldGoHome() returns true. Every other page
     * always goes through goBackToHomeTab, and a back press on those two pages that does not
     * qualify does nothing. The calls above only log.
     */
    override fun onBackPressed() {
        AdLogger.debug("HomeActivity", "onBackPressed")
        if (findViewById<CustomViewPager>(R.id.mViewPager) != null) {
            AdLogger.debug("HomeActivity", "current = ${findViewById<CustomViewPager>(R.id.mViewPager).currentItem}")
        }
        AdLogger.debug("HomeActivity", "currentTabName = ${AdConfig.getInstance(this).currentTab?.name}")
        AdLogger.debug("HomeActivity", "indexOf = ${AdConfig.getInstance(this).currentTab?.let { tabNames.indexOf(it.name) } ?: -1}")

        // Without a pager there is no tab to return to, so the activity just finishes.
        if (findViewById<CustomViewPager>(R.id.mViewPager) == null) {
            finish()
            return
        }

        var current = findViewById<CustomViewPager>(R.id.mViewPager).currentItem

        // indexOf returns -1 when the tab is absent, which never equals a pager position, so the
        // check then falls through.
        if (current == tabNames.indexOf("dxfeedvideo")) {
            //视频Tab
            if ((fragments["dxfeedvideo"] as DXVideoFragment?)?.videoAd != null) {
                if ((fragments["dxfeedvideo"] as DXVideoFragment?)?.videoAd!!.e()) {
                    goBackToHomeTab()
                }
            }else {
                goBackToHomeTab()
            }
        }else if (current == tabNames.indexOf("me")) {
            if (fragments["me"] != null) {
                // The cast has no ?, so the me entry must be a MineFragment, which getItem
                // guarantees. A null shouldGoHome result counts as not going home.
                var goHome = (fragments["me"] as MineFragment).shouldGoHome()
                if (goHome != null && goHome) {
                    goBackToHomeTab()
                }
            }
        }else {
            goBackToHomeTab()
        }
    }

    fun restartTabs() {
        // Reset so the first selection of the rebuilt tabs shows no interstitial. resetTabs must
        // precede initTabs because rebuildBottomBar appends to the bar and to visibleTabCount
        // without clearing them.
        firstSelection = true
        // The old selection and its start time belong to the old tabs.
        currentIndex = -1
        lastUseTimeSec = 0
        resetTabs()
        initTabs()
    }

    /**
     * Empty; bar cells use their own click lambdas.
     */
    override fun onClick(view: View?) {
    }


    /**
     * When l() is false the process exits at once. Otherwise q() is called with the content view,
     * and the listener's onAdClose exits later. Relies on splashAd having been set by
     * loadSplashAd.
     */
    fun showExitAd() {
        // 展示退出广告
        // 如果广告未加载完成，直接退出应用
        if (!splashAd!!.l()) exitProcess(0)
        splashAd!!.q(findViewById(android.R.id.content))
    }


    /**
     * Switches to a position in tabNames, which matches the pager and the bar cells. An index past
     * the end returns without effect; a negative one is not guarded. In order: a one-time
     * first-view report per tab type, then a refresh or show report, then an interstitial on a
     * real switch. Then come the previous tab's use-time report, bar styling, the pager move, the
     * status bar, badge removal and the g() call on the video tab's ad.
     */
    public fun selectTabAt(index: Int) {
        if (tabNames.size <= index) {
            return
        }

        when (tabNames[index]) {
            "csjfeedvideo" -> {
                // Each flag defaults to true and is set to false after its report, so each
                // first-view event is reported at most once. Reporting through o.a().g needs
                // shouldReport, but the flag is cleared either way.
                if (AdPreferences.get(this, "video_csj_tab_show", true) as Boolean) {
                    if (AdConfig.getInstance(this).shouldReport()) {
                        o.a().g("video_csj_tab_show")
                    }
                    AdLogger.log("xhReport", "video_csj_tab_show")
                    AdPreferences.put(this, "video_csj_tab_show", false)
                }
            }
            "csjvideo" -> {
                if (AdPreferences.get(this, "csj_c_tab_show", true) as Boolean) {
                    if (AdConfig.getInstance(this).shouldReport()) {
                        o.a().g("csj_c_tab_show")
                    }
                     AdLogger.log("xhReport", "csj_c_tab_show")
                    AdPreferences.put(this, "csj_c_tab_show", false)
                }
            }
            "beautyvideo" -> {
                if (AdPreferences.get(this, "girl_tab_show", true) as Boolean) {
                    if (AdConfig.getInstance(this).shouldReport()) {
                        o.a().g("girl_tab_show")
                    }

                    AdLogger.log("xhReport", "girl_tab_show")
                    AdPreferences.put(this, "girl_tab_show", false)
                }
            }
            "ksvideo" -> {
                if (AdPreferences.get(this, "ks_c_tab_show", true) as Boolean) {
                    if (AdConfig.getInstance(this).shouldReport()) {
                        o.a().g("ks_c_tab_show")
                    }
                    AdLogger.log("xhReport", "ks_c_tab_show")
                    AdPreferences.put(this, "ks_c_tab_show", false)
                }
            }
            "news" -> {
                if (AdPreferences.get(this, "news_tab_show", true) as Boolean) {
                    if (AdConfig.getInstance(this).shouldReport()) {
                        o.a().g("news_tab_show")

                    }
                    AdLogger.log("xhReport", "news_tab_show")
                    AdPreferences.put(this, "news_tab_show", false)
                }
            }
            "dxfeedvideo" -> {
                if (AdPreferences.get(this, "video_tab_show", true) as Boolean) {
                    if (AdConfig.getInstance(this).shouldReport()) {
                        o.a().g("video_tab_show")
                    }
                    AdLogger.log("xhReport", "video_tab_show")
                    AdPreferences.put(this, "video_tab_show", false)
                }
            }
        }

        AdLogger.debug("HomeActivity", "index = $index, current = $currentIndex")

        // Reselecting the current tab refreshes its page instead of reporting a show. The cast to
        // TabPage? throws for a non-null page that is not a TabPage.
        if (index == currentIndex) {
            (fragments[tabNames[currentIndex]] as TabPage?)?.refresh()
        }else {
            AdReporter.reportEvent(this, "${tabs[index].name}_show")//导航点击
            // The me page is refreshed on every switch to it.
            if (tabNames[index] == "me") {
                (fragments[tabNames[index]] as TabPage?)?.refresh()
            }
        }

        // An interstitial is requested only on a real tab change after the first selection; when f
        // returns null nothing is shown. The listener only reports the show, with place
        // changeHomeTab.
        if (!firstSelection && index != currentIndex) {
            var interstitial = f_2.e().f(this, "YOUR_TAB_INTERSTITIAL_AD_ID")
            interstitial?.let {
                it.p(object : com.auroapi.video.sdk.j.a_2 {
                    override fun onAdShow() {
                        val data = hashMapOf<String, Any>()
                        data["place"] = "changeHomeTab"
                        AdReporter.reportEventWithParams(this@HomeActivity.applicationContext, "NX_ad_interstitial_show", data)
                    }

                    override fun a(code: String) {
                    }

                    override fun b() {
                    }

                    override fun c() {
                    }

                    override fun onAdClick() {
                    }

                    override fun onAdClose() {
                    }
                })

                it.q(null)
            }
        }

        firstSelection = false

        // Use time is the seconds between the previous selection and now, reported under the
        // previous tab's name. Example: me selected at 1000 s and a switch at 1045 s gives
        // me_use_time with time 45. Nothing is reported on the first selection (lastUseTimeSec 0)
        // or within the same second. Reselecting a tab also reports and restarts its timer.
        var currentTime = System.currentTimeMillis() / 1000
        var second = (currentTime - lastUseTimeSec).toInt()
        if (second > 0) {
            if (lastUseTimeSec > 0 && tabs.size > currentIndex) {
                AdReporter.reportEventWithParams(this, tabs[currentIndex].name + "_use_time", hashMapOf("time" to second))
            }
        }


        AdLogger.debug("HomeActivity", "name: ${tabs[index].name}")

        // Beauty styling applies only when beautyvideo is present and is the target index.
        updateTabStyles(tabNames.contains("beautyvideo") && tabNames.indexOf("beautyvideo") == index, index)

        // Moves without animation. currentIndex is read back from the pager, so it holds the
        // position the pager actually took.
        findViewById<CustomViewPager>(R.id.mViewPager).setCurrentItem(index,false)
        currentIndex = findViewById<CustomViewPager>(R.id.mViewPager).currentItem

        // Throws if the tab name has no entry in tabDarkStatusBar.
        val darkMode = tabDarkStatusBar[tabs[index].name]!!
        StatusBarUtil.setDarkMode(this, darkMode)

        //移除气泡
        var selectedTab = findViewById<LinearLayout>(R.id.bottom).getChildAt(index) as FrameLayout
        // A cell has child 1 only when a badge was added, so selecting a tab removes its badge
        // until the bar is rebuilt. The cast assumes a bar cell exists at index.
        if (selectedTab.childCount > 1) {
            selectedTab.removeViewAt(1)
        }

        // Start time for the next use-time report.
        lastUseTimeSec = System.currentTimeMillis() / 1000

        // When the target is not the dxfeedvideo tab, g() is called on that tab's video ad if the
        // page exists.
        if (tabs[index].name != "dxfeedvideo" && tabNames.contains("dxfeedvideo")) {
            var fragment = fragments["dxfeedvideo"] as DXVideoFragment?
            fragment?.videoAd?.g()
        }
    }

    /**
     * Selects the first tab with this name and stops; a name not in tabs selects nothing. Each
     * non-matching tab visited before the match also triggers the dxfeedvideo g() call. Example:
     * with tabs [browser, dxfeedvideo, me] and name me, g() runs at i=0 and i=1, then
     * selectTabAt(2) runs it once more.
     */
    public fun selectTabByName(name: String) {
        for (i in 0..< tabs.size) {
            if (tabs[i].name == name) {
                selectTabAt(i)
                break
            }

            if (name != "dxfeedvideo" && tabNames.contains("dxfeedvideo")) {
                var fragment = fragments["dxfeedvideo"] as DXVideoFragment?
                fragment?.videoAd?.g()
            }
        }
    }




    /**
     * Epoch seconds of the last selection. 0 means no selection yet, which suppresses the use-time
     * report.
     */
    private var lastUseTimeSec : Long = 0

    /**
     * In beauty mode the pager's bottom margin drops to 0, so the page runs under a transparent,
     * flat bar; otherwise the margin equals the bar plus divider height. Every cell first gets the
     * normal look, then the cell at selectedTabIndex is restyled as selected. tabNames[i] must
     * name the tab of bar cell i, and the pager's parent must be a RelativeLayout for the cast.
     */
    public fun updateTabStyles(isBeauty: Boolean, selectedTabIndex: Int) {

        val vp = findViewById<CustomViewPager>(R.id.mViewPager)
        var vpParams = findViewById<CustomViewPager>(R.id.mViewPager).layoutParams
                as RelativeLayout.LayoutParams
        vpParams.bottomMargin = if (isBeauty) 0 else resources.getDimensionPixelSize(R.dimen.bottom_bar_and_line_height)
        vp.layoutParams = vpParams

        findViewById<LinearLayout>(R.id.bottom).elevation = if (isBeauty) 0f else 10f
        findViewById<LinearLayout>(R.id.bottom).setBackgroundColor(if (isBeauty) Color.TRANSPARENT else Color.WHITE)
        // The divider is shown only in beauty mode; otherwise it is invisible but still takes its
        // space.
        findViewById<View>(R.id.bottom_line).visibility = if (isBeauty) View.VISIBLE else View.INVISIBLE

        val container = findViewById<LinearLayout>(R.id.bottom)
        // 遍历所有标签，更新样式
        val childCount = container.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val tabContainer = container.getChildAt(i) as FrameLayout
                val linearLayout = tabContainer.getChildAt(0) as LinearLayout
                val imageView = linearLayout.getChildAt(0) as ImageView
                val textView = linearLayout.getChildAt(1) as TextView

                // In beauty mode every cell gets the highlighted icon and white text at half
                // opacity; otherwise the normal icon and translucent dark text.
                val iconResId = if (isBeauty) {
                    tabIconsHighlighted[tabNames[i]]!!
                } else {
                    tabIcons[tabNames[i]]!!
                }

                imageView.setImageResource(iconResId)

                // 更新文字颜色
                textView.setTextColor(
                    if (isBeauty) Color.WHITE else "#3d000000".toColorInt()
                )

                // 更新透明度
                textView.alpha = if (isBeauty) 0.5f else 1f
            }
        }

        // 更新选中标签的样式
        val selectedContainer = container.getChildAt(selectedTabIndex) as FrameLayout
        // The selected cell gets the selected icon and orange text normally, or the highlighted
        // icon and white text in beauty mode, always fully opaque.
        val selectedLinearLayout = selectedContainer.getChildAt(0) as LinearLayout
        val selectedImageView = selectedLinearLayout.getChildAt(0) as ImageView
        val selectedTextView = selectedLinearLayout.getChildAt(1) as TextView

        val selectedIconResId = if (isBeauty) {
            tabIconsHighlighted[tabNames[selectedTabIndex]]
        } else {
            tabIconsSelected[tabNames[selectedTabIndex]]
        }

        selectedImageView.setImageResource(selectedIconResId!!)

        // 更新选中文字颜色
        selectedTextView.setTextColor(
            if (isBeauty) Color.WHITE else "#EE661C".toColorInt()
        )

        // 更新选中透明度
        selectedTextView.alpha = 1f
    }

}
