/*
 * Produces a clock frame bitmap for each subscription, using the activity's drawCanvas,
 * faceBitmap, drawBitmap and lastMinute as shared state. The centre is the canvas middle moved by
 * the clockDx and clockDy settings. The face is redrawn only when the minute field changes, and
 * the dial is added when "showsecond" is on.
 */
package app.clock.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.clock.draw.ClockFaceDrawer2;
import app.settings.AppSettings;
import app.clock2.ClockUtils;

import com.prilavex.stationclock.activity.ScreenActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;

public final class ClockFrameEmitterB<T> implements ObservableOnSubscribe<Bitmap> {
    public final ScreenActivity activity;

    @Override
    public void subscribe(ObservableEmitter<Bitmap> it) {
        Canvas canvas = activity.drawCanvas;
        if (canvas != null) {
            Calendar now = Calendar.getInstance();
            float width = (float) (canvas.getWidth());
            int margin = ClockUtils.getMargin(activity.clockSize);
            // A shift of (width − margin) × clockDx / 200 means a setting of ±100 moves the centre
            // by half the spare width.
            float dx = ((float) (width - (float) margin)) * AppSettings.INSTANCE.getFloat("clockDx", 0.0F) / (float) 200;
            float centreX = ((float) (canvas.getWidth() / 2)) + dx;
            float centreY = (float) (canvas.getHeight() / 2) + ((float) (canvas.getHeight() - margin)) * AppSettings.INSTANCE.getFloat("clockDy", 0.0F) / (float) 200;
            // lastMinute is updated before the redraw, so the face is rebuilt once per minute
            // change. A new clockSize margin therefore reaches the face only at the next minute.
            if (now.get(Calendar.MINUTE) != activity.lastMinute) {
                activity.lastMinute = now.get(Calendar.MINUTE);
                ClockFaceDrawer2.drawClockFace(activity.faceBitmap, margin, false);
            }

            activity.drawBitmap.eraseColor(0);
            ClockFaceDrawer2.drawBitmapCentered(canvas, activity.faceBitmap, centreX, centreY);
            if (AppSettings.INSTANCE.getBoolean("showsecond", true)) {
                ClockFaceDrawer2.drawDialMarks(canvas, centreX, centreY, false);
            }

            // The same drawBitmap instance is emitted on every call.
            it.onNext(activity.drawBitmap);
        }
    }

    public ClockFrameEmitterB(ScreenActivity activity) {
        this.activity = activity;
    }
}
