/*
 * Reads and writes the "ad_prefs" shared preferences. The typed getter or setter is chosen from
 * the runtime type of the default or the value.
 */
package com.albevo.llq.browser.ad.manager

import android.content.Context

/**
 * The app's stored values, read back as the type of the default they are asked for with.
 */
object AdPreferences {
    private fun prefs(context: Context) = context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE)

    fun get(context: Context, key: String, default: Any): Any {
        val prefs = prefs(context)
        // The type of the default picks the getter: get(ctx, "isPaidUser", false) uses getBoolean.
        // Any other type is written and read as its toString(), so it comes back as a String.
        return when (default) {
            is Boolean -> prefs.getBoolean(key, default)
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            else -> prefs.getString(key, default.toString())!!
        }
    }

    fun put(context: Context, key: String, value: Any) {
        val editor = prefs(context).edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, but later get calls see the new value at once.
        editor.apply()
    }

    fun putBoolean(context: Context, key: String, value: Boolean) = put(context, key, value)
}
