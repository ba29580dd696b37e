/*
 * Implements i_2 with empty bodies, so both callbacks are ignored.
 */
package com.albevo.llq.browser

import com.`fun`.ad.sdk.i_2

class SplashAdCallback internal constructor() : i_2 {
    override fun onError(error: String?) {
    }

    override fun a(time: String?) {
    }

}
