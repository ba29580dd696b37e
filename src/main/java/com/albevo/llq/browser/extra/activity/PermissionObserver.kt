/*
 * Handles the startup permission request results. Each emitted value is read as a Boolean, and
 * false shows a long toast asking the user to enable permissions in system settings. Completion
 * calls o.a().h().
 */
package com.albevo.llq.browser.extra.activity

import android.widget.Toast
import com.`fun`.report.sdk.o
import com.albevo.llq.browser.BrowserApp
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PermissionObserver internal constructor() : Observer<Any> {
    override fun onSubscribe(d: Disposable) {}
    /**
     * A non-Boolean value throws ClassCastException.
     */
    override fun onNext(o: Any) {
        val granted = o as Boolean
        onPermissionResult(granted)
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {
        o.a().h()
    }

    fun onPermissionResult(value: Boolean) {
        if (!value) {
            Toast.makeText(
                BrowserApp.instance(),
                "未能成功获取权限，请到系统设置中手动开启",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
