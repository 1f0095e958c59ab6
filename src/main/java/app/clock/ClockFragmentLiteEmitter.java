/*
 * Renders one frame into the ClockFragmentLite's shared canvas and bitmaps each time an observer
 * subscribes, then emits it. It reads and updates lastMinute, clockFaceBitmap and frameBitmap,
 * which bindViews also uses. Per subscription onNext is called at most once and onComplete never,
 * so ClockFragmentLiteMapper's flatMap produces one frame per tick.
 */
package app.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Calendar;

import app.clock.draw.ClockPainter;
import app.clock2.ClockUtils;
import app.settings.AppSettings;
import app.util.ValueMapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class ClockFragmentLiteEmitter implements ObservableOnSubscribe<Bitmap> {
  public final ClockFragmentLite fragment;

  public ClockFragmentLiteEmitter(ClockFragmentLite fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void subscribe(ObservableEmitter<Bitmap> it) {
    if (it == null) {
      Intrinsics.checkNotNullParameter(it, "it");
      throw null;
    }
    // Nothing is emitted while isAdded() is false or before setupViews has created the canvas.
    if (fragment.isAdded()) {
      Canvas canvas = this.fragment.canvas;
      if (canvas != null) {
        Calendar now = Calendar.getInstance();
        int padding = ClockUtils.getPadding(this.fragment.clockSize);
        // The horizontal centre is half the canvas width plus clockDx/200 of the width minus
        // padding. Example: width 1000, padding 100 and clockDx 50 give 900 × 50 / 200 + 500 =
        // 725, and clockDx 0 leaves it at 500.
        float dx = ((float) (canvas.getWidth() - padding)) * AppSettings.instance.getFloat("clockDx", 0f) / (float) 200 + (float) (canvas.getWidth() / 2);
        float clockDy = ValueMapper.scaledFloat(AppSettings.instance, "clockDy", 0f, (float) (canvas.getHeight() - padding), (float) 200) + ((float) (canvas.getHeight() / 2));
        // The clock face is only redrawn when the minute changes
        if (now.get(Calendar.MINUTE) != this.fragment.lastMinute) {
          this.fragment.lastMinute = now.get(Calendar.MINUTE);
          ClockPainter.drawDigitalTime(fragment.clockFaceBitmap, padding, false);
        }
        Bitmap bitmap = this.fragment.frameBitmap;
        if (bitmap != null) {
          // fragment.canvas draws into frameBitmap, so clearing it keeps the previous frame from
          // showing through.
          bitmap.eraseColor(Color.TRANSPARENT);
        } else {
          Intrinsics.throwNpe();
          throw null;
        }
        ClockPainter.drawBitmapCentered(fragment.canvas, this.fragment.clockFaceBitmap, dx, clockDy);
        if (AppSettings.instance.getBoolean("showsecond", true)) {
          ClockPainter.drawDial(fragment.canvas, dx, clockDy, false);
        }
        Bitmap bitmap2 = this.fragment.frameBitmap;
        if (bitmap2 != null) {
          // The same bitmap instance is emitted every tick and is overwritten by the next render.
          it.onNext(bitmap2);
          return;
        }
        Intrinsics.throwNpe();
        throw null;
      }
    }
  }
}
