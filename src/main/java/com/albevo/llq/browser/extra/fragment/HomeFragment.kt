/*
 * The home tab's address box opens MainActivity on the typed text, turned into a URL by
 * URLUtil.guessUrl, from either the go button or the keyboard action. singleTabMode decides
 * whether the links wired by bindLinks are shown, and it can be set before or after the view
 * exists. refresh clears the box each time the tab is tapped again or resumed.
 */
package com.albevo.llq.browser.extra.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.albevo.llq.browser.MainActivity
import com.albevo.llq.browser.R
import com.albevo.llq.browser.ad.fragment.bindLinks
import com.albevo.llq.browser.page.TabPage
import com.auroapi.video.sdk.api.IResume

/**
 * The browser's home: an address box that opens the browser on what is typed. In single-tab
 * mode there is no tab bar, so the home also leads to history/collections and settings.
 */
open class HomeFragment : Fragment(), TabPage, IResume {
    /**
     * onCreateView reads this, so a value set before the view exists still takes effect.
     */
    private var singleTabMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val box = view.findViewById<EditText>(R.id.address_box)
        // Blank or whitespace-only input opens nothing; the text is trimmed before guessUrl turns
        // it into an http URL.
        val open = {
            if (box.text.isNotBlank()) {
                startActivity(Intent(requireContext(), MainActivity::class.java)
                    .setData(Uri.parse(URLUtil.guessUrl(box.text.toString().trim()))))
            }
        }
        view.findViewById<View>(R.id.go).setOnClickListener { open() }
        // Returning true consumes every editor action, including enter.
        box.setOnEditorActionListener { _, _, _ -> open(); true }
        // The links are wired even while hidden, so showing them later needs no rebinding.
        bindLinks(view)
        view.findViewById<View>(R.id.links).visibility = if (singleTabMode) View.VISIBLE else View.GONE
        return view
    }

    fun setSingleTabMode(singleTab: Boolean) {
        singleTabMode = singleTab
        // Changes a live view at once; before onCreateView the view is null and only the field
        // changes.
        view?.findViewById<View>(R.id.links)?.visibility = if (singleTab) View.VISIBLE else View.GONE
    }

    /** Empties the address box. */
    override fun refresh() {
        view?.findViewById<EditText>(R.id.address_box)?.text?.clear()
    }

    override fun resume() = refresh()
}
