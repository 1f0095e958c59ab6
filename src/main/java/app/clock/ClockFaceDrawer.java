/*
 * Supplies the body of the one-frame Observable that ClockFragment2.createClockObservable builds
 * for each timer tick. It reads and writes the fragment's public canvas, faceSize, faceBitmap,
 * clockBitmap and lastMinute directly, so setupViews must already have allocated them. The face is
 * repainted into faceBitmap only when the minute changes; it is then composited onto clockBitmap
 * at the offset set by the settings, with the WidgetClockPainter dial layer added when showsecond
 * is on.
 */
package app.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

import app.clock2.ClockUtils;
import app.clock.draw.WidgetClockPainter;
import app.settings.AppSettings;
import app.util.ValueMapper;

/**
 * Renders one frame into the fragment's shared clockBitmap and emits it. When isAdded() is false or no
 * canvas exists yet, it emits nothing at all.
 */
public final class ClockFaceDrawer implements io.reactivex.ObservableOnSubscribe<Bitmap> {
    public final ClockFragment2 fragment;

    public ClockFaceDrawer(ClockFragment2 clockFragment2) {
        this.fragment = clockFragment2;
    }

    /**
     * Emits at most one item and never calls onComplete or onError, so each inner stream that
     * flatMap merges carries a single frame or nothing.
     */
    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<Bitmap> it) {
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        // A tick that arrives after the fragment has been detached renders nothing and emits no
        // item.
        if (this.fragment.isAdded()) {
            Calendar instance = Calendar.getInstance();
            Canvas canvas = this.fragment.canvas;
            if (canvas != null) {
                int padding = ClockUtils.getPadding(this.fragment.faceSize);
                float width = (canvas.getWidth() - padding) * AppSettings.settings.getFloat("clockDx", 0.0f);
                Canvas canvas2 = canvas;
                // Horizontal centre: with a 1000 px canvas, padding 100 and clockDx 50, (1000 -
                // 100) * 50 / 200 = 225, so the face centre sits at 500 + 225 = 725.
                float width2 = (canvas.getWidth() / 2) + (width / 200);
                float height = canvas2.getHeight() - padding;
                float mapFloat = ValueMapper.mapFloat(AppSettings.settings, "clockDy", 0.0f, height, 200) + (canvas2.getHeight() / 2);
                // Calendar field 12 is MINUTE (0 to 59), so the -1 the fragment stores on setup or
                // on a setting change never matches and forces a face repaint on the next frame.
                if (instance.get(12) != this.fragment.lastMinute) {
                    this.fragment.lastMinute = instance.get(12);
                    WidgetClockPainter.drawClockFace(this.fragment.faceBitmap, padding, false);
                }
                Bitmap bitmap = this.fragment.clockBitmap;
                if (bitmap != null) {
                    // Clears the shared frame to transparent so the dial from the previous second
                    // does not stay under the new composite.
                    bitmap.eraseColor(0);
                    ClockFragment2 clockFragment2 = this.fragment;
                    WidgetClockPainter.drawBitmapCentered(clockFragment2.canvas, clockFragment2.faceBitmap, width2, mapFloat);
                    if (AppSettings.settings.getBoolean("showsecond", true)) {
                        WidgetClockPainter.drawDial(this.fragment.canvas, width2, mapFloat, false);
                    }
                    Bitmap bitmap2 = this.fragment.clockBitmap;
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
