package com.albevo.llq.browser.extra.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.albevo.llq.browser.ad.manager.AdFlags

/**
 * Start-up work off the main thread: the developer switches are on only in a debuggable build,
 * and only when allowed.
 */
class AppInitializer {
    fun init(context: Context, packageManager: PackageManager, allowDeveloperSwitches: Boolean) {
        val flags = packageManager.getApplicationInfo(context.packageName, 0).flags
        AdFlags.State.enabled = allowDeveloperSwitches && flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
