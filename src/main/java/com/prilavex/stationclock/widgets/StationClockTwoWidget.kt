/*
 * Draws a station-clock widget with ClockFaceDrawer2 in response to the "widget_update_action"
 * broadcast, after onEnabled has arranged for those broadcasts to repeat. On API 22 and above the
 * scheduling is handed to ClockUtils.scheduleAlarm; below that, a one-second RTC alarm is set here
 * and removed again in onDisabled. Drawing state sits in the companion object. One face bitmap,
 * repainted when the minute changes, is composited onto a cleared frame on every tick and sent to
 * each placed widget.
 */
package com.prilavex.stationclock.widgets

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import app.clock.draw.ClockFaceDrawer2
import app.clock2.ClockUtils
import app.settings.AppSettings
import com.prilavex.stationclock.R
import java.util.Calendar

class StationClockTwoWidget : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        super.onDisabled(context)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // The PendingIntent from alarmIntent has to match the one set in onEnabled for this
            // cancel to remove the alarm.
            alarmManager.cancel(ClockUtils.alarmIntent(context, this))
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            ClockUtils.scheduleAlarm(context)

        } else {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            alarmManager.setRepeating(
                    AlarmManager.RTC,
                    System.currentTimeMillis(),
                    1000,
                    ClockUtils.alarmIntent(context, this)
            )
        }

    }


    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action!!.equals("widget_update_action", ignoreCase = true)) {
            val manager = AppWidgetManager.getInstance(context)

            // The component names this provider class, so only this widget's instances are
            // updated; with none placed, the loop does nothing.
            val cn = ComponentName(context.packageName, this.javaClass.name)

            for (widgetId in manager.getAppWidgetIds(cn)) {

                val m = context.resources.displayMetrics
                StationClockTwoWidget.widgetSize = minOf(m.widthPixels, m.heightPixels)
                // size is what ClockUtils.faceSize returns for widgetSize and is passed to the
                // face drawer; the bitmaps themselves stay widgetSize square.
                val size = ClockUtils.faceSize(StationClockTwoWidget.widgetSize)

                if (StationClockTwoWidget.faceBitmap == null) {
                    StationClockTwoWidget.faceBitmap = Bitmap.createBitmap(StationClockTwoWidget.widgetSize,
                            StationClockTwoWidget.widgetSize, Bitmap.Config.ARGB_8888)
                    StationClockTwoWidget.clockBitmap = Bitmap.createBitmap(StationClockTwoWidget.widgetSize,
                            StationClockTwoWidget.widgetSize, Bitmap.Config.ARGB_8888)
                    StationClockTwoWidget.canvas = Canvas(StationClockTwoWidget.clockBitmap!!)
                }

                val currentMinute = Calendar.getInstance().get(Calendar.MINUTE)
                // The minute check spans all instances: when two widgets are placed, the first one
                // handled in a tick repaints the face and the second reuses it.
                if (currentMinute != lastMinute) {
                    lastMinute = currentMinute
                    ClockFaceDrawer2.drawClockFace(StationClockTwoWidget.faceBitmap, size, true)
                }


                // Because one frame bitmap is reused, it must be cleared first, or marks from the
                // previous tick would remain.
                StationClockTwoWidget.clockBitmap!!.eraseColor(Color.TRANSPARENT)

                val face = StationClockTwoWidget.faceBitmap
                if (face != null) {
                    ClockFaceDrawer2.drawBitmapCentered(StationClockTwoWidget.canvas, face,
                            face.width / 2f,
                            face.height / 2f
                    )
                }

                if (AppSettings.getBoolean("showsecond", true)) {
                    StationClockTwoWidget.canvas?.let { c ->
                        ClockFaceDrawer2.drawDialMarks(c,
                                c.width / 2f, c.height / 2f, true)
                    }
                }

                val view = RemoteViews(context.packageName, R.layout.widget)
                view.setImageViewBitmap(R.id.clock, StationClockTwoWidget.clockBitmap)
                view.setOnClickPendingIntent(R.id.clock, ClockUtils.clickIntent(context))
                // Each instance gets the same bitmap and the click intent from
                // ClockUtils.clickIntent.
                manager.updateAppWidget(widgetId, view)
            }
        }
    }

    companion object {
        private var faceBitmap: Bitmap? = null
        private var clockBitmap: Bitmap? = null
        private var canvas: Canvas? = null
        private var widgetSize = 0
        private var lastMinute: Int = -1
    }
}
