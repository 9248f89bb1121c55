/*
 * Stand-in for the UI library's colour picker: a band of the path's colours, from left to right.
 * A touch picks the colour at that point along the path, blended between its two neighbours,
 * shows it behind the band and reports it to the listener.
 */
package com.sylalor.lib.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View
{
    public interface OnColorChangeListener
    {
        void onColorChange(int color);
    }

    private final Paint paint = new Paint();
    private int[] colorPath = {0xFF000000, 0xFFFFFFFF};
    private OnColorChangeListener listener;

    public ColorPicker(Context context) {
        super(context);
    }

    public void setColorPath(int[] colors) {
        colorPath = colors;
        paint.setShader(null);
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at fraction (0 to 1) of the path. */
    private int colorAt(float fraction) {
        float position = Math.max(0F, Math.min(1F, fraction)) * (colorPath.length - 1);
        int index = Math.min((int) position, colorPath.length - 2);
        return (Integer) new ArgbEvaluator().evaluate(position - index, colorPath[index], colorPath[index + 1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint.getShader() == null) {
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colorPath, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, getHeight() / 4F, getWidth(), getHeight() * 3 / 4F, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        int color = colorAt(event.getX() / getWidth());
        setBackgroundColor(color);
        if (listener != null) {
            listener.onColorChange(color);
        }
        return true;
    }
}
