package app.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Calendar;

import app.clock.draw.ClockRenderer;
import app.clock2.ClockUtils;
import app.settings.AppSettings;
import app.util.ValueMapper;

import k.d.o_2;
import k.d.p_2;
import m.f.b.b;

/**
 * Renders one frame into the fragment's shared frameBitmap and emits that bitmap.
 */
public final class ClockEmitter<T> implements p_2<Bitmap> {
  public final ClockFragment fragment;

  public ClockEmitter(ClockFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void a(o_2<Bitmap> it) {
    if (it == null) {
      b.a("it");
      throw null;
    }
    // Nothing is emitted while u() is false or before setupViews has created the canvas.
    if (fragment.u()) {
      Canvas canvas = this.fragment.canvas;
      if (canvas != null) {
        Calendar now = Calendar.getInstance();
        int padding = ClockUtils.getPadding(this.fragment.clockSize);
        // clockDx is scaled so that 100 shifts the centre by half the free width. For example,
        // width 1000, padding 100 and clockDx 50 give 900*50/200 + 500 = 725.
        float dx = ((float) (canvas.getWidth() - padding)) * AppSettings.instance.getFloat("clockDx", 0f) / (float) 200 + (float) (canvas.getWidth() / 2);
        float clockDy = ValueMapper.scaledFloat(AppSettings.instance, "clockDy", 0f, (float) (canvas.getHeight() - padding), (float) 200) + ((float) (canvas.getHeight() / 2));
        // The clock face is only redrawn when the minute changes
        if (now.get(Calendar.MINUTE) != this.fragment.lastMinute) {
          this.fragment.lastMinute = now.get(Calendar.MINUTE);
          ClockRenderer.drawDigitalClock(fragment.clockFaceBitmap, padding, false);
        }
        // frameBitmap is cleared every tick before the face is composited. The seconds dial goes
        // on top only when showsecond is true.
        Bitmap bitmap = this.fragment.frameBitmap;
        if (bitmap != null) {
          bitmap.eraseColor(Color.TRANSPARENT);
        } else {
          b.a();
          throw null;
        }
        ClockRenderer.drawCenteredBitmap(canvas, this.fragment.clockFaceBitmap, dx, clockDy);
        if (AppSettings.instance.getBoolean("showsecond", true)) {
          ClockRenderer.drawDial(canvas, dx, clockDy, false);
        }
        Bitmap bitmap2 = this.fragment.frameBitmap;
        if (bitmap2 != null) {
          ((k.d.b0.e.e.c.a) it).b(bitmap2);
          return;
        }
        b.a();
        throw null;
      }
    }
  }
}
