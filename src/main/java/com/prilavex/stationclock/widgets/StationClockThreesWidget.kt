/*
 * Keeps a station-clock widget image current by redrawing it with ClockFaceDrawer whenever the
 * "widget_update_action" broadcast arrives. onEnabled starts update delivery, through
 * ClockUtils.scheduleAlarm from API 22 or a repeating alarm set here on older releases; onDisabled
 * cancels only that older alarm. Each tick builds the frame in a fixed order: clear the reused
 * frame bitmap, stamp the cached face onto it, optionally overlay second marks, then push the
 * result to every widget instance through RemoteViews.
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
import app.clock.draw.ClockFaceDrawer
import app.clock2.ClockUtils
import app.settings.AppSettings
import com.prilavex.stationclock.R
import java.util.Calendar

class StationClockThreesWidget : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            alarmManager.cancel(ClockUtils.alarmIntent(context, this))
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ClockUtils.scheduleAlarm(context)
        } else {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // The interval is 1000 ms starting now, in wall-clock (RTC) time, which does not wake
            // a sleeping device.
            alarmManager.setRepeating(
                    AlarmManager.RTC, System.currentTimeMillis(),
                    1000, ClockUtils.alarmIntent(context, this)
            )
        }
    }


    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The action match ignores case, so "Widget_Update_Action" is handled too; any other
        // action only reaches the base class.
        if (intent.action!!.equals("widget_update_action", ignoreCase = true)) {

            val manager = AppWidgetManager.getInstance(context)

            val cn = ComponentName(context.packageName, this.javaClass.name)
            for (widgetId in manager.getAppWidgetIds(cn)) {
                //the smaller screen dimension is used as the widget size
                val m = context.resources.displayMetrics
                widgetSize = minOf(m.widthPixels, m.heightPixels)

                val sWidgetSize = ClockUtils.faceSize(widgetSize)

                // Face, frame and canvas are created once per process and shared by every instance
                // of this widget; the canvas targets clockBitmap.
                if (StationClockThreesWidget.faceBitmap == null) {
                    StationClockThreesWidget.faceBitmap = Bitmap.createBitmap(widgetSize,
                            widgetSize, Bitmap.Config.ARGB_8888)
                    StationClockThreesWidget.clockBitmap = Bitmap.createBitmap(widgetSize,
                            widgetSize, Bitmap.Config.ARGB_8888)
                    StationClockThreesWidget.canvas = Canvas(StationClockThreesWidget.clockBitmap!!)
                }

                val currentMinute = Calendar.getInstance().get(Calendar.MINUTE)
                // With lastMinute at -1 the first pass always draws. After that, ticks at 10:15:58
                // and 10:15:59 reuse the face, and the one at 10:16:00 redraws it.
                if (currentMinute != lastMinute) {
                    lastMinute = currentMinute
                    ClockFaceDrawer.drawClockFace(faceBitmap, sWidgetSize, false)
                }


                // Clearing to transparent removes the previous tick's marks before the face is
                // copied back in.
                StationClockThreesWidget.clockBitmap!!.eraseColor(Color.TRANSPARENT)

                val face = faceBitmap
                if (face != null) {
                    // The centre comes from the face's own size, e.g. 540f, 540f for a 1080-pixel
                    // face.
                    ClockFaceDrawer.drawCenteredBitmap(canvas, face,
                            face.width / 2f,
                            face.height / 2f
                    )
                }

                // Second marks are drawn unless the "showsecond" setting is false; true is passed
                // as its default.
                if (AppSettings.getBoolean("showsecond", true)) {
                    canvas?.let { c ->
                        ClockFaceDrawer.drawSecondMarks(c,
                                c.width / 2f, c.height / 2f, true)
                    }
                }

                val view = RemoteViews(context.packageName, R.layout.widget)
                view.setImageViewBitmap(R.id.clock, StationClockThreesWidget.clockBitmap)
                view.setOnClickPendingIntent(R.id.clock, ClockUtils.clickIntent(context))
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
