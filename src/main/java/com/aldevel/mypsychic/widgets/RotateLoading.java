/*
 * Custom View that draws nothing until start is called, then redraws every animation frame. Each
 * onDraw paints two arcs half a turn apart, advances their start angle by 10 degrees, and moves
 * the sweep 6 degrees toward 160 or back toward 10. It turns direction at those bounds.
 * onSizeChanged fits the arc box inside the view.
 */
package com.aldevel.mypsychic.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Loading spinner: two opposite arcs that turn and grow/shrink while started.
 */
public class RotateLoading extends View {
    private static final int STROKE_WIDTH_DP = 3;
    private static final float SPEED_DEGREES = 10;
    private static final float MIN_SWEEP = 10;
    private static final float MAX_SWEEP = 160;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float startDegree = 10;
    private float sweep = MIN_SWEEP;
    /**
     * Direction of the sweep change; it flips only when a bound is reached.
     */
    private boolean growing = true;
    private boolean started;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
                context.getResources().getDisplayMetrics());
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by a full stroke width so the round-capped stroke, which spreads half its width to
        // each side, stays inside the view.
        float inset = paint.getStrokeWidth();
        arcRect.set(inset, inset, w - inset, h - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        canvas.drawArc(arcRect, startDegree, sweep, false, paint);
        canvas.drawArc(arcRect, startDegree + 180, sweep, false, paint);

        // The modulo keeps the angle within 0 to 359: 350 + 10 becomes 0.
        startDegree = (startDegree + SPEED_DEGREES) % 360;
        // From 10 the sweep goes 16, 22, … 160; at 160 growing flips and it steps back down to 10,
        // so it stays within 10..160.
        sweep += growing ? 6 : -6;
        if (sweep >= MAX_SWEEP) {
            growing = false;
        } else if (sweep <= MIN_SWEEP) {
            growing = true;
        }
        // Each drawn frame schedules the next, so the animation continues for as long as started
        // stays true.
        postInvalidateOnAnimation();
    }

    public void start() {
        started = true;
        // invalidate triggers the first onDraw, and that call then keeps the loop running.
        invalidate();
    }
}
