/*
 * Draws the current clock frame into the activity's drawBitmap and hands it to the subscriber,
 * emitting nothing while drawCanvas is null. The clock centre comes from the canvas middle plus
 * the offset settings. The face is cached between calls, the frame is cleared, and the face is
 * blitted before the optional second marks are drawn.
 */
package app.clock.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.clock.draw.ClockFaceDrawer;
import app.settings.AppSettings;
import app.clock2.ClockUtils;

import com.prilavex.stationclock.activity.ScreenActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;

public final class ClockFrameEmitterC<T> implements ObservableOnSubscribe<Bitmap> {
    public final ScreenActivity activity;

    @Override
    public void subscribe(ObservableEmitter<Bitmap> it) {
        Canvas canvas = this.activity.drawCanvas;
        if (canvas != null) {
            Calendar now = Calendar.getInstance();

            int margin = ClockUtils.getMargin(this.activity.clockSize);
            float dx = ((float) ((float) canvas.getWidth() - (float) margin)) * AppSettings.INSTANCE.getFloat("clockDx", 0.0F) / 200.0F;
            float centreX = (float) (canvas.getWidth() / 2) + dx;
            // Vertical offset example: height 1920, margin 120 and clockDy −20 give 1800*(−20)/200
            // = −180, so centreY is 960 − 180 = 780.
            float centreY = (float) (canvas.getHeight() / 2) + ((float) (canvas.getHeight() - margin)) * AppSettings.INSTANCE.getFloat("clockDy", 0.0F) / 200.0F;
            // Comparing only the minute field means the face redraw runs at most once per minute
            // while frames keep coming.
            if (now.get(Calendar.MINUTE) != this.activity.lastMinute) {
                this.activity.lastMinute = now.get(Calendar.MINUTE);
                ClockFaceDrawer.drawClockFace(this.activity.faceBitmap, margin, false);
            }

            Bitmap frameBitmap = this.activity.drawBitmap;
            // Clearing to transparent (0) must come before the face and marks are drawn, so no
            // earlier frame remains underneath.
            frameBitmap.eraseColor(0);
            ClockFaceDrawer.drawCenteredBitmap(canvas, this.activity.faceBitmap, centreX, centreY);
            if (AppSettings.INSTANCE.getBoolean("showsecond", true)) {
                ClockFaceDrawer.drawSecondMarks(canvas, centreX, centreY, false);
            }

            it.onNext(this.activity.drawBitmap);
        }
    }

    public ClockFrameEmitterC(ScreenActivity activity) {
        this.activity = activity;
    }
}
