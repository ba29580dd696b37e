package com.albevo.llq.browser.core.adapter

import com.albevo.llq.browser.core.model.HistoryItem
import com.albevo.llq.browser.extra.activity.HistoryActivity
import com.albevo.llq.browser.extra.fragment.HistoryFragment

/**
 * Binds the "history" list to SavedPageAdapter rows. After a row is deleted, it calls the
 * HistoryFragment's update with that row's position.
 */
class HistoryAdapter(activity: HistoryActivity, list: List<HistoryItem>, private val fragment: HistoryFragment) :
    SavedPageAdapter(activity, list, "history") {
    override fun onRemoved(position: Int) = fragment.update(position)
}
