package com.albevo.llq.browser.ad.manager

import android.content.Context
import com.`fun`.report.sdk.o
import com.albevo.llq.browser.ad.manager.helper.AdLogger

/**
 * Sends events to the report SDK when the remote settings allow reports; logs them always.
 */
object AdReporter {
    fun reportEvent(context: Context, name: String, params: Map<String, Any?> = emptyMap()) {
        if (AdConfig.getInstance(context).shouldReport()) {
            o.a().g(name, params)
        }
        AdLogger.log("xhReport", "$name $params")
    }

    fun reportEventWithParams(context: Context, name: String, params: Map<String, Any?>) =
        reportEvent(context, name, params)
}
