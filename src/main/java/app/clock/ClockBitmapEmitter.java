/*
 * Builds one clock frame for a ClockFaceFragment on each subscription and emits it as a bitmap. It
 * offsets the center by the clockDx and clockDy settings and redraws the shared face bitmap only
 * when the minute differs from the fragment's lastMinute. It then clears handsBitmap, draws the
 * face onto it and, if enabled, adds the second marks.
 */
package app.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Calendar;

import app.clock.draw.ClockFaceDrawer2;
import app.clock2.ClockUtils;
import app.settings.AppSettings;
import app.util.ValueMapper;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ClockBitmapEmitter<T> implements ObservableOnSubscribe<Bitmap> {
    public final ClockFaceFragment fragment;

    @Override
    public final void subscribe(ObservableEmitter<Bitmap> emitter) {
        // A detached fragment or a missing canvas emits nothing for this tick.
        if (this.fragment.isAdded()) {
            Canvas canvas = this.fragment.handsCanvas;
            if (canvas != null) {
                Calendar c = Calendar.getInstance();
                int inset = ClockUtils.getInset(this.fragment.clockSize);
                float rngX = canvas.getWidth() - inset;
                float dx = AppSettings.settings.getFloat("clockDx", 0.0F) * rngX;
                // Each 100 units of clockDx shift the center by half the free width: width 1000,
                // inset 100 and clockDx 50 give 50*900/200 = 225, so centerX = 500 + 225 = 725.
                float centerX = dx / 200f + canvas.getWidth() / 2;
                float rngY = canvas.getHeight() - inset;
                float centerY = ValueMapper.map(AppSettings.settings, "clockDy", 0.0F, rngY, 200f) + canvas.getHeight() / 2;

                if (c.get(Calendar.MINUTE) != fragment.lastMinute) {
                    fragment.lastMinute = c.get(Calendar.MINUTE);
                    ClockFaceDrawer2.drawClockFace(this.fragment.faceBitmap, inset, false);
                }

                this.fragment.handsBitmap.eraseColor(Color.TRANSPARENT);
                ClockFaceDrawer2.drawCenteredBitmap(fragment.handsCanvas, fragment.faceBitmap, centerX, centerY);

                if (AppSettings.settings.getBoolean("showsecond", true)) {
                    ClockFaceDrawer2.drawSecondMarks(this.fragment.handsCanvas, centerX, centerY, false);
                }

                emitter.onNext(this.fragment.handsBitmap);
            }
        }
    }

    public ClockBitmapEmitter(ClockFaceFragment fragment) {
        this.fragment = fragment;
    }
}
