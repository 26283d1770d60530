package com.RalneVel.soniccleaner.Ram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gauge: a dial whose needle shows a value out of a max. setValue starts a pass anew when the
 * value falls back, and the OnFinishListener is told on the UI thread once a pass reaches its max.
 * runAsync starts a thread of its own that moves the shown needle towards the value.
 */
public class MeterView extends View {

    private static final float START_ANGLE = 135;
    private static final float SWEEP = 270;

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private volatile int value = 0;
    private volatile int max = 100;
    private volatile float shown = 0;
    private boolean finished = false;
    private OnFinishListener onFinishListener;
    private Thread needle;

    public MeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(12 * density);
        dialPaint.setColor(Color.DKGRAY);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(12 * density);
        valuePaint.setColor(Color.YELLOW);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    public void setValue(int value, int max) {
        if (value < this.value) {
            finished = false;
        }
        this.value = value;
        this.max = max;
        invalidate();
        if (value >= max && !finished) {
            finished = true;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onFinishListener != null) {
                        onFinishListener.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Starts the needle's own thread, so the UI thread never waits for it. With jump the needle
     * goes straight to each value; without, it glides there a step at a time.
     */
    public void runAsync(final boolean jump) {
        needle = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    float target = (float) value / max;
                    if (shown != target) {
                        float step = 0.01f;
                        shown = jump || Math.abs(target - shown) <= step ? target
                                : shown + Math.signum(target - shown) * step;
                        postInvalidate();
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        needle.setDaemon(true);
        needle.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (needle != null) {
            needle.interrupt();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = dialPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, START_ANGLE, SWEEP, false, dialPaint);
        canvas.drawArc(bounds, START_ANGLE, SWEEP * shown, false, valuePaint);
        double angle = Math.toRadians(START_ANGLE + SWEEP * shown);
        float radius = bounds.width() / 2 - inset;
        canvas.drawLine(bounds.centerX(), bounds.centerY(), bounds.centerX() + (float) (radius * Math.cos(angle)),
                bounds.centerY() + (float) (radius * Math.sin(angle)), valuePaint);
        canvas.drawText(Math.round(shown * 100) + "%", bounds.centerX(), bounds.bottom - inset, textPaint);
    }
}
