/*
 * Supplies the body of the one-frame Observable that ClockFragment3 creates for each tick,
 * painting with the app.clock.draw painter of the same simple name. It works on the fragment's
 * public handsCanvas, handsBitmap, faceBitmap, clockSize and lastMinute. The face is repainted
 * only on a minute change, then centred on handsBitmap at the offset set by the settings, with
 * second marks added when showsecond is on.
 */
package app.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

import app.clock2.ClockUtils;
import app.clock.draw.ClockFaceDrawer;
import app.settings.AppSettings;
import app.util.ValueMapper;

/**
 * Renders one frame with ClockFaceDrawer into the fragment's shared handsBitmap and emits it.
 * When isAdded() is false or no canvas exists, nothing is emitted.
 */
public final class LiteFaceDrawer implements io.reactivex.ObservableOnSubscribe<Bitmap> {
    public final ClockFragment3 fragment;

    public LiteFaceDrawer(ClockFragment3 clockFragment3) {
        this.fragment = clockFragment3;
    }

    /**
     * Emits at most one item and never completes or errors, so each inner stream that is merged
     * holds a single frame or nothing.
     */
    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<Bitmap> it) {
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        // Ticks that arrive after the fragment has been detached render and emit nothing.
        if (this.fragment.isAdded()) {
            Canvas canvas = this.fragment.handsCanvas;
            if (canvas != null) {
                Calendar instance = Calendar.getInstance();
                int padding = ClockUtils.getPadding(this.fragment.clockSize);
                float width = (canvas.getWidth() - padding) * AppSettings.settings.getFloat("clockDx", 0.0f);
                Canvas canvas2 = canvas;
                // With a 1000 px canvas, padding 100 and clockDx 50, (1000 - 100) * 50 / 200 =
                // 225, so the face centre is placed at 500 + 225 = 725.
                float width2 = (canvas.getWidth() / 2) + (width / 200);
                float height = canvas2.getHeight() - padding;
                float mapFloat = ValueMapper.mapFloat(AppSettings.settings, "clockDy", 0.0f, height, 200) + (canvas2.getHeight() / 2);
                // Calendar field 12 is MINUTE (0 to 59); a stored -1 never matches, so it forces
                // the face to be repainted.
                if (instance.get(12) != this.fragment.lastMinute) {
                    this.fragment.lastMinute = instance.get(12);
                    ClockFaceDrawer.drawClockFace(this.fragment.faceBitmap, padding, false);
                }
                Bitmap bitmap = this.fragment.handsBitmap;
                if (bitmap != null) {
                    // Clears to transparent so the previous second's marks do not linger under the
                    // new composite.
                    bitmap.eraseColor(0);
                    ClockFaceDrawer.drawCenteredBitmap(this.fragment.handsCanvas, this.fragment.faceBitmap, width2, mapFloat);
                    if (AppSettings.settings.getBoolean("showsecond", true)) {
                        ClockFaceDrawer.drawSecondMarks(this.fragment.handsCanvas, width2, mapFloat, false);
                    }
                    Bitmap bitmap2 = this.fragment.handsBitmap;
                    if (bitmap2 != null) {
                        // emit the rendered frame
                        it.onNext(bitmap2);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
    }
}
