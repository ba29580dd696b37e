/*
 * The "me" tab inflates view_links and wires its links through bindLinks. It keeps the history
 * link's label showing how many pages are stored under the "history" and "collection" keys.
 * refresh reads both lists again from PrefUtil each time, when the view is created and on every
 * resume, so the counts follow changes made by the browser or the history screen.
 */
package com.albevo.llq.browser.ad.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.albevo.llq.browser.R
import com.albevo.llq.browser.extra.activity.HistoryActivity
import com.albevo.llq.browser.extra.activity.SettingActivity
import com.albevo.llq.browser.extra.util.PrefUtil
import com.albevo.llq.browser.page.TabPage
import com.auroapi.video.sdk.api.IResume
import com.google.gson.JsonParser

/**
 * The "me" tab: the way to history/collections, with their counts, and to settings.
 */
class MineFragment : Fragment(), TabPage, IResume {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_links, container, false)
        // Top padding is 96 pixels, and there is none on the other sides.
        view.setPadding(0, 96, 0, 0)
        bindLinks(view)
        return view
    }

    /**
     * Fills in the counts as soon as the view exists, because refresh needs the view to find the
     * label.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = refresh()

    /** Back leaves this tab at once: it opens nothing of its own to close first. */
    fun shouldGoHome(): Boolean? = true

    override fun refresh() {
        // There is nothing to label before onCreateView or after the view is gone, so refresh
        // returns.
        val history = view?.findViewById<TextView>(R.id.history) ?: return
        history.text = "历史/收藏（${count("history")} / ${count("collection")}）"
    }

    override fun resume() = refresh()

    /**
     * Parses the stored JSON array and counts its elements. An unset key reads as "[]" and counts
     * 0, so a fresh install shows (0 / 0).
     */
    private fun count(key: String) =
        JsonParser.parseString(PrefUtil.get(requireContext(), key, "[]") as String).asJsonArray.size()
}

/**
 * Wires view_links: history/collections and settings.
 */
fun Fragment.bindLinks(view: View) {
    // Both MineFragment and HomeFragment call this, so the view it is given must hold both the
    // history and the settings ids.
    view.findViewById<View>(R.id.history).setOnClickListener {
        startActivity(Intent(requireContext(), HistoryActivity::class.java))
    }
    view.findViewById<View>(R.id.settings).setOnClickListener {
        startActivity(Intent(requireContext(), SettingActivity::class.java))
    }
}
