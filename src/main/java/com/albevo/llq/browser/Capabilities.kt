package com.albevo.llq.browser

import android.os.Build

/**
 * Utility function to check if a capability is supported by the running system.
 */
val Capability.isSupported: Boolean
    get() = when (this) {
        // The when is exhaustive: full incognito needs API 28, the others API 21, and a new
        // Capability must be added here.
        Capability.FULL_INCOGNITO -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        Capability.THIRD_PARTY_COOKIE_BLOCKING -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        Capability.WEB_RTC -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }
