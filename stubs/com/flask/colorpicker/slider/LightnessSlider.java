// Stand-in for the colour picker library com.flask.colorpicker (not served here): written from the
// settings sheet's calls. A bar from black to the wheel's colour at full value; touching it sets
// the value (lightness) of the picked colour.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

public class LightnessSlider extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorPickerView colorPicker;
    private int fullColor = Color.WHITE;
    private float value = 1f;

    /**
     * Only a Context constructor here, so this stub can be built in code but not inflated from a
     * layout, unlike the library's slider, which also has AttributeSet constructors.
     */
    public LightnessSlider(Context context) {
        super(context);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    /** Takes the picker's colour and lightness and redraws. */
    public void update(ColorPickerView picker) {
        fullColor = picker.getFullValueColor();
        value = picker.getLightness();
        invalidate();
    }

    private float inset() {
        return getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = inset(), width = getWidth() - 2 * inset;
        barPaint.setShader(new LinearGradient(inset, 0, inset + width, 0, Color.BLACK, fullColor,
                Shader.TileMode.CLAMP));
        canvas.drawRect(inset, getHeight() * 0.3f, inset + width, getHeight() * 0.7f, barPaint);
        handlePaint.setColor(value > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(inset + value * width, getHeight() / 2f, getHeight() * 0.35f, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float width = getWidth() - 2 * inset();
        value = width <= 0 ? 1f : Math.max(0f, Math.min(1f, (event.getX() - inset()) / width));
        if (colorPicker != null) {
            colorPicker.setLightness(value);
            if (action == MotionEvent.ACTION_UP) colorPicker.notifySelected();
        }
        invalidate();
        return true;
    }
}
