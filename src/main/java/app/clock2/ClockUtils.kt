/*
 * Collects static helpers for the clock: date and spoken-time formatting driven by AppSettings,
 * PendingIntents that open the main screen or update a widget, and scheduling that keeps the clock
 * and speech running. Scheduling uses JobScheduler from API 22 up and a repeating alarm below
 * that. The clock job and the speech job use distinct job ids. The one-line functions at the end
 * only forward to the named helpers and return the same results.
 */
package app.clock2

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock

import com.prilavex.stationclock.AppStationClock
import com.prilavex.stationclock.activity.MainActivity
import com.prilavex.stationclock.job.JobScheduleService
import com.prilavex.stationclock.job.JobSpeekScheduleService
import com.prilavex.stationclock.receiver.SpeekReceiver

import app.settings.AppSettings

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ClockUtils {
    companion object {
        /**
         * Exposes the companion object itself as a static field for Java callers.
         */
        @JvmField val companion = this

        @JvmStatic
        fun padZero(i: Int): String {
            // Prefixes one zero to anything under 10, so 7 gives 07 and 12 stays 12.
            return if (i < 10) "0$i" else "" + i
        }

        /**
         * Indexed from 0 for January, so month must be 0 to 11 or the lookup throws.
         */
        private var monthNames = arrayOf("January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December")

        private var shortMonthNames = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec")

        @JvmStatic
        fun formatDate(day: Int, month: Int, year: Int, dateFormate: Int): String {
            // Format codes outside 0 to 12 keep this default, which is the same text as code 0;
            // for code 4, day 5 and month index 2 yield 03/05/ followed by the year.
            var date = day.toString() + " " + monthNames[month] + " " + year
            when (dateFormate) {
                0 -> date = day.toString() + " " + monthNames[month] + " " + year
                1 -> date = monthNames[month] + " " + day + ", " + year
                2 -> date = day.toString() + " " + shortMonthNames[month] + " " + year
                3 -> date = shortMonthNames[month] + " " + day + ", " + year
                4 -> date = padZero(month + 1) + "/" + padZero(day) + "/" + year
                5 -> date = padZero(day) + "/" + padZero(month + 1) + "/" + year
                6 -> date = year.toString() + "/" + padZero(month + 1) + "/" + padZero(day)
                7 -> date = padZero(month + 1) + "-" + padZero(day) + "-" + year
                8 -> date = padZero(day) + "-" + padZero(month + 1) + "-" + year
                9 -> date = year.toString() + "-" + padZero(month + 1) + "-" + padZero(day)
                10 -> date = padZero(month + 1) + "." + padZero(day) + "." + year
                11 -> date = padZero(day) + "." + padZero(month + 1) + "." + year
                12 -> date = year.toString() + "." + padZero(month + 1) + "." + padZero(day)
            }


            return date
        }


        @JvmStatic
        fun createMainIntent(c: Context): PendingIntent {
            val intent = Intent(c, MainActivity::class.java)
            intent.action = "widget_setting_action"
            // Request code 0 and no flags, so calls with the same action and component resolve to
            // a matching PendingIntent.
            return PendingIntent.getActivity(c, 0, intent, 0)
        }

        @JvmStatic
        fun scheduleClockJob(context: Context) {
            // Below API 22 this does nothing. Equal latency and deadline of 1000 ms run the job
            // once about a second later, and job id 0 means a new call replaces a pending clock
            // job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val ACTIVITY_SERVICE = "jobscheduler"
                val jobScheduler = context.getSystemService(ACTIVITY_SERVICE) as JobScheduler
                val componentName = ComponentName(context, JobScheduleService::class.java)
                val builder = JobInfo.Builder(0, componentName)
                        .setMinimumLatency(1000L)
                        .setOverrideDeadline(1000L)
                jobScheduler.schedule(builder.build())
            }
        }

        @JvmStatic
        fun scheduleSpeekJob(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val ACTIVITY_SERVICE = "jobscheduler"
                val jobScheduler = context.getSystemService(ACTIVITY_SERVICE) as JobScheduler
                val componentName = ComponentName(context, JobSpeekScheduleService::class.java)
                // Id 123 differs from the clock job's 0, so the two jobs never replace each other.
                // The checks fall on the five-second marks of the clock, so one comes in the first
                // seconds of every minute, where announceTime speaks.
                val delay = 5000L - System.currentTimeMillis() % 5000L
                val builder = JobInfo.Builder(123, componentName)
                        .setMinimumLatency(delay)
                        .setOverrideDeadline(delay)
                jobScheduler.schedule(builder.build())
            }
        }

        // Uses a job on newer releases and a repeating alarm on older ones
        @JvmStatic
        fun scheduleSpeech(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                scheduleSpeekJob(context)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val alarm_time = SystemClock.elapsedRealtime()
                val intent = Intent(context, SpeekReceiver::class.java)
                val pendingIntent = PendingIntent.getBroadcast(context, 666, intent, 0)
                // The alarm repeats on its own about every 5000 ms, and inexact repeating lets the
                // system shift or batch firings, so timing is looser than on the job path.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarm_time, 5000.toLong(), pendingIntent)
            }
        }

        @JvmStatic
        fun createWidgetIntent(c: Context, p: AppWidgetProvider): PendingIntent {
            // p::class.java is the provider's runtime class, so the broadcast goes to that widget
            // subclass rather than to AppWidgetProvider itself.
            val intent = Intent(c, p::class.java)
            intent.action = "widget_update_action"
            return PendingIntent.getBroadcast(c, 0, intent, 0)
        }

        @JvmStatic
        fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Compares fully qualified class names against each running service the system
            // returns, and the first match ends the search.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun sinWave(angleX: Float, widthX: Float, centerXOffset: Float): Float {
            // Angles are radians, and cosWave subtracts because screen y grows downward: angle 0
            // gives (center, center minus width), pi/2 gives (center plus width, center), so
            // rising angles turn clockwise.
            val sinRefletion = Math.sin(angleX.toDouble()).toFloat() * widthX
            return sinRefletion + centerXOffset
        }

        @JvmStatic
        fun cosWave(angleY: Float, widthY: Float, centerYOffset: Float): Float {
            val cosRefletion = Math.cos(angleY.toDouble()).toFloat() * widthY
            return centerYOffset - cosRefletion
        }

        @JvmStatic
        fun formatDateWithPref(day: Int, month: Int, year: Int): String {
            // Reads dateFormate, with 0 as the fallback code.
            return formatDate(day, month, year, AppSettings.getInt("dateFormate", 0))
        }


        @JvmStatic
        fun speakTime() {
            if (AppSettings.getBoolean("isspeak", true)) {
                var format: SimpleDateFormat
                // Both settings default to true; Locale.US keeps the AM/PM marker in English, so
                // 12-hour mode speaks text such as 03:07 PM.
                if (AppSettings.getBoolean("is12hr", true))
                    format = SimpleDateFormat("hh:mm a", Locale.US)
                else
                    format = SimpleDateFormat("HH:mm", Locale.US)

                val calendar = Calendar.getInstance()
                val dateString = format.format(calendar.time)
                AppStationClock.adProvider().speak(dateString)
            }
        }

        // Scales the size by the user's clock size percentage and keeps it odd
        @JvmStatic
        fun scaledClockSize(size: Int): Int {
            val clockSize = AppSettings.getInt("clocksize", 100)
            // Integer division truncates and an even result drops by one: clocksize 100 and size
            // 50 give 48, then 47; size 2 gives 0, then -1.
            var lsize = clockSize * (size - 2) / 100
            if (lsize and 1 == 0)
                lsize -= 1

            return lsize
        }

        /**
         * These aliases all return scaledClockSize unchanged, so padding, inset, margin and face
         * size come out as one value.
         */
        @JvmStatic fun getPadding(size: Int) = scaledClockSize(size)
        @JvmStatic fun getInset(size: Int) = scaledClockSize(size)
        @JvmStatic fun getMargin(size: Int) = scaledClockSize(size)
        @JvmStatic fun computeSize(size: Int) = scaledClockSize(size)
        @JvmStatic fun calculateClockSize(size: Int) = scaledClockSize(size)
        @JvmStatic fun clockSize(size: Int) = scaledClockSize(size)
        @JvmStatic fun faceSize(size: Int) = scaledClockSize(size)
        /**
         * These four also only forward: update speaks the time, alarmIntent builds the widget
         * intent, scheduleAlarm books the clock job and clickIntent opens the main screen.
         */
        @JvmStatic fun update() = speakTime()
        @JvmStatic fun alarmIntent(c: Context, p: AppWidgetProvider) = createWidgetIntent(c, p)
        @JvmStatic fun scheduleAlarm(context: Context) = scheduleClockJob(context)
        @JvmStatic fun clickIntent(c: Context) = createMainIntent(c)

    }


}
