/*
 * A process-wide key-value store over one private SharedPreferences file. initialise must run
 * before set, get or remove, or the lateinit access throws. The reified type parameter picks the
 * typed put or get call, which lets callers write prefs["key"] = true.
 */
package com.landebex.rl.misc

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

object SharedPrefManager {
    private const val PREFERENCES_FILE_NAME = "SPECTATE_PREFERENCE"
    lateinit var preferences: SharedPreferences

    fun initialise(application: Application) {
        preferences = application.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
    }

    inline operator fun <reified T> set(key: String, value: T) {
        val editor = preferences.edit()
        // Only String, Boolean, Int and Long are handled. For any other T nothing is put, yet
        // apply still runs.
        when (T::class) {
            String::class -> editor.putString(key, value as String)
            Boolean::class -> editor.putBoolean(key, value as Boolean)
            Int::class -> editor.putInt(key, value as Int)
            Long::class -> editor.putLong(key, value as Long)
        }
        // apply updates the in-memory values at once and writes them to disk asynchronously.
        editor.apply()
    }

    inline operator fun <reified T> get(key: String, defaultValue: T): T =
        when (T::class) {
            String::class -> preferences.getString(key, defaultValue as String) as T
            Boolean::class -> preferences.getBoolean(key, defaultValue as Boolean) as T
            Int::class -> preferences.getInt(key, defaultValue as Int) as T
            Long::class -> preferences.getLong(key, defaultValue as Long) as T
            else -> defaultValue
        }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
