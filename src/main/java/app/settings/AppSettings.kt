/*
 * Gives Kotlin and Java callers typed reads and writes of one SharedPreferences file.
 * Builder.build has to run first, because it assigns the lateinit stores, and touching them
 * earlier throws UninitializedPropertyAccessException. Every write goes through apply, so the new
 * value can be read at once while the disk write finishes in the background. The set, get and setX
 * names only forward to getX and putX.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one settings store over its SharedPreferences, built once at start by [Builder]
 * (AppStationClock.settingAppSettings). Callers reach it as AppSettings, AppSettings.settings,
 * AppSettings.instance or AppSettings.INSTANCE; [prefs] and [preferences] are the raw store.
 */
object AppSettings {
    const val PREF_NAME = "com.prilavex.stationclock"

    @JvmField val settings = this
    @JvmField val instance = this
    /**
     * After build, both fields hold the same object, so a write through either one shows in the
     * other.
     */
    lateinit var preferences: SharedPreferences
    lateinit var prefs: SharedPreferences

    @JvmStatic fun getInstance() = this

    @JvmStatic fun getInt(key: String, def: Int) = preferences.getInt(key, def)
    @JvmStatic fun getBoolean(key: String, def: Boolean) = preferences.getBoolean(key, def)
    @JvmStatic fun getFloat(key: String, def: Float) = preferences.getFloat(key, def)
    @JvmStatic fun getString(key: String, def: String?): String? = preferences.getString(key, def)

    /**
     * apply returns nothing and reports no failure, so callers cannot tell whether the disk write
     * succeeded.
     */
    @JvmStatic fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    @JvmStatic fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    @JvmStatic fun putFloat(key: String, value: Float) = preferences.edit().putFloat(key, value).apply()
    @JvmStatic fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    /**
     * There is no set or get alias for strings, so use putString and getString.
     */
    fun setInt(key: String, value: Int) = putInt(key, value)
    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
    fun setFloat(key: String, value: Float) = putFloat(key, value)

    /**
     * The default's type picks the overload: get(k, 0) reads an Int and get(k, 0f) a Float. A key
     * stored as another type throws ClassCastException.
     */
    fun get(key: String, def: Int) = getInt(key, def)
    fun get(key: String, def: Boolean) = getBoolean(key, def)
    fun get(key: String, def: Float) = getFloat(key, def)
    fun set(key: String, value: Int) = putInt(key, value)
    fun set(key: String, value: Boolean) = putBoolean(key, value)
    fun set(key: String, value: Float) = putFloat(key, value)

    class Builder {
        private var context: Context? = null
        private var mode = Context.MODE_PRIVATE
        private var name = PREF_NAME

        fun setContext(context: Context) = apply { this.context = context }
        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setPackageName(name: String) = apply { this.name = name }

        fun build() {
            // Without setContext this throws NullPointerException. Calling build again points both
            // fields at the newly opened file.
            preferences = context!!.getSharedPreferences(name, mode)
            prefs = preferences
        }
    }
}

/**
 * Lets any SharedPreferences be written in one call, also through apply.
 */
fun SharedPreferences.putInt(key: String, value: Int) = edit().putInt(key, value).apply()
fun SharedPreferences.putBoolean(key: String, value: Boolean) = edit().putBoolean(key, value).apply()
fun SharedPreferences.putString(key: String, value: String?) = edit().putString(key, value).apply()
