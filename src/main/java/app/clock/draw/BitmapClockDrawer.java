/*
 * Renders a digital clock face into a bitmap and overlays a blinking separator. drawClockFace
 * clears the bitmap, then paints the label and date text, the four hour and minute digits through
 * DigitPainter, and a full ring of dial dots. drawSecondMarks draws only the separator digit onto
 * a canvas, and only on odd seconds. drawCenteredBitmap copies a square bitmap onto a canvas
 * around a point. Sizes come from the canvas's shorter side and the 'clocksize' percentage in
 * AppSettings.settings, and colors and font also come from settings, so AppSettings and
 * AppStationClock.companion must be ready before any call.
 */
package app.clock.draw;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import app.settings.AppSettings;
import app.clock2.ClockUtils;
import app.util.ValueMapper;

import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class BitmapClockDrawer {
	
	/**
	 * Does nothing for a null bitmap. A worked layout for a 440x440 bitmap at clocksize 100:
	 * baserad = 440/2.2 = 200, basemid = 200, digw = 2.5, digl = 5, digthick = 6.25, xd0 = 30 and
	 * yd0 = 12.5.
	 */
	public static final void drawClockFace(Bitmap b, int bwidth, boolean isWidget) {
	    if (b != null) {
	        Canvas canvas = null;
	        Paint paint = null;

	        // Clearing to transparent first means nothing drawn earlier into this bitmap shows
	        // through under the new digits and dots.
	        b.eraseColor(Color.TRANSPARENT);

	        canvas = new Canvas(b);
	        int width = canvas.getWidth();
	        int height = canvas.getHeight();
	        float cx = width / 2.0f;
	        float cy = height / 2.0f;

	        float xpos, ypos;
	        int digitcolor = 0;

	        digitcolor = ValueMapper.resolveColor(AppStationClock.companion, R.color.colorNumber, AppSettings.settings, "digitalclockcolor");
	        int clocksize = AppSettings.settings.getInt("clocksize", 100);
	        float baserad = (float)(Math.min(width,height)/2.2);
	        // Widgets keep the full baserad and ignore clocksize; other faces scale by the
	        // percentage, so clocksize 50 with baserad 200 gives basemid 100.
	        float basemid = isWidget?baserad:(clocksize*baserad)/100.0f;

	        float digw = basemid/80.0f;
	        float digl = 2*digw;
	        float digthick = digw/2.0f+digl;

	        float xd0 = 4.0f*digthick+digl;
	        float yd0 = digthick*2.0f;

	        // ValueMapper.mapValue derives the first digit's start point from the digit spacing
	        // and the canvas center; the later digits are placed rightward from it.
	        xpos = ValueMapper.mapValue(yd0,2.0f,5.0f*xd0,2.0f,cx);
	        ypos = ValueMapper.mapValue(digthick,8.0f,digl,2.0f,cy);
	        Calendar calendar = Calendar.getInstance(Locale.getDefault());
	        paint = new Paint();
	        paint.setAntiAlias(true);
	        paint.setTextSize(basemid/9.0f);
	        float x,y,x1,y1;
	        // Text is positioned from bwidth and the bitmap height, not from the canvas-based cx
	        // and cy used for digits and dots. bwidth/2 is integer division, so 441 gives 220.
	        x = bwidth/2;
	        y = b.getHeight()/2.0f;
	        x1 = bwidth/2.0f*0.95f;
	        y1 = x1;
	        // This replaces the basemid-based size set above, so the final text size is one ninth
	        // of half of bwidth.
	        paint.setTextSize(x/9.0f);
	        paint.setTypeface(AppStationClock.companion.getAdProvider().loadTypeface(AppSettings.settings.getInt("fontstyle", 0) ));
	        paint.setTextAlign(Paint.Align.CENTER);

	        String label = AppSettings.settings.getString("label","Acme");
	        // The label sits above the vertical middle and the date below it, each offset by
	        // y1/2.5. For bwidth 400, x1 = y1 = 190, so the offset is 76 pixels.
	        if(label != null) {
	        	SharedPreferences prefs = AppSettings.prefs;
	        	// A null AppSettings.prefs aborts the whole draw with a RuntimeException before
	        	// any digits or dots are painted.
	        	if (prefs == null) {
	        		throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
	        	}
	        	paint.setColor(prefs.getInt("labelcolor ", ContextCompat.getColor(AppStationClock.companion.getAdProvider(), R.color.colorNumber)));
	            DigitPainter.drawText(canvas, label, y, y-y1/2.5f, paint);
	        }
	        if(AppSettings.settings.getBoolean("showdate", true)){
	        	SharedPreferences prefs = AppSettings.prefs;
	        	if (prefs == null) {
	        		throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
	        	}
	        	paint.setColor(prefs.getInt("datecolor", ContextCompat.getColor(AppStationClock.companion.getAdProvider(), R.color.colorNumber)));
	        	// Calendar.MONTH is zero-based, with January as 0, and is passed to
	        	// formatDateWithPref as it is.
	        	String s = ClockUtils.Companion.formatDateWithPref(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
	            DigitPainter.drawText(canvas, s, y, y1/2.5f+y, paint);
	        }

	        // Pattern 'h' yields 1 to 12 and 'H' yields 0 to 23, while minutes use 'mm' either
	        // way. The results are parsed back to ints so they can be split into digits.
	        boolean is12h = AppSettings.settings.getBoolean("is12hr", true);
	        SimpleDateFormat df_h = null;
	        SimpleDateFormat df_m = null;
	        if(is12h)
	        {
	        	df_h = new SimpleDateFormat("h");
	        	df_m = new SimpleDateFormat("mm");
	        } else {
	        	df_h = new SimpleDateFormat("H");
	        	df_m = new SimpleDateFormat("mm");
	        }

            //hour
            int hour = Integer.parseInt(df_h.format(calendar.getTime()));
            // The tens digit is drawn first, then the units: hour 9 gives 0 then 9, and hour 23
            // gives 2 then 3. A leading zero is still passed to drawDigit.
            int tho = hour/10;
            DigitPainter.drawDigit(digw, digthick, canvas, xpos, ypos,tho, digitcolor);
            // Within a pair, each step to the next digit moves by xd0 + yd0, which is 42.5 in the
            // 440 example.
            xpos += xd0+yd0;
            tho = hour%10;
            DigitPainter.drawDigit(digw, digthick, canvas, xpos, ypos,tho, digitcolor);
            // minutes
            xpos = xpos+xd0+xd0;
            int minute = Integer.parseInt(df_m.format(calendar.getTime()));
            tho = minute/10;
            DigitPainter.drawDigit(digw, digthick, canvas, xpos, ypos,tho, digitcolor);
            xpos += xd0+yd0;
            tho = minute%10;
            DigitPainter.drawDigit(digw, digthick, canvas, xpos, ypos,tho, digitcolor);
            // dial dots
            float dotw = basemid/52.0f;
			float ang;
	        int pd = ValueMapper.resolveColor(AppStationClock.companion, R.color.colorPrimaryDial, AppSettings.settings, "PrimaryDialColor");
	        int sd = ValueMapper.resolveColor(AppStationClock.companion, R.color.colorSecondaryDial, AppSettings.settings, "SecondaryDialColor");
            for(int i=0; i<=60; i++)
            {
                // Each mark is i*6 degrees, converted to radians with pi/180, so i = 15 gives 90
                // degrees.
                ang = i*6*0.017453292f;
                // Every fifth mark (0, 5, 10 and so on) is drawn in the primary dial color, with
                // two extra dots further in at basemid - 1.5*digthick and basemid - 3*digthick.
                // Other marks only switch to the secondary color.
                if(i%5==0)
                {
                    xpos = ClockUtils.Companion.sinWave(ang,basemid-digthick*1.5f,cx);
                    ypos = ClockUtils.Companion.cosWave(ang,basemid-digthick*1.5f,cy);
                    paint.setColor(pd);
                    canvas.drawCircle(xpos-dotw,ypos-dotw,dotw, paint);
                    xpos = ClockUtils.Companion.sinWave(ang,basemid-digthick*3.0f,cx);
                    ypos = ClockUtils.Companion.cosWave(ang,basemid-digthick*3.0f,cy);
                    canvas.drawCircle(xpos-dotw,ypos-dotw,dotw, paint);
                } else {
                    paint.setColor(sd);
                }
                // Every mark gets one dot at basemid and one at basemid - 4.5*digthick (200 and
                // 171.875 in the example). Each circle's center is moved dotw left and up from the
                // point computed by sinWave and cosWave.
                xpos = ClockUtils.Companion.sinWave(ang,basemid,cx);
                ypos = ClockUtils.Companion.cosWave(ang,basemid,cy);
                canvas.drawCircle(xpos-dotw,ypos-dotw,dotw, paint);
                xpos = ClockUtils.Companion.sinWave(ang,basemid-digthick*4.5f,cx);
                ypos = ClockUtils.Companion.cosWave(ang,basemid-digthick*4.5f,cy);
                canvas.drawCircle(xpos-dotw,ypos-dotw,dotw, paint);
            }
	    }
    }
	
	
	
	/**
	 * Passes value 10 to drawDigit, outside the 0 to 9 range of clock digits, and only when the
	 * current second is odd. Its thickness and height derive from dotw rather than digw, so for
	 * basemid 200: dotw ≈ 3.85, digh ≈ 7.69 and digthick ≈ 9.62.
	 */
	public static final void drawSecondMarks(Canvas canvas, float xc, float yc, boolean isWidget) {
	    if (canvas != null) {
	        Paint paint = null;

        	int height = canvas.getHeight();
        	int width = canvas.getWidth();
        	int clocksize = AppSettings.settings.getInt("clocksize", 100);
	    
	        float dotw;
	        Calendar calendar = Calendar.getInstance(Locale.getDefault());
	        int second = calendar.get(Calendar.SECOND);
	        float baserad = (float)(Math.min(width,height)/2.2);
	        float basemid = isWidget?baserad:(clocksize*baserad)/100.0f;
	        dotw = basemid/52.0f;
	        float digw = basemid/80.0f;
	        float digh = dotw*2.0f;
	        float digthick = dotw/2.0f+digh;
	        float xd0 = 4.0f*digthick+digh;
	        float yd0 = digthick*2.0f;

	        float xpos, ypos;
	        xpos = ValueMapper.mapValue(yd0,2.0f,5.0f*xd0,2.0f,xc);
	        ypos = ValueMapper.mapValue(digthick,8.0f,digh,2.0f,yc);
	        paint = new Paint();
	        paint.setAntiAlias(true);

            // The start point is offset by xd0 + yd0 + xd0 to reach this digit's position.
            xpos = yd0+xd0+xpos+xd0;
            // drawn on odd seconds only, so it blinks
            if(((second&1)==1)) {
                DigitPainter.drawDigit(digw, digthick, canvas, xpos, ypos,10, ValueMapper.resolveColor(AppStationClock.companion, R.color.colorNumber, AppSettings.settings,"digitalclockcolor"));
            }
	    }
    }
	
	
	
	/**
	 * Copies the square of side equal to the bitmap height from the bitmap's top-left corner. It
	 * is centered on the canvas, or on x_center and y_center where those are positive; zero or
	 * negative falls back to the canvas center on that axis. For a canvas 400 wide, a bitmap 100
	 * high and x_center 250, x = 150 + 50 = 200. Only the canvas is null-checked.
	 */
	public static final void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, float x_center, float y_center) {        
	    if (canvas != null) {
	        // center position
	        int dimSize = bitmap.getHeight();
	        int x = (int)(((canvas.getWidth() - dimSize )/2) + (x_center > 0?x_center - canvas.getWidth() /2:0.0f));
	        int y = (int)(((canvas.getHeight() - dimSize)/2) + (y_center > 0?y_center - canvas.getHeight() /2:0.0f));
	        
	        Paint paint = new Paint();
	        paint.setAntiAlias(true);
	        canvas.drawBitmap(bitmap, new Rect(0, 0, dimSize, dimSize), new Rect(x + 0, y + 0, x + dimSize, y + dimSize), paint);
	    }
	}

}
