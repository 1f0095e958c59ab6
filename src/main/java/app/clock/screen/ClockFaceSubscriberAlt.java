/*
 * Produces the same kind of frame as ClockFaceSubscriber, but draws the face with
 * BitmapClockDrawer.drawClockFace and the seconds with drawSecondMarks. The face bitmap is rebuilt
 * only when the minute moves past activity.lastMinute. Each frame is then cleared, composited onto
 * drawCanvas around an offset centre and emitted once without completion. Unlike
 * ClockFaceSubscriber, a null drawBitmap does not stop the drawing; it only skips the clear and
 * then fails at emission.
 */
package app.clock.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.clock.draw.BitmapClockDrawer;
import app.settings.AppSettings;
import app.clock2.ClockUtils;
import app.util.ValueMapper;

import com.prilavex.stationclock.activity.ScreenActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;

public final class ClockFaceSubscriberAlt implements ObservableOnSubscribe<Bitmap> {
    public final ScreenActivity activity;

    @Override
    public final void subscribe(ObservableEmitter<Bitmap> emitter) {
        Canvas canvas = this.activity.drawCanvas;
        if (canvas != null) {
            Calendar instance = Calendar.getInstance();
            int scaledClockSize = ClockUtils.companion.scaledClockSize(this.activity.clockSize);
            // With clockDx 0 the centre is the canvas middle; -100 shifts it left by half the
            // width the clock does not fill, so the clock's left edge meets the canvas edge.
            float width = AppSettings.settings.getFloat("clockDx", 0.0f) * (float) (canvas.getWidth() - scaledClockSize) / 200.0f + canvas.getWidth() / 2;
            float height = ValueMapper.scaledSetting(AppSettings.settings, "clockDy", 0.0f, (float) (canvas.getHeight() - scaledClockSize), 200.0f) + canvas.getHeight() / 2;
            if (instance.get(12) != this.activity.lastMinute) {
                this.activity.lastMinute = instance.get(12);
                BitmapClockDrawer.drawClockFace(this.activity.faceBitmap, scaledClockSize, false);
            }
            Bitmap bitmap = this.activity.drawBitmap;
            if (bitmap != null) {
                bitmap.eraseColor(0);
            }
            BitmapClockDrawer.drawCenteredBitmap(canvas, this.activity.faceBitmap, width, height);
            if (AppSettings.settings.getBoolean("showsecond", true)) {
                BitmapClockDrawer.drawSecondMarks(canvas, width, height, false);
            }
            Bitmap bitmap2 = this.activity.drawBitmap;
            if (bitmap2 != null) {
                emitter.onNext(bitmap2);
            } else {
                // Throwing inside subscribe makes Observable.create deliver the error downstream
                // instead of a frame.
                throw new NullPointerException();
            }
        }
    }

    public ClockFaceSubscriberAlt(ScreenActivity screenActivity) {
        this.activity = screenActivity;
    }
}
