/*
 * Builds one frame of the digital clock screen each time it is subscribed and emits it without
 * completing. The digit bitmap is redrawn only when the current minute differs from the activity's
 * lastMinute. Each frame then clears drawBitmap, pastes the digit bitmap around an offset centre
 * and, if showsecond is on, draws the dial on top through drawCanvas. It relies on
 * ClockSourceFactory having called initBitmaps; a null drawCanvas emits nothing.
 */
package app.clock.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.clock.draw.ClockRenderer;
import app.settings.AppSettings;
import app.clock2.ClockUtils;
import app.util.ValueMapper;

import com.prilavex.stationclock.activity.ScreenActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;

public final class ClockFaceSubscriber implements ObservableOnSubscribe<Bitmap> {
    public final ScreenActivity activity;

    @Override
    public final void subscribe(ObservableEmitter<Bitmap> emitter) {
        Canvas canvas = this.activity.drawCanvas;
        if (canvas != null) {
            Calendar instance = Calendar.getInstance();
            int scaledClockSize = ClockUtils.companion.scaledClockSize(this.activity.clockSize);
            // clockDx scales the free width: canvas 1080, clock 400 and clockDx 100 give
            // 100*680/200 + 540 = 880, putting the clock's right edge on the canvas edge.
            float width = AppSettings.settings.getFloat("clockDx", 0.0f) * (float) (canvas.getWidth() - scaledClockSize) / 200.0f + canvas.getWidth() / 2;
            float height = ValueMapper.scaledSetting(AppSettings.settings, "clockDy", 0.0f, (float) (canvas.getHeight() - scaledClockSize), 200.0f) + canvas.getHeight() / 2;
            // Calendar field 12 is MINUTE; storing it in lastMinute first lets later frames in the
            // same minute reuse the face bitmap.
            if (instance.get(12) != this.activity.lastMinute) {
                this.activity.lastMinute = instance.get(12);
                ClockRenderer.drawDigitalClock(this.activity.faceBitmap, scaledClockSize, false);
            }
            Bitmap bitmap = this.activity.drawBitmap;
            if (bitmap != null) {
                // Clearing to transparent removes the previous frame's separator and second dots
                // before recompositing.
                bitmap.eraseColor(0);
                ClockRenderer.drawCenteredBitmap(canvas, this.activity.faceBitmap, width, height);
                if (AppSettings.settings.getBoolean("showsecond", true)) {
                    ClockRenderer.drawDial(canvas, width, height, false);
                }
                Bitmap frame = this.activity.drawBitmap;
                if (frame == null) {
                    throw new NullPointerException();
                }
                emitter.onNext(frame);
                return;
            }
            // Observable.create turns this throw into an onError signal rather than a crash at the
            // caller.
            throw new NullPointerException();
        }
    }

    public ClockFaceSubscriber(ScreenActivity screenActivity) {
        this.activity = screenActivity;
    }
}
