/*
 * Renders one clock frame into the activity's shared drawBitmap each time it is subscribed, then
 * emits that bitmap. If drawCanvas is still null, it draws and emits nothing. On each call it
 * works out the offset centre, clears the frame, draws the cached face bitmap, and optionally
 * draws the dial. It never completes the emitter.
 */
package app.clock.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.clock.draw.WidgetClockPainter;
import app.settings.AppSettings;
import app.clock2.ClockUtils;

import com.prilavex.stationclock.activity.ScreenActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;

public final class ClockFrameEmitterA<T> implements ObservableOnSubscribe<Bitmap> {
    public final ScreenActivity screenActivity;

    public ClockFrameEmitterA(ScreenActivity screenActivity) {
        this.screenActivity = screenActivity;
    }

    @Override
    public final void subscribe(ObservableEmitter<Bitmap> it) {
        Canvas canvas = screenActivity.drawCanvas;
        if (canvas != null) {

            Calendar now = Calendar.getInstance();
            int topMargin = ClockUtils.getMargin(screenActivity.clockSize);
            // The clockDx setting shifts the centre by a share of the width left after the margin.
            // With width 1080, margin 80 and clockDx 50, the shift is 1000*50/200 = 250 px, so a
            // value of 100 moves it by half that span.
            float dx =
                    (AppSettings.INSTANCE.getFloat("clockDx", 0.0f) * ((float) (canvas.getWidth() - topMargin))) / 200.0f;
            // The width is halved as an integer before the float cast, so an odd width of 1081
            // centres at 540 before the shift.
            float centerX = ((float) (canvas.getWidth() / 2)) + dx;
            float centerY = ((float) (canvas.getHeight() / 2)) + ((AppSettings.INSTANCE.getFloat("clockDy", 0.0f) * ((float) (canvas.getHeight() - topMargin))) / 200.0f);
            // The face bitmap only needs redrawing once per minute
            if (now.get(Calendar.MINUTE) != screenActivity.lastMinute) {
                screenActivity.lastMinute = now.get(Calendar.MINUTE);
                WidgetClockPainter.drawDigitalTime(screenActivity.faceBitmap, topMargin, false);
            }
            // Colour 0 is fully transparent, so each frame starts empty.
            screenActivity.drawBitmap.eraseColor(0);
            WidgetClockPainter.drawBitmapCentered(screenActivity.drawCanvas, screenActivity.faceBitmap, centerX, centerY);
            if (AppSettings.INSTANCE.getBoolean("showsecond", true)) {
                WidgetClockPainter.drawDial(screenActivity.drawCanvas, centerX, centerY, false);
            }

            it.onNext(screenActivity.drawBitmap);

        }
    }
}
