// Stand-in for the push SDK's platform plug-in hook (cn.jpush.android.api): there is no push
// service here; it keeps whether its activity is started.
package cn.jpush.android.api

import android.app.Activity

class JPluginPlatformInterface(private val activity: Activity) {
    var started = false
        private set

    fun onStart(activity: Activity) {
        started = true
    }

    fun onStop(activity: Activity) {
        started = false
    }
}
