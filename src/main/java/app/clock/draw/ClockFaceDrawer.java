/*
 * Draws a digital clock whose dial dots fill in as time passes. drawClockFace clears the bitmap
 * and paints the label, the date and the four hour and minute digits, but no dial. drawSecondMarks
 * draws onto a canvas: it blinks the separator digit, draws inner-ring marks for positions 0
 * through the current second, and draws outer-ring dots for 0 through the current minute.
 * drawCenteredBitmap copies a square bitmap onto a canvas around a point. Sizes come from the
 * canvas's shorter side and the 'clocksize' setting, while colors, font and hour format come from
 * AppSettings.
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

public final class ClockFaceDrawer {

	/**
	 * Here baserad is half the shorter side by integer division, where BitmapClockDrawer divides
	 * by 2.2. So a 441x441 bitmap gives 220, and at clocksize 100: digw = 2.75, digh = 5.5,
	 * digthick = 6.875, xd0 = 33 and yd0 = 13.75.
	 */
	public static final void drawClockFace(Bitmap b, int bwidth, boolean isWidget) {
	    if (b != null) {
	        Canvas canvas = null;
	        Paint paint = null;
	        // Clearing first keeps earlier contents of this bitmap from showing under the new text
	        // and digits.
	        b.eraseColor(Color.TRANSPARENT);
	        canvas = new Canvas(b);
	        int width = canvas.getWidth();
	        int height = canvas.getHeight();
	        int cx = width/2;
	        int cy = height/2;
	        float xpos, ypos;
	        int digitcolor;

	        digitcolor = ValueMapper.resolveColor(AppStationClock.companion, R.color.colorNumber, AppSettings.settings,"digitalclockcolor");
	        int clocksize = AppSettings.settings.getInt("clocksize", 100);
	        float baserad = Math.min(width,height)/2;
	        float basemid = isWidget?baserad:(clocksize*baserad)/100.0f;

	        float digw = basemid/80.0f;
	        float digh = digw*2.0f;
	        float digthick = digw/2.0f+digh;

	        float xd0 = 4.0f*digthick+digh;
	        float yd0 = digthick*2.0f;

	        // mapValue derives the first digit's start point from the spacing and the integer
	        // center cx and cy.
	        xpos = ValueMapper.mapValue(yd0,2.0f,5.0f*xd0,2.0f,cx);
	        ypos = ValueMapper.mapValue(digthick,8.0f,digh,2.0f,cy);

	        Calendar calendar = Calendar.getInstance(Locale.getDefault());
	        paint = new Paint();
	        paint.setAntiAlias(true);
	        // The label and date colors overwrite this color below. drawDigit takes digitcolor as
	        // its own argument instead.
	        paint.setColor(digitcolor);
	        paint.setTextSize(basemid/9.0f);
	        float x,y,x1,y1;
	        x = bwidth/2;
	        y = b.getHeight()/2.0f;
	        x1 = bwidth/2.0f*0.95f;
	        y1 = x1;
	        // The final text size is one ninth of half of bwidth, replacing the basemid-based
	        // value set above.
	        paint.setTextSize(x/9.0f);
	        paint.setTypeface(AppStationClock.companion.getAdProvider().loadTypeface( AppSettings.settings.getInt("fontstyle", 0)));
	        paint.setTextAlign(Paint.Align.CENTER);

	        String label = AppSettings.settings.getString("label","Acme");
	        if(label != null) {
	        	// A null AppSettings.prefs throws a RuntimeException before the digits are drawn.
	        	SharedPreferences prefs = AppSettings.prefs;
	        	if (prefs == null) {
	        		throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
	        	}
	        	paint.setColor(prefs.getInt("labelcolor ", ContextCompat.getColor(AppStationClock.companion.getAdProvider(), R.color.colorNumber)));
	            // The label is drawn above the bitmap's vertical middle and the date below it,
	            // each by y1/2.5, which is 76 for bwidth 400.
	            DigitPainter.drawText(canvas, label, y, y-y1/2.5f, paint);
	        }

	        if(AppSettings.settings.getBoolean("showdate", true)) {
	        	SharedPreferences prefs = AppSettings.prefs;
	        	if (prefs == null) {
	        		throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
	        	}
	        	paint.setColor(prefs.getInt("datecolor", ContextCompat.getColor(AppStationClock.companion.getAdProvider(), R.color.colorNumber)));
	        	// Calendar.MONTH is zero-based and is passed to formatDateWithPref unchanged.
	        	String s = ClockUtils.Companion.formatDateWithPref(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
	            DigitPainter.drawText(canvas, s, y, y1/2.5f+y, paint);
	        }


	        // 'h' gives 1 to 12 and 'H' gives 0 to 23; minutes are always two digits with 'mm'.
	        boolean is12h = AppSettings.settings.getBoolean("is12hr", true);
	        SimpleDateFormat df_h = null;
	        SimpleDateFormat df_m = null;
	        if (is12h) {
		    	df_h = new SimpleDateFormat("h");
		    	df_m = new SimpleDateFormat("mm");
	        } else {
		    	df_h = new SimpleDateFormat("H");
		    	df_m = new SimpleDateFormat("mm");
	        }

	        //hour
	        int hour = Integer.parseInt(df_h.format(calendar.getTime()));
	        // Tens and units are drawn separately: 7 gives 0 then 7, and 19 gives 1 then 9.
	        int tho = hour/10;
	        DigitPainter.drawDigit(digw, digthick, canvas, xpos, ypos,tho, digitcolor);
	        xpos += yd0+xd0;
	        tho = hour%10;
	        DigitPainter.drawDigit(digw, digthick, canvas, xpos, ypos,tho, digitcolor);
	        // minutes
	        xpos = xpos+xd0+xd0;
	        int minute = Integer.parseInt(df_m.format(calendar.getTime()));
	        tho = minute/10;
	        DigitPainter.drawDigit(digw, digthick, canvas, xpos, ypos,tho, digitcolor);
	        xpos += yd0+xd0;
	        tho = minute%10;
	        DigitPainter.drawDigit(digw, digthick, canvas, xpos, ypos,tho, digitcolor);
	    }
	}
	
	
	
	/**
	 * Does nothing for a null canvas. For basemid 200: dotw ≈ 3.85, digh ≈ 7.69, rad ≈ 192.3,
	 * digthick ≈ 9.62 and yd0 ≈ 19.23.
	 */
	public static final void drawSecondMarks(Canvas canvas, float xc, float yc, boolean isWidget) {
	    if (canvas != null) {
	        
	        Paint paint = null;
	    	int height = canvas.getHeight();
	    	int width = canvas.getWidth();
	    	int clocksize = AppSettings.settings.getInt("clocksize", 100);
	         
	         int pd = ValueMapper.resolveColor(AppStationClock.companion, R.color.colorPrimaryDial, AppSettings.settings, "PrimaryDialColor");
	         int sd = ValueMapper.resolveColor(AppStationClock.companion, R.color.colorSecondaryDial, AppSettings.settings, "SecondaryDialColor");
	         Calendar calendar = Calendar.getInstance(Locale.getDefault());
	         int second = calendar.get(Calendar.SECOND);
	         
	         float baserad = (float)(Math.min(width,height)/2.2);
	         float basemid = isWidget?baserad:(clocksize*baserad)/100.0f;
	         float dotw = basemid/52.0f;
	         float digw = basemid/80.0f;
	         float digh = dotw*2.0f;
	         // radius of the outer ring of dots
	         float rad = basemid-digh;
	         float digthick = dotw/2.0f+digh;
	         float yd0 = digthick*2.0f;
	         float xd0 = 4.0f*digthick+digh;

	         float xpos, ypos;
	         xpos = ValueMapper.mapValue(yd0,2.0f,5.0f*xd0,2.0f,xc);
	         ypos = ValueMapper.mapValue(digthick,8.0f,digh,2.0f,yc);
	    	 float n;
			 float ang;

	         paint = new Paint();
	         paint.setAntiAlias(true);

	         // The start point is moved by xd0 + yd0 + xd0 to the position of the digit drawn with
	         // value 10.
	         xpos = xd0+yd0+xpos+xd0;
	         // drawn on odd seconds only, so it blinks
	         if(((second&1)==1)) {
	             DigitPainter.drawDigit(digw, digthick, canvas, xpos, ypos,10, ValueMapper.resolveColor(AppStationClock.companion, R.color.colorNumber, AppSettings.settings,"digitalclockcolor"));
	         }
	         // seconds
	         for(int i=0;i<=second; i++) {
	         	n = 6*i;
	         	ang = n*0.017453292f;
	            if(i%5==0)
	            {
	            	 xpos = ClockUtils.Companion.sinWave(ang,rad-digthick,xc); 
	            	 ypos = ClockUtils.Companion.cosWave(ang,rad-digthick,yc);
	            	 paint.setColor(pd);
	            	 canvas.drawCircle(xpos-dotw,ypos-dotw,dotw, paint);
		             xpos = ClockUtils.Companion.sinWave(ang,rad-yd0,xc);
		             ypos = ClockUtils.Companion.cosWave(ang,rad-yd0,yc);
		             canvas.drawCircle(xpos-dotw,ypos-dotw,dotw, paint);
		        } else {
		        	paint.setColor(sd);
		        }
	            xpos = ClockUtils.Companion.sinWave(ang,rad-digthick*3.0f,xc);
	            ypos = ClockUtils.Companion.cosWave(ang,rad-digthick*3.0f,yc);
	            canvas.drawCircle(xpos-dotw,ypos-dotw,dotw, paint);
	    	}

	        // minutes
			int minute = calendar.get(Calendar.MINUTE);
	        for(int i=0;i<=minute; i++) {
	        	if(i%5==0) {
	            	paint.setColor(pd);
	            } else {
	            	paint.setColor(sd);
	            }
	            n = 6*i;
	            ang = n*0.017453292f;
 		            
	            xpos = ClockUtils.Companion.sinWave(ang,rad,xc);
 	            ypos = ClockUtils.Companion.cosWave(ang,rad,yc);
	            canvas.drawCircle(xpos-dotw,ypos-dotw,dotw, paint);
	    	}
        }
	    
    }
	

	/**
	 * Places a bitmap-height square, taken from the bitmap's top-left, centered on the canvas or
	 * on the positive x_center and y_center given. The bitmap must be non-null.
	 */
	public static final void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, float x_center, float y_center) {        
	    if (canvas != null) {
	        int dimSize = bitmap.getHeight();
	        int x = (int)(((canvas.getWidth() - dimSize )/2) + (x_center > 0?x_center - canvas.getWidth() /2:0.0f));
	        int y = (int)(((canvas.getHeight() - dimSize)/2) + (y_center > 0?y_center - canvas.getHeight() /2:0.0f));
	        
	        Paint paint = new Paint();
	        paint.setAntiAlias(true);
	        canvas.drawBitmap(bitmap, new Rect(0, 0, dimSize, dimSize), new Rect(x + 0, y + 0, x + dimSize, y + dimSize), paint);
	    }
	}

}
