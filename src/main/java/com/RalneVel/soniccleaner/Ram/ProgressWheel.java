/*
 * Draws a circular wheel whose bar grows one degree per incrementProgress call or, while spinning,
 * runs as a fixed arc that moves each frame. The setters only store state and call postInvalidate,
 * so worker threads can call them. onDraw reads that state and, while spinning, schedules its own
 * next frame.
 */
package com.RalneVel.soniccleaner.Ram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular wheel: a rim, a bar that grows one degree a step (incrementProgress) or spins
 * (spin), and lines of text in the middle. The android:text attribute gives the first text.
 * The sweep of main calls incrementProgress from a worker thread, so changes redraw through
 * postInvalidate.
 */
public class ProgressWheel extends View {

    /**
     * Spin moves 6 degrees a frame, so at 16 ms a frame one turn takes 60 frames, about a second.
     */
    private static final int SPIN_STEP = 6;
    private static final int SPIN_LENGTH = 60;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Volatile because a worker thread writes it while onDraw reads it on the UI thread.
     */
    private volatile int progress = 0;
    private volatile boolean spinning = false;
    /**
     * Changed only in onDraw, so it needs no volatile.
     */
    private int spinAngle = 0;
    private String[] lines = new String[0];

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(8 * density);
        rimPaint.setColor(Color.GRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(8 * density);
        barPaint.setColor(Color.CYAN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Reads android:text as a raw string from the android namespace; with no attrs or no such
        // attribute the wheel starts with no text.
        String text = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        if (text != null) {
            setText(text);
        }
    }

    public void setRimShader(Shader shader) {
        rimPaint.setShader(shader);
        postInvalidate();
    }

    public void spin() {
        spinning = true;
        postInvalidate();
    }

    public void stopSpinning() {
        spinning = false;
        postInvalidate();
    }

    /** Advances the bar one degree of the 360; further steps keep it full. */
    public void incrementProgress() {
        progress++;
        postInvalidate();
    }

    public void resetCount() {
        progress = 0;
        postInvalidate();
    }

    public void setText(String text) {
        lines = text.split("\n");
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keeping half the stroke inside the padding stops the rim's outer edge from being
        // clipped.
        float inset = rimPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            // Arc angles start at three o'clock, so -90 puts zero at the top; the 60-degree arc
            // starts spinAngle degrees past the top.
            canvas.drawArc(bounds, spinAngle - 90, SPIN_LENGTH, false, barPaint);
            spinAngle = (spinAngle + SPIN_STEP) % 360;
            // Each spinning draw queues the next one, and once stopSpinning clears the flag no
            // further frame is queued.
            postInvalidateDelayed(16);
        } else {
            canvas.drawArc(bounds, -90, Math.min(progress, 360), false, barPaint);
        }
        float lineHeight = textPaint.getFontSpacing();
        // Centres the text block: with 3 lines the first baseline sits one line height above the
        // centre, and subtracting half of ascent plus descent (ascent is negative) centres each
        // line's glyphs on its row.
        float y = bounds.centerY() - lineHeight * (lines.length - 1) / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
        for (String line : lines) {
            canvas.drawText(line.trim(), bounds.centerX(), y, textPaint);
            y += lineHeight;
        }
    }
}
