/*
 * Binds the "collection" list to SavedPageAdapter rows. After a row is deleted, it calls the
 * CollectionFragment's update with that row's position.
 */
package com.albevo.llq.browser.core.adapter

import com.albevo.llq.browser.core.model.CollectionItem
import com.albevo.llq.browser.extra.activity.HistoryActivity
import com.albevo.llq.browser.extra.fragment.CollectionFragment

class CollectionAdapter(activity: HistoryActivity, list: List<CollectionItem>, private val fragment: CollectionFragment) :
    SavedPageAdapter(activity, list, "collection") {
    override fun onRemoved(position: Int) = fragment.update(position)
}
