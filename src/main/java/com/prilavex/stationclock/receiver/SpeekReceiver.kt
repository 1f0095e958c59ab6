package com.prilavex.stationclock.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.settings.AppSettings
import com.prilavex.stationclock.AppStationClock

/** The periodic speech check below API 22, where an AlarmManager repeat (ClockUtils.scheduleSpeech) sends it. */
class SpeekReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) = check()

    companion object {
        /** Announces the time when "speektimeperiodically" is on; announceTime keeps to the intervals and the window. */
        fun check() {
            if (AppSettings.getBoolean("speektimeperiodically", false)) AppStationClock.getInstance().announceTime()
        }
    }
}
