package com.albevo.llq.browser

/**
 * Browser features that depend on the running system; see isSupported.
 */
enum class Capability {
    FULL_INCOGNITO,
    THIRD_PARTY_COOKIE_BLOCKING,
    WEB_RTC
}
