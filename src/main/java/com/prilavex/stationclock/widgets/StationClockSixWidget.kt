/*
 * Renders a station clock into a home-screen widget image on each update broadcast, drawing with
 * BitmapClockDrawer. onEnabled starts the updates: on API 22 and up it calls
 * ClockUtils.scheduleAlarm, and below that it sets a 1000 ms repeating AlarmManager alarm, which
 * onDisabled cancels. The bitmaps and canvas live in the companion object across broadcasts. As a
 * result, the face is painted at most once a minute, and each tick only clears the frame, copies
 * the face in and adds the second marks.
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
import app.clock.draw.BitmapClockDrawer
import app.clock2.ClockUtils
import app.settings.AppSettings
import com.prilavex.stationclock.R
import java.util.Calendar

class StationClockSixWidget : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Cancel finds the alarm by an equal PendingIntent, so alarmIntent must build the same
            // one that onEnabled registered.
            alarmManager.cancel(ClockUtils.alarmIntent(context, this))
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ClockUtils.scheduleAlarm(context)
        } else {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC alarms use wall-clock time and do not wake the device; the first one fires
            // immediately.
            alarmManager.setRepeating(
                    AlarmManager.RTC,
                    System.currentTimeMillis(),
                    1000,
                    ClockUtils.alarmIntent(context, this))
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action!!.equals("widget_update_action", ignoreCase = true)) {
            val manager = AppWidgetManager.getInstance(context)
            val cn = ComponentName(context.packageName, this.javaClass.name)
            for (widgetId in manager.getAppWidgetIds(cn)) {

                val m = context.resources.displayMetrics
                // A 1080x2340 display gives 1080, so each bitmap below is 1080x1080 ARGB_8888,
                // which is 4,665,600 bytes.
                widgetSize = minOf(m.widthPixels, m.heightPixels)
                val sWidgetSize = ClockUtils.faceSize(widgetSize)

                // Both bitmaps are allocated on the first update only; the canvas draws into
                // clockBitmap, so all three are set together.
                if (faceBitmap == null) {
                    faceBitmap = Bitmap.createBitmap(widgetSize, widgetSize, Bitmap.Config.ARGB_8888)
                    clockBitmap = Bitmap.createBitmap(widgetSize, widgetSize, Bitmap.Config.ARGB_8888)
                    canvas = Canvas(clockBitmap!!)
                }

                val currentMinute = Calendar.getInstance().get(Calendar.MINUTE)
                // lastMinute starts at -1, which is never a MINUTE value (0-59), so the first tick
                // always paints the face. Because lastMinute is shared, only the first widget
                // handled in a tick that crosses a minute repaints it.
                if (currentMinute != lastMinute) {
                    lastMinute = currentMinute
                    BitmapClockDrawer.drawClockFace(faceBitmap, sWidgetSize, true)
                }

                clockBitmap!!.eraseColor(Color.TRANSPARENT)

                faceBitmap?.let { bitmap ->
                    BitmapClockDrawer.drawCenteredBitmap(canvas, bitmap, bitmap.width / 2f, bitmap.height / 2f)
                }

                if (AppSettings.getBoolean("showsecond", true)) {
                    canvas?.let { c ->
                        BitmapClockDrawer.drawSecondMarks(c, c.width / 2f, c.height / 2f, true)
                    }
                }

                val view = RemoteViews(context.packageName, R.layout.widget)
                view.setImageViewBitmap(R.id.clock, clockBitmap)
                view.setOnClickPendingIntent(R.id.clock, ClockUtils.clickIntent(context))
                manager.updateAppWidget(widgetId, view)
            }
        }
    }

    companion object{
        private var faceBitmap: Bitmap? = null
        private var clockBitmap: Bitmap? = null
        private var canvas: Canvas? = null
        private var widgetSize = 0
        private var lastMinute: Int = -1
    }
}
