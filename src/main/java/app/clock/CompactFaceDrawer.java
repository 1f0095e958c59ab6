/*
 * Supplies the body of the one-frame Observable that CompactClockFragment.createClockObservable
 * creates for each tick. It works directly on the fragment's public canvas, faceSize, faceBitmap,
 * clockBitmap and lastMinute, which setupViews must already have allocated. The face is repainted
 * only when the minute changes, then centred at the offset set by the settings, with second marks
 * added when showsecond is on.
 */
package app.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

import app.clock2.ClockUtils;
import app.clock.draw.BitmapClockDrawer;
import app.settings.AppSettings;
import app.util.ValueMapper;

/**
 * Renders one frame into the fragment's shared clockBitmap using BitmapClockDrawer, then emits it.
 * When isAdded() is false or no canvas exists, nothing is emitted.
 */
public final class CompactFaceDrawer implements io.reactivex.ObservableOnSubscribe<Bitmap> {
    public final CompactClockFragment fragment;

    public CompactFaceDrawer(CompactClockFragment compactClockFragment) {
        this.fragment = compactClockFragment;
    }

    /**
     * Emits at most one item and never completes or errors, so each merged inner stream carries a
     * single frame or nothing.
     */
    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<Bitmap> it) {
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        // Ticks that arrive after the fragment has been detached produce no frame at all.
        if (this.fragment.isAdded()) {
            Canvas canvas = this.fragment.canvas;
            if (canvas != null) {
                Calendar instance = Calendar.getInstance();
                int padding = ClockUtils.getPadding(this.fragment.faceSize);
                float width = (canvas.getWidth() - padding) * AppSettings.settings.getFloat("clockDx", 0.0f);
                Canvas canvas2 = canvas;
                // With a 1000 px canvas, padding 100 and clockDx 50, (1000 - 100) * 50 / 200 =
                // 225, so the face centre is at 500 + 225 = 725.
                float width2 = (canvas.getWidth() / 2) + (width / 200);
                float height = canvas2.getHeight() - padding;
                float mapFloat = ValueMapper.mapFloat(AppSettings.settings, "clockDy", 0.0f, height, 200) + (canvas2.getHeight() / 2);
                // Calendar field 12 is MINUTE (0 to 59), so the -1 the fragment sets on setup or
                // on a setting change never matches and forces a face repaint.
                if (instance.get(12) != this.fragment.lastMinute) {
                    this.fragment.lastMinute = instance.get(12);
                    BitmapClockDrawer.drawClockFace(this.fragment.faceBitmap, padding, false);
                }
                Bitmap bitmap = this.fragment.clockBitmap;
                if (bitmap != null) {
                    // Cleared to transparent so last second's marks do not remain under the new
                    // composite.
                    bitmap.eraseColor(0);
                    BitmapClockDrawer.drawCenteredBitmap(canvas2, this.fragment.faceBitmap, width2, mapFloat);
                    if (AppSettings.settings.getBoolean("showsecond", true)) {
                        BitmapClockDrawer.drawSecondMarks(canvas2, width2, mapFloat, false);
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
