/*
 * Application class that starts the app's services when the process starts and announces the time
 * aloud. onCreate stores the singleton, initializes the ad SDKs and push notifications, builds
 * AppSettings, starts text-to-speech and hands scheduling to ClockUtils. announceTime compares the
 * current clock with the stored daily window and the interval switches, and on a match speaks
 * getCurrentTime through the single TextToSpeech kept in the companion. The companion's instance
 * is what getInstance and getContext return, so it can only be read after onCreate has assigned
 * it.
 */
package com.prilavex.stationclock

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech

import com.facebook.ads.AudienceNetworkAds

import com.google.android.gms.ads.MobileAds
import com.onesignal.OneSignal

import androidx.multidex.MultiDexApplication

import app.ads.AdManager
import app.clock2.ClockUtils
import app.settings.AppSettings

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AppStationClock : MultiDexApplication() {

    // Callers reach adProvider also as AdProvider and getAdProvider(); the JVM names keep them apart.
    @get:JvmName("adManager") lateinit var adProvider: AdManager
    @get:JvmName("adManagerOf") val AdProvider get() = adProvider
    fun getAdProvider() = adProvider

    /**
     * Maps a font number to a typeface: 0 to 4 load the asset whose path is stored in the matching
     * string resource, and any other number, negative ones included, falls back to the system
     * sans-serif.
     */
    fun loadTypeface(typeNumber: Int): Typeface = when (typeNumber) {
        0 -> Typeface.createFromAsset(assets, resources.getString(R.string.english_MyriadPro_Regular))
        1 -> Typeface.createFromAsset(assets, resources.getString(R.string.tfLoveLetters))
        2 -> Typeface.createFromAsset(assets, resources.getString(R.string.tfDigitaldreamSkew))
        3 -> Typeface.createFromAsset(assets, resources.getString(R.string.tfMonumentA))
        4 -> Typeface.createFromAsset(assets, resources.getString(R.string.tfLittleLordFontleroy))
        else -> Typeface.SANS_SERIF
    }

    /**
     * Both aliases forward the number to loadTypeface unchanged.
     */
    fun loadFont(typeNumber: Int) = loadTypeface(typeNumber)
    fun load(typeNumber: Int) = loadTypeface(typeNumber)

    fun initTts() {
        // The engine is built once and kept in the companion. Its init callback runs later; on
        // success it picks the language and calls announceTime, so the first check happens as soon
        // as speech is ready.
        if (tts == null) tts = TextToSpeech(applicationContext) { status ->
            if (status != TextToSpeech.ERROR) {
                // Any available result (language, country or variant) keeps the default locale.
                tts!!.language = if (tts!!.isLanguageAvailable(Locale.getDefault()) >= TextToSpeech.LANG_AVAILABLE)
                    Locale.getDefault()
                else Locale.ENGLISH
                announceTime()
            }
        }
    }

    /**
     * When there is no engine yet, this only starts one and returns, and the init callback calls
     * back in. A running utterance is left alone, because speak flushes the queue and would cut it
     * off.
     */
    fun announceTime() {
        if (tts == null) {
            initTts()
            return
        } else if (tts!!.isSpeaking) {
            return
        }
        val calendar: Calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second: Int = calendar.get(Calendar.SECOND)
        // The window bounds are stored as "H:mm" strings. A value without a colon, or with
        // non-digits, throws while it is parsed below.
        val ht: String = AppSettings.settings.getString(
            "starttimedata",
            "10:01"
        ) as String
        val hte: String = AppSettings.settings.getString(
            "endtimedata",
            "19:01"
        ) as String
        val sTh: Int = ht.split(
            ":".toRegex()
        )[0].toInt()
        val sTm: Int = ht.split(
            ":".toRegex()
        )[1].toInt()
        val eTh: Int = hte.split(
            ":".toRegex()
        )[0].toInt()
        val eTm: Int = hte.split(":".toRegex())[1].toInt()

        // Speak only inside the configured daily window and on an enabled interval boundary
        if ((hour > sTh || (hour >= sTh && minute >= sTm)) && (hour < eTh || (hour <= eTh && minute <= eTm))) {
            // Each interval also needs second 0 or 1, so a check in the first two seconds of a
            // minute fires. With the defaults (10:01 to 19:01, only Interval1hour on), 10:00 is
            // silent because minute 0 is below 1. Every hour from 11:00 to 19:00 speaks, and 19:00
            // passes the end test since 0 <= 1.
            if (second <= 1 && minute % 5 == 0 && AppSettings.settings.getBoolean(
                    "Interval5minute",
                    false
                )
                || second <= 1 && minute % 10 == 0 && AppSettings.settings.getBoolean(
                    "Interval10minute",
                    false
                )
                || second <= 1 && minute % 15 == 0 && AppSettings.settings.getBoolean(
                    "Interval15minute",
                    false
                )
                || second <= 1 && minute % 20 == 0 && AppSettings.settings.getBoolean(
                    "Interval20minute",
                    false
                )
                || second <= 1 && minute % 25 == 0 && AppSettings.settings.getBoolean(
                    "Interval25minute",
                    false
                )
                || second <= 1 && minute % 30 == 0 && AppSettings.settings.getBoolean(
                    "Interval30minute",
                    false
                )
                || second <= 1 && minute % 45 == 0 && AppSettings.settings.getBoolean(
                    "Interval45minute",
                    false
                )
                || second <= 1 && minute % 50 == 0 && AppSettings.settings.getBoolean(
                    "Interval50minute",
                    false
                )
                || second <= 1 && minute == 0 && AppSettings.settings.getBoolean(
                    "Interval1hour",
                    true
                )
            ) {
                speak(getCurrentTime())
            }
        }
    }

    /**
     * Requires the engine to exist, since the !! throws otherwise. QUEUE_FLUSH drops anything
     * still queued. API 21 and later use the overload that takes a Bundle and an utterance id,
     * both null here.
     */
    fun speak(timeIs: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts!!.speak(timeIs, TextToSpeech.QUEUE_FLUSH, null, null)
        } else {
            tts!!.speak(timeIs, TextToSpeech.QUEUE_FLUSH, null)
        }
    }

    /**
     * Locale.US keeps the digits and the AM/PM marker fixed, whatever default locale applyLanguage
     * has set. For example, 14:05 gives "02:05 PM" in 12-hour mode, which is the default, or
     * "14:05" otherwise.
     */
    fun getCurrentTime(): String = if (AppSettings.settings.getBoolean(
            "is12hr",
            true
        )
    ) {
        SimpleDateFormat("hh:mm a", Locale.US).format(
            Calendar.getInstance().time
        )
    } else {
        SimpleDateFormat("HH:mm", Locale.US).format(
            Calendar.getInstance().time
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, because getInstance and getContext read it and throw until it is set.
        instance = this
        AudienceNetworkAds.initialize(this)
        setAdManager()
        val oneSignalBuilder = OneSignal.startInit(this)
        oneSignalBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
        oneSignalBuilder.unsubscribeWhenNotificationsAreDisabled(true)
        oneSignalBuilder.init()
        // AppSettings is built before initTts, because the TTS callback ends in announceTime,
        // which reads AppSettings.settings.
        settingAppSettings()
        initTts()
        ClockUtils.scheduleSpeech(this)
        // Every activity created from now on gets the stored language applied in
        // onActivityCreated; the other callbacks do nothing.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = applyLanguage(activity)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** Gives an activity, before it inflates its views, the language LanguageDialog stored as "appLanguage". */
    private fun applyLanguage(activity: Activity) {
        // The stored index picks the language code, so 2 gives "bn"; an index outside 0 to 5
        // throws.
        val locale = Locale(arrayOf("en", "ar", "bn", "gu", "hi", "pa")[AppSettings.getInt("appLanguage", 0)])
        Locale.setDefault(locale)
        val config = Configuration(activity.resources.configuration)
        config.setLocale(locale)
        activity.resources.updateConfiguration(config, activity.resources.displayMetrics)
        // The title is set again from the label resource so that it is read under the new
        // configuration.
        activity.setTitle(activity.applicationInfo.labelRes)
    }

    private fun setAdManager() {
        adProvider =
            AdManager(this)
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
    }

    private fun settingAppSettings() {
        AppSettings.Builder().also {
            it.setContext(this)
            it.setMode(Context.MODE_PRIVATE)
            it.setPackageName(packageName)
            it.build()
        }
    }

    companion object {
        /**
         * One engine per process, shared by every call to initTts, announceTime and speak.
         */
        private var tts: TextToSpeech? = null
        @get:JvmName("instance") lateinit var instance: AppStationClock
        @JvmField val companion = this
        val appInstance get() = getInstance()

        fun getContext(): Context = getInstance()
        fun getAdProvider() = getInstance()
        @JvmStatic fun adProvider() = getInstance()

        /**
         * Reads instance while holding the lock on the companion object.
         */
        fun getInstance(): AppStationClock {
            synchronized(this) {
                return instance!!
            }
        }
    }
}
