/*
 * Keeps a foreground service with an ongoing, low-importance notification and one receiver
 * registered at runtime for screen-off, unlock and phone-state broadcasts. The receiver reads the
 * saver type on each broadcast, so a changed setting applies without a restart. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * service.
 */
package com.prilavex.stationclock.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import app.clock.core.events.ScreenEvent;
import app.settings.AppSettings;

import com.prilavex.stationclock.R;
import com.prilavex.stationclock.activity.ScreenActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen saver's foreground service (started and stopped by MainActivity). It shows
 * ScreenActivity when the screen goes off ("prefKeyScreenSaverType" 1, shown over the lock screen)
 * or when the user unlocks (type 2), and posts a ScreenEvent, which closes ScreenActivity, when a
 * phone call rings.
 */
public final class ScreenService extends Service {
    /**
     * The channel created on API 26 and later and the notification builder must use this same id.
     */
    static final String CHANNEL_ID = "screen_saver";
    static final int NOTIFICATION_ID = 1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The default is 1. Any value other than 1 or 2 opens the screen on neither event,
            // while a ringing call still posts.
            int type = AppSettings.getInt("prefKeyScreenSaverType", 1);
            if ((Intent.ACTION_SCREEN_OFF.equals(action) && type == 1)
                    || (Intent.ACTION_USER_PRESENT.equals(action) && type == 2)) {
                // A service context needs NEW_TASK to start an activity. SINGLE_TOP reuses an
                // instance already on top instead of stacking another.
                startActivity(new Intent(ScreenService.this, ScreenActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)
                    && TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                // Only the ringing state posts; the off-hook and idle states do nothing.
                EventBus.getDefault().post(new ScreenEvent());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26. Below that, the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.screen_saver_channel), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // Moves the service to the foreground as soon as it is created. setOngoing keeps the user
        // from swiping the notification away.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_screen_saver)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.screen_saver_running))
                .setOngoing(true)
                .build());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Screen-off broadcasts reach only receivers registered at runtime like this one, not
        // receivers declared in the manifest.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system recreates the service and may pass a null intent
        // here. This method ignores the intent, so a null does no harm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate. A second unregister of the same receiver would
        // throw IllegalArgumentException.
        unregisterReceiver(receiver);
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it can only be started and
        // stopped.
        return null;
    }
}
