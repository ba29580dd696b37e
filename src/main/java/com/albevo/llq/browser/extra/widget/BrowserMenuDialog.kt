/*
 * Shows a bottom-anchored, screen-wide menu of browser actions and passes each row tap to a
 * listener registered by the caller. onCreate wires each row to a private handler, which dismisses
 * the dialog and then calls the stored listener, so a row with no listener only closes the menu.
 * Listeners are read at click time, so they may be set before or after showing. setCollected reads
 * views from the inflated layout, so it needs onCreate to have run, which the first show() does.
 */
package com.albevo.llq.browser.extra.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.albevo.llq.browser.R
import com.albevo.llq.browser.extra.util.DisplayUtils

class BrowserMenuDialog(context: Context) : Dialog(context, R.style.CustomDialog) {

    /**
     * Each listener stays null until its setter runs; null means a tap only dismisses the menu.
     */
    private var historyListener: View.OnClickListener? = null
    private var collectListener: View.OnClickListener? = null
    private var downloadListener: View.OnClickListener? = null
    private var refreshListener: View.OnClickListener? = null
    private var settingListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_browser_menu)


        // Cancel has no listener of its own; it only closes the menu.
        findViewById<TextView>(R.id.cancel).setOnClickListener(::onCancelClicked)
        findViewById<RelativeLayout>(R.id.his_fav).setOnClickListener(::onHistoryClicked)
        findViewById<RelativeLayout>(R.id.collect).setOnClickListener(::onCollectClicked)
        findViewById<RelativeLayout>(R.id.download).setOnClickListener(::onDownloadClicked)
        findViewById<RelativeLayout>(R.id.refresh).setOnClickListener(::onRefreshClicked)
        findViewById<RelativeLayout>(R.id.setting).setOnClickListener(::onSettingClicked)
    }

    private fun onCancelClicked(v: View) {
        dismiss()
    }

    private fun onHistoryClicked(v: View) {
        // The dismiss is issued before the listener runs, so anything the listener opens is not
        // covered by the menu.
        dismiss()
        historyListener?.onClick(v)
    }

    private fun onCollectClicked(v: View) {
        dismiss()
        collectListener?.onClick(v)
    }

    private fun onDownloadClicked(v: View) {
        dismiss()
        downloadListener?.onClick(v)
    }

    private fun onRefreshClicked(v: View) {
        dismiss()
        refreshListener?.onClick(v)
    }

    private fun onSettingClicked(v: View) {
        dismiss()
        settingListener?.onClick(v)
    }

    fun setCollectListener(listener: View.OnClickListener) {
        this.collectListener = listener
    }

    fun setDownloadListener(listener: View.OnClickListener) {
        this.downloadListener = listener
    }

    fun setHistoryListener(listener: View.OnClickListener) {
        this.historyListener = listener
    }

    fun setRefreshListener(listener: View.OnClickListener) {
        this.refreshListener = listener
    }

    fun setCollected(isCollected: Boolean) {
        // Relies on the collect row's nesting: its first child is a LinearLayout with the icon at
        // index 0 and the label at index 1. A different layout makes these casts throw.
        val linearLayout = findViewById<RelativeLayout>(R.id.collect).getChildAt(0) as LinearLayout
        val img = linearLayout.getChildAt(0) as ImageView
        img.setImageResource(if (isCollected) R.drawable.ic_collected else R.drawable.ic_collect)

        val text = linearLayout.getChildAt(1) as TextView
        text.text = if (isCollected) "已收藏" else "收藏"
    }

    fun setSettingListener(listener: View.OnClickListener) {
        this.settingListener = listener
    }

    /**
     * Attributes are changed after super.show(), once the window exists; BOTTOM gravity plus full
     * screen width make the dialog span the bottom edge.
     */
    override fun show() {
        super.show()
        // set window size
        val window = window!!
        val lp = window.attributes

        // set window position to the bottom
        lp.gravity = Gravity.BOTTOM
        lp.width = DisplayUtils.getScreenWidth(context)
        window.attributes = lp
    }

}
