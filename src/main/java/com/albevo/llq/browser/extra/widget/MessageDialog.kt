/*
 * Shows a centred dialog with a title, an optional description, and confirm and cancel buttons;
 * each button dismisses and then calls its optional listener. The setters return the dialog so
 * calls can be chained after construction, and listeners are read only when a button is pressed. A
 * tap outside does not close it. The back key, since cancelable is left at the Dialog default,
 * closes it without calling either listener.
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

class MessageDialog(
    context: Context,
    private val dialogTitle: String,
    private val dialogDescription: String,
    private val okButton: String = "确定"
) : Dialog(context, R.style.CustomDialog) {

    private var cancelListener: View.OnClickListener? = null
    private var okListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_message)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.title).text = dialogTitle
        findViewById<TextView>(R.id.description).text = dialogDescription
        // The check reads the TextView after assignment. An empty description hides the view, so
        // the layout collapses instead of leaving a blank gap.
        if (findViewById<TextView>(R.id.description).text.isEmpty()) {
            findViewById<TextView>(R.id.description).visibility = View.GONE
        }
        findViewById<TextView>(R.id.agree_btn).text = okButton
        findViewById<TextView>(R.id.agree_btn).setOnClickListener(::onOkClicked)
        findViewById<TextView>(R.id.not_used_btn).setOnClickListener(::onCancelClicked)
    }

    override fun show() {
        super.show()
        // set window size
        val window = window!!
        val lp = window.attributes

        lp.gravity = Gravity.CENTER
        lp.width = DisplayUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.dialog_side_margin)
        window.attributes = lp
    }

    /**
     * cancelListener runs only for a not_used_btn press, not for back-key cancellation.
     */
    private fun onCancelClicked(v: View) {
        dismiss()
        this.cancelListener?.onClick(v)
    }

    private fun onOkClicked(v: View) {
        dismiss()
        okListener?.onClick(v)
    }

    /**
     * Returning this allows chains such as
     * MessageDialog(...).setCancelListener(a).setOkListener(b).show().
     */
    fun setCancelListener(listener: View.OnClickListener): MessageDialog {
        this.cancelListener = listener

        return this
    }

    fun setOkListener(listener: View.OnClickListener): MessageDialog {
        this.okListener = listener

        return this
    }
}
