// Stand-in for the push SDK's interface (cn.jpush.android.api): the registration id is made once
// for this install and kept.
package cn.jpush.android.api

import android.content.Context
import java.util.UUID

object JPushInterface {
    @JvmStatic
    fun getRegistrationID(context: Context): String {
        val prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE)
        return prefs.getString("registration_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("registration_id", it).apply() }
    }
}
