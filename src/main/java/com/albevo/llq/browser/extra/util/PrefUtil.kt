package com.albevo.llq.browser.extra.util

import com.albevo.llq.browser.ad.manager.AdPreferences

/**
 * The app's stored values under their other name.
 */
typealias PrefUtil = AdPreferences
