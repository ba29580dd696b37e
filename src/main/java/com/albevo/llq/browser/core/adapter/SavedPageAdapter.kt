/*
 * Shows the fixed list it was given and never changes that list itself. Deleting writes the
 * remaining rows back under key as JSON and leaves reloading to the subclass's onRemoved.
 */
package com.albevo.llq.browser.core.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevo.llq.browser.MainActivity
import com.albevo.llq.browser.R
import com.albevo.llq.browser.core.model.SavedPage
import com.albevo.llq.browser.extra.activity.HistoryActivity
import com.albevo.llq.browser.extra.util.PrefUtil
import com.google.gson.Gson

/**
 * Rows of the pages saved under key: a tap opens the page in the browser; 删除 saves the list
 * without the row, then onRemoved(position) reloads it.
 */
abstract class SavedPageAdapter(
    private val activity: HistoryActivity,
    private val list: List<SavedPage>,
    private val key: String
) : RecyclerView.Adapter<SavedPageAdapter.Holder>() {

    /**
     * A plain holder; the row's views are looked up again on each bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    abstract fun onRemoved(position: Int)

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_page, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val page = list[position]
        holder.itemView.findViewById<TextView>(R.id.title).text = page.title
        holder.itemView.findViewById<TextView>(R.id.url).text = page.url
        holder.itemView.setOnClickListener {
            // Starts MainActivity with the page URL as the intent data.
            activity.startActivity(Intent(activity, MainActivity::class.java).setData(Uri.parse(page.url)))
        }
        holder.itemView.findViewById<View>(R.id.delete).setOnClickListener {
            // The holder's position is read when the row is tapped, not when it was bound.
            val removed = holder.adapterPosition
            // Rows A, B, C with B tapped give removed 1, and [A, C] is stored under key.
            PrefUtil.put(activity, key, Gson().toJson(list.filterIndexed { i, _ -> i != removed }))
            onRemoved(removed)
        }
    }
}
