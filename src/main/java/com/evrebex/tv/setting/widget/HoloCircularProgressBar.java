package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey ring with an arc over it that starts at the top and runs clockwise,
 * covering progress (0..1) of the ring.
 */
public class HoloCircularProgressBar extends View {

    private static final int PROGRESS_COLOR = 0xFF33B5E5;
    private static final int PROGRESS_BACKGROUND_COLOR = 0xFF555555;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircle = new RectF();
    private float mProgress;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * Wrapped size is 48 x 48 dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is centred and fits the smaller side, stroke included.
        float radius = (Math.min(getWidth(), getHeight()) - mPaint.getStrokeWidth()) / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mCircle.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setColor(PROGRESS_BACKGROUND_COLOR);
        canvas.drawArc(mCircle, 0, 360, false, mPaint);
        mPaint.setColor(PROGRESS_COLOR);
        canvas.drawArc(mCircle, -90, 360 * mProgress, false, mPaint);
    }
}
