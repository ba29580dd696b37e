/*
 * Shows certificate details passed as a list of strings in a centred dialog that closes on OK or
 * on a tap outside.
 */
package com.albevo.llq.browser.extra.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.albevo.llq.browser.R
import com.albevo.llq.browser.extra.util.DisplayUtils

class CertificateDialog(
    context: Context,
    private val data: List<String>
) : Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_certificate)

        setCanceledOnTouchOutside(true)
        // Entries are read by position: indexes 0 to 4 fill domain, from, sign_to, sign and
        // expire. A list shorter than five throws IndexOutOfBoundsException when the dialog is
        // first created.
        findViewById<TextView>(R.id.domain).text = data[0]
        findViewById<TextView>(R.id.from).text = data[1]
        findViewById<TextView>(R.id.sign_to).text = data[2]
        findViewById<TextView>(R.id.sign).text = data[3]
        findViewById<TextView>(R.id.expire).text = data[4]
        findViewById<TextView>(R.id.ok).setOnClickListener(::onOkClicked)
    }

    override fun show() {
        super.show()
        // set window size
        val window = window!!
        val lp = window.attributes

        lp.gravity = Gravity.CENTER
        // The width is the screen width minus dialog_side_margin; for example, 1080px minus 96px
        // gives 984px, with the gap split on both sides by CENTER gravity.
        lp.width = DisplayUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.dialog_side_margin)
        window.attributes = lp
    }

    private fun onOkClicked(v: View) {
        dismiss()
    }
}
