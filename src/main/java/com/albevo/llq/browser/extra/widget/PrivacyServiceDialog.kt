/*
 * Shows a consent dialog with agree and not-used buttons. Its text contains two tappable terms
 * that open WebViewActivity, one with the service-terms URL and one with the privacy-policy URL,
 * each with a title. onCreate builds a SpannableString from a string resource, places a
 * ClickableSpan over each term found by text search, and sets LinkMovementMethod so the spans get
 * taps. The buttons dismiss first and then call listeners, which the caller sets through chainable
 * setters at any time before a press.
 */
package com.albevo.llq.browser.extra.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.albevo.llq.browser.R
import com.albevo.llq.browser.extra.activity.WebViewActivity
import com.albevo.llq.browser.extra.util.DisplayUtils

/**
 * 隐私服务使用协议
 */
class PrivacyServiceDialog(context: Context) : Dialog(context, R.style.CustomDialog) {

    private var notUsedListener: View.OnClickListener? = null
    private var agreeListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_service)
        // Neither a tap outside nor the back key dismisses, so the user has to press agree or
        // not-used.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val origin =
            SpannableString(context.getString(R.string.privacy_dialog_text))

        // Both spans draw in a fixed colour without underline. onClick starts the activity from
        // the dialog's context without FLAG_ACTIVITY_NEW_TASK, so that context has to be an
        // Activity.
        val serviceSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0179FF")
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", context.getString(R.string.service_terms_url))
                intent.putExtra("title", "服务协议")
                context.startActivity(intent)
            }
        }
        val privacySpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0179FF")
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", context.getString(R.string.privacy_policy_url))
                intent.putExtra("title", "隐私协议")
                context.startActivity(intent)
            }
        }

        // The span covers the term's first occurrence, from indexOf to indexOf plus its length.
        // For example, SERVICE_TERM found at index 10 has 6 characters and spans 10 to 16. The
        // resource must contain both terms, because a missing one yields -1 and setSpan rejects a
        // negative start.
        origin.setSpan(
            serviceSpan,
            origin.indexOf(SERVICE_TERM),
            origin.indexOf(SERVICE_TERM) + SERVICE_TERM.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        origin.setSpan(
            privacySpan,
            origin.indexOf(PRIVACY_TERM),
            origin.indexOf(PRIVACY_TERM) + PRIVACY_TERM.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        findViewById<TextView>(R.id.description).text = origin
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
        findViewById<TextView>(R.id.description).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.agree_btn).setOnClickListener(::onAgreeClicked)
        findViewById<TextView>(R.id.not_used_btn).setOnClickListener(::onNotUsedClicked)
    }

    /**
     * Window and attributes are null-checked, so resizing is skipped rather than throwing if
     * either is absent.
     */
    override fun show() {
        super.show()
        // set window size
        val window = window
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = DisplayUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.dialog_side_margin)
        if (window != null && lp != null) {
            window.attributes = lp
        }
    }

    private fun onNotUsedClicked(v: View) {
        dismiss()
        notUsedListener?.onClick(v)
    }

    private fun onAgreeClicked(v: View) {
        dismiss()
        agreeListener?.onClick(v)
    }

    /**
     * These must match the resource text exactly, brackets included, or indexOf will not find
     * them.
     */
    companion object {
        const val SERVICE_TERM = "《服务条款》"
        const val PRIVACY_TERM = "《隐私协议》"
    }

    /**
     * Returns the dialog so the agree and not-used setters can be chained before show().
     */
    fun setAgreeListener(listener: View.OnClickListener): PrivacyServiceDialog {
        this.agreeListener = listener
        return this
    }

    fun setNotUsedListener(listener: View.OnClickListener): PrivacyServiceDialog {
        this.notUsedListener = listener
        return this
    }
}
