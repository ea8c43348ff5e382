package com.mellaLin.conferanceData.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle whose arc and centre number show the seconds left. The screen's own one-second timer
 * calls advanceTime on every tick and ends the countdown when getTimeLeft() returns 0, which
 * happens after endTime ticks.
 */
public class CircleCountDownView extends View {

    /**
     * Told once when the seconds left reach 0. The screens pass null.
     */
    public interface CountDownListener {
        void onCountDownFinished(CircleCountDownView view);
    }

    private int progress;
    private int endTime;
    private int initTime;
    private int perfTime;
    private int timeLeft;
    private CountDownListener listener;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public CircleCountDownView(Context context) {
        super(context);
        initPaints();
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        facePaint.setColor(Color.WHITE); // a white face keeps the number readable on dark screens too
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    // Progress, init and perf times are kept as the screens set them; the drawing uses endTime and
    // the seconds left.
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Sets the length of the countdown in seconds and starts it full.
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
        // Setting the length also refills the countdown. A value of 0 draws no arc and shows 0.
        this.timeLeft = endTime;
        invalidate();
    }

    public int getEndTime() {
        return endTime;
    }

    public void setInitTime(int initTime) {
        this.initTime = initTime;
    }

    public void setPerfTime(int perfTime) {
        this.perfTime = perfTime;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * true puts the countdown back to full, ready for its next first tick.
     */
    public void setFirstTime(boolean firstTime) {
        if (firstTime) {
            // A false value leaves the count where it is.
            timeLeft = endTime;
        }
    }

    /**
     * One tick: takes one second off the given view (never below 0) and redraws it.
     */
    public void advanceTime(CircleCountDownView view) {
        // This works on the view passed in, not on this one. The guard stops timeLeft below 0 and
        // fires the listener only once.
        if (view.timeLeft > 0) {
            view.timeLeft--;
            if (view.timeLeft == 0 && view.listener != null) {
                view.listener.onCountDownFinished(view);
            }
        }
        // The view is redrawn even at 0, so extra ticks only repaint.
        view.invalidate();
    }

    /**
     * Seconds left: endTime before the first tick, 0 after endTime ticks.
     */
    public int getTimeLeft() {
        return timeLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // A view not laid out yet, or with padding as large as itself, has no room, so nothing is
        // drawn.
        if (size <= 0) {
            return;
        }
        // The stroke is 1/12 of the side, and the radius leaves room for half of it outside the
        // circle. A side of 120 gives stroke 10 and radius 55, so the outer edge sits at 60.
        float stroke = size / 12f;
        float radius = (size - stroke) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        circlePaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, facePaint);
        canvas.drawCircle(cx, cy, radius, circlePaint);

        if (endTime > 0) {
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The sweep is the share of time left, starting from the top and going clockwise. For
            // example, 15 of 60 seconds left draws 90 degrees. The float 360f avoids integer
            // division, and the endTime guard avoids dividing by 0.
            canvas.drawArc(arcBounds, -90f, 360f * timeLeft / endTime, false, arcPaint);
        }

        textPaint.setTextSize(radius * 0.8f);
        // The ascent is negative, so shifting the baseline by -(descent+ascent)/2 centres the
        // digits on cy.
        canvas.drawText(String.valueOf(timeLeft), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
