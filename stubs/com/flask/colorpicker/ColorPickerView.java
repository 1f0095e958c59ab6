// Stand-in for the colour picker library com.flask.colorpicker (not served here): written from the
// settings sheet's calls. A colour wheel drawn as rings of dots (hue round the wheel, saturation
// from the centre out, value from the lightness slider); touching a dot chooses its colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    /**
     * This stub offers only CIRCLE, while the colour picker library also has a FLOWER wheel.
     */
    public enum WHEEL_TYPE { CIRCLE }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private WHEEL_TYPE wheelType = WHEEL_TYPE.CIRCLE;
    private int density = 10;
    private float hue;
    private float saturation;
    private float lightness = 1f;
    private int selectedColor = Color.WHITE;
    private LightnessSlider lightnessSlider;

    public ColorPickerView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    /** Number of rings of dots from the centre to the rim (at least 2). */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        selectedColor = color;
        if (lightnessSlider != null) lightnessSlider.update(this);
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.setColorPicker(this);
        slider.update(this);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The selected colour at full value, the bright end of the lightness slider. */
    public int getFullValueColor() {
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    public float getLightness() {
        return lightness;
    }

    public void setLightness(float lightness) {
        this.lightness = Math.max(0f, Math.min(1f, lightness));
        selectedColor = Color.HSVToColor(new float[]{hue, saturation, this.lightness});
        invalidate();
    }

    /** Tells the listeners of the colour the user settled on. */
    public void notifySelected() {
        for (OnColorSelectedListener listener : listeners) listener.onColorSelected(selectedColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (240 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(width, width);
    }

    private float ringStep() {
        return wheelRadius() / (density - 1);
    }

    private float wheelRadius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    private int dotsInRing(int ring) {
        return ring == 0 ? 1 : ring * 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = ringStep();
        float dotRadius = step * 0.45f;
        for (int ring = 0; ring < density; ring++) {
            int dots = dotsInRing(ring);
            float sat = ring / (float) (density - 1);
            for (int i = 0; i < dots; i++) {
                float angle = 360f * i / dots;
                double rad = Math.toRadians(angle);
                dotPaint.setColor(Color.HSVToColor(new float[]{angle, sat, lightness}));
                canvas.drawCircle(cx + (float) (Math.cos(rad) * ring * step),
                        cy - (float) (Math.sin(rad) * ring * step), dotRadius, dotPaint);
            }
        }
        double rad = Math.toRadians(hue);
        float mx = cx + (float) (Math.cos(rad) * saturation * wheelRadius());
        float my = cy - (float) (Math.sin(rad) * saturation * wheelRadius());
        markerPaint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(mx, my, dotRadius * 1.4f, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                pickDotAt(event.getX(), event.getY());
                if (event.getActionMasked() == MotionEvent.ACTION_UP) notifySelected();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Chooses the dot nearest to (x, y). */
    private void pickDotAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = getHeight() / 2f - y;
        int ring = Math.round((float) Math.hypot(dx, dy) / ringStep());
        ring = Math.max(0, Math.min(density - 1, ring));
        int dots = dotsInRing(ring);
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        int index = (int) Math.round(angle * dots / 360) % dots;
        hue = 360f * index / dots;
        saturation = ring / (float) (density - 1);
        selectedColor = Color.HSVToColor(new float[]{hue, saturation, lightness});
        if (lightnessSlider != null) lightnessSlider.update(this);
        invalidate();
    }
}
