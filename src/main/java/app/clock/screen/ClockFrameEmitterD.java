/*
 * Builds one frame of the clock on the activity's drawCanvas and emits the activity's drawBitmap,
 * skipping everything when the canvas is absent. The face bitmap, drawBitmap and lastMinute belong
 * to the activity and persist between calls. Only the placement, clearing, face blit and optional
 * second marks are redone on each subscription.
 */
package app.clock.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.clock.draw.ClockPainter;
import app.settings.AppSettings;
import app.clock2.ClockUtils;

import com.prilavex.stationclock.activity.ScreenActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;

public final class ClockFrameEmitterD<T> implements ObservableOnSubscribe<Bitmap> {
    public final ScreenActivity activity;

    @Override
    public void subscribe(ObservableEmitter<Bitmap> it) {
        Canvas canvas = this.activity.drawCanvas;
        if (canvas != null) {
            Calendar now = Calendar.getInstance();
            ScreenActivity screenActivity = this.activity;
            int i = 0;
            int margin = ClockUtils.getMargin(screenActivity.clockSize);
            // As an example, canvas width 720, margin 40 and clockDx 10 give 680*10/200 = 34 px,
            // so currentX = 360 + 34 = 394.
            float dx = ((float) (((float) canvas.getWidth()) - ((float) margin))) * AppSettings.INSTANCE.getFloat("clockDx", 0.0f) / 200.0f;
            int halfWidth = canvas.getWidth() / 2;
            float currentX = ((float) halfWidth) + dx;
            float currentY = ((float) (canvas.getHeight()/2)) + ((((float) (canvas.getHeight() - margin)) * AppSettings.INSTANCE.getFloat("clockDy", 0.0f)) / 200.0f);
            if (now.get(Calendar.MINUTE) != this.activity.lastMinute) {
                // 12 is the value of Calendar.MINUTE, so this stores the same field the check just
                // compared.
                this.activity.lastMinute = now.get(12);
                ClockPainter.drawClockFace(this.activity.faceBitmap, margin, false);
            }
            Bitmap bitmap = this.activity.drawBitmap;

            // i is 0 here, which erases the frame to fully transparent.
            bitmap.eraseColor(i);
            ClockPainter.drawCenteredBitmap(canvas, this.activity.faceBitmap, currentX, currentY);
            if (true == AppSettings.INSTANCE.getBoolean("showsecond", true)) {
                ClockPainter.drawSecondMarks(canvas, currentX, currentY, false);
            }
            it.onNext(this.activity.drawBitmap);
        }
    }

    public ClockFrameEmitterD(ScreenActivity screenActivity) {
        this.activity = screenActivity;
    }
}
