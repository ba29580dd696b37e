/*
 * Shows browsing-history entries, stored as a JSON array under "history", in a vertical
 * RecyclerView through a HistoryAdapter that gets the host HistoryActivity and this fragment.
 * onCreateView sets up the list and does the first load. update repeats the load and replaces the
 * adapter, with no shared changed flag to reset.
 */
package com.albevo.llq.browser.extra.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.albevo.llq.browser.R
import com.albevo.llq.browser.core.adapter.HistoryAdapter
import com.albevo.llq.browser.core.model.HistoryItem
import com.albevo.llq.browser.extra.activity.HistoryActivity
import com.albevo.llq.browser.extra.util.PrefUtil

class HistoryFragment : Fragment() {

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_list, container, false)
        // Fills the lateinit recyclerView; using it earlier throws.
        ButterKnife.bind(this, view)
        val linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(false)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // A missing key falls back to "[]" and so to an empty list.
        val json = PrefUtil.get(requireContext(), "history", "[]") as String
        // The TypeToken keeps the HistoryItem element type for Gson.
        val listHistory = Gson().fromJson<List<HistoryItem>>(json, object : TypeToken<List<HistoryItem>>() {}.type)
        // Throws ClassCastException unless the host activity is HistoryActivity.
        recyclerView.adapter = HistoryAdapter(activity as HistoryActivity, listHistory, this)
        return view
    }

    /**
     * Rebuilds the full list from storage; valid only after onCreateView while the fragment is
     * attached.
     */
    fun update(pos: Int) {
        val json = PrefUtil.get(requireContext(), "history", "[]") as String
        val listHistory = Gson().fromJson<List<HistoryItem>>(json, object : TypeToken<List<HistoryItem>>() {}.type)
        recyclerView.adapter = HistoryAdapter(activity as HistoryActivity, listHistory, this)
    }
}
