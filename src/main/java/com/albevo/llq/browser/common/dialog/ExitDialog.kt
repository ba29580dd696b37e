/*
 * Wraps a MessageDialog with a fixed exit title, message and button text, and passes the ok and
 * cancel listeners through to it.
 */
package com.albevo.llq.browser.common.dialog

import android.content.Context
import android.view.View
import com.albevo.llq.browser.extra.widget.MessageDialog

/**
 * The exit confirmation: a MessageDialog whose ok button exits.
 */
class ExitDialog(context: Context) {
    private val dialog = MessageDialog(context, "退出浏览器", "确定要退出吗？", "退出")

    fun setOnExitClickListener(listener: View.OnClickListener) {
        // The exit button is the dialog's ok button.
        dialog.setOkListener(listener)
    }

    fun setOnCancelClickListener(listener: View.OnClickListener) {
        dialog.setCancelListener(listener)
    }

    fun show() {
        dialog.show()
    }
}
