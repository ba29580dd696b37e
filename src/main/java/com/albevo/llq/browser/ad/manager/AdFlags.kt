package com.albevo.llq.browser.ad.manager

object AdFlags {
    /**
     * Developer switches (see AppInitializer); while enabled, the settings logo flips local mode
     * and opens the remote settings with fewer presses.
     */
    object State {
        @Volatile
        @JvmField
        var enabled = false
    }
}
