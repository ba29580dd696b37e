/*
 * Each content tab shows one FeedPage labelled with feedName and keeps it, so that refresh, and
 * resume through IResume, can reload it in place. The subclasses only change the label: NXCpuAD
 * overrides feedName, and the rest keep the default.
 */
package com.albevo.llq.browser.ad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.albevo.llq.browser.page.TabPage
import com.auroapi.video.sdk.api.IResume
import com.auroapi.video.sdk.k.g_2

/**
 * A content tab: its feed reloads when the tab is tapped again or shown again.
 */
open class ContentFragment : Fragment(), TabPage, IResume {
    /**
     * This is null until onCreateView runs, and a refresh before then does nothing.
     */
    private var page: FeedPage? = null

    /**
     * Defaults to the runtime class's simple name, so a KSNewsFragment is labelled
     * "KSNewsFragment" and each subclass gets its own label.
     */
    open val feedName: String
        get() = javaClass.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FeedPage(requireContext(), feedName).also { page = it }

    override fun refresh() {
        page?.load()
    }

    override fun resume() = refresh()
}

class VideoFragment : ContentFragment()

class DXVideoFragment : ContentFragment() {
    val videoAd = g_2()
}

class SmallVideoFragment : ContentFragment()

class BeautyVideoFragment : ContentFragment()

class KSVideoFragment : ContentFragment()

class KSCsjVideoFragment : ContentFragment()

class KSNewsFragment : ContentFragment()

class ReadFragment : ContentFragment()
