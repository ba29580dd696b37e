package com.albevo.llq.browser.ad.manager

import com.albevo.llq.browser.BrowserApp
import com.google.gson.Gson
import java.io.File

/**
 * Holds the remote settings. No config server is reachable here: the settings it would send
 * are read from files/remote_settings.json in the app's data, where they are put as the server
 * would, and otherwise, or in local mode ("______local"), from the settings file shipped in the
 * app's assets.
 */
class SettingsStore(private val app: BrowserApp) {
    var json = ""
        private set

    lateinit var config: AdConfig
        private set

    init {
        load()
    }

    fun reload() {
        load()
        app.onSettingsReloaded()
    }

    private fun load() {
        val remote = File(app.filesDir, FILE_NAME)
        val local = AdPreferences.get(app, "______local", false) as Boolean
        json = if (!local && remote.exists()) remote.readText()
            else app.assets.open(FILE_NAME).bufferedReader().use { it.readText() }
        config = Gson().fromJson(json, AdConfig::class.java)
    }

    companion object {
        const val FILE_NAME = "remote_settings.json"
    }
}
