/*
 * Shows a short toast for each broadcast that arrives while HomeActivity.isNetworkAvailable
 * reports no network; broadcasts while connected do nothing.
 */
package com.albevo.llq.browser.extra.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.albevo.llq.browser.extra.activity.HomeActivity

/**
 * Tells the user when the network goes away.
 */
class NetworkStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!HomeActivity.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show()
        }
    }
}
