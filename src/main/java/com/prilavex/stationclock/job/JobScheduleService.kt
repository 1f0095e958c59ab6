/*
 * Runs as a job that nudges the home-screen clock widgets. It checks each of the three widget
 * providers and broadcasts "widget_update_action" to every provider with at least one placed
 * widget. It queues the next run only when some widget was found, so the chain ends once the last
 * widget is removed.
 */
package com.prilavex.stationclock.job

import android.app.job.JobParameters
import android.app.job.JobService
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import app.clock2.ClockUtils
import com.prilavex.stationclock.widgets.StationClockSixWidget
import com.prilavex.stationclock.widgets.StationClockThreesWidget
import com.prilavex.stationclock.widgets.StationClockTwoWidget

/** Each second (ClockUtils.scheduleClockJob) has every clock widget redraw, while widgets exist. */
class JobScheduleService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        val manager = AppWidgetManager.getInstance(this)
        var widgets = false
        for (provider in listOf(StationClockTwoWidget::class.java, StationClockThreesWidget::class.java, StationClockSixWidget::class.java)) {
            if (manager.getAppWidgetIds(ComponentName(this, provider)).isNotEmpty()) {
                widgets = true
                // The explicit intent reaches only that provider's receiver.
                sendBroadcast(Intent(this, provider).setAction("widget_update_action"))
            }
        }
        if (widgets) ClockUtils.scheduleClockJob(this)
        // Returning false marks the work as done, so jobFinished is not needed.
        return false
    }

    /**
     * Returning false asks the system not to retry a stopped run, so only scheduleClockJob starts
     * the next one.
     */
    override fun onStopJob(params: JobParameters?) = false
}
