/*
 * Each setter stores its value and calls invalidate, so the change shows on the next onDraw.
 * onMeasure and onDraw take the box height from the same paint metrics plus mTextPadding, so the
 * wrapped height fits the box. onDraw picks the text, sizes the box, places it by the progress
 * fraction, then paints the two bars, the box and last the text. One Paint is shared, so each part
 * sets its colour right before it draws.
 */
package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress bar: the reached bar runs from the left to a vernier box holding the text,
 * and the unreached bar from the box to the right. The box moves with progress between min and
 * max. The text is the one set with setText, or the progress number until a text is set.
 */
public class NumberProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Used three ways: on each side of the text for the box width, once for the box height, and as
     * the corner radius.
     */
    private final float mTextPadding;

    /**
     * Values are kept as given; when max is not above min, onDraw puts the box at the left end.
     */
    private int mMax = 100;
    private int mMin = 0;
    private int mProgress = 0;
    private String mText;
    private int mProgressTextColor = Color.WHITE;
    private int mReachedBarColor = 0xFF1E88E5;
    private int mUnreachedBarColor = 0xFF9E9E9E;
    // Transparent until set, so by default the text stands on the view's own background.
    private int mVernierBgColor = Color.TRANSPARENT;
    private float mReachedBarHeight;
    private float mUnreachedBarHeight;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTextPadding = 6 * density;
        mReachedBarHeight = 3 * density;
        mUnreachedBarHeight = 3 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setMin(int min) {
        mMin = min;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        mProgressTextColor = color;
        invalidate();
    }

    public void setReachedBarColor(int color) {
        mReachedBarColor = color;
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        mUnreachedBarColor = color;
        invalidate();
    }

    public void setReachedBarHeight(float height) {
        mReachedBarHeight = height;
        invalidate();
    }

    public void setUnreachedBarHeight(float height) {
        mUnreachedBarHeight = height;
        invalidate();
    }

    public void setVernierBgColor(int color) {
        mVernierBgColor = color;
        invalidate();
    }

    /**
     * Wrapped height is the vernier box; wrapped width is 200 dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text height from ascent to descent plus one padding, e.g. a 20 px text with 9 px padding
        // gives a 29 px box.
        float boxHeight = mPaint.descent() - mPaint.ascent() + mTextPadding;
        setMeasuredDimension(
                resolveSize((int) (200 * getResources().getDisplayMetrics().density), widthMeasureSpec),
                resolveSize((int) Math.ceil(boxHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setText(null) brings the progress number back.
        String text = mText != null ? mText : String.valueOf(mProgress);
        float boxWidth = mPaint.measureText(text) + 2 * mTextPadding;
        float boxHeight = mPaint.descent() - mPaint.ascent() + mTextPadding;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The guard avoids a division by zero when max equals min and also catches max below min;
        // both give fraction 0.
        float fraction = mMax > mMin ? (float) (mProgress - mMin) / (mMax - mMin) : 0;
        // E.g. width 300, box 40 and progress 50 of 0..100: the box starts at 130.
        float boxLeft = left + (right - left - boxWidth) * fraction;

        // At fraction 0 the box starts at the left edge, so there is no reached bar to draw.
        if (boxLeft > left) {
            mPaint.setColor(mReachedBarColor);
            // Each bar is centred on centerY with its own height, so bars of different heights
            // still line up in the middle.
            mRect.set(left, centerY - mReachedBarHeight / 2, boxLeft, centerY + mReachedBarHeight / 2);
            canvas.drawRect(mRect, mPaint);
        }
        // At fraction 1 the box ends at the right edge, so the unreached bar is skipped.
        if (boxLeft + boxWidth < right) {
            mPaint.setColor(mUnreachedBarColor);
            mRect.set(boxLeft + boxWidth, centerY - mUnreachedBarHeight / 2, right, centerY + mUnreachedBarHeight / 2);
            canvas.drawRect(mRect, mPaint);
        }

        mPaint.setColor(mVernierBgColor);
        mRect.set(boxLeft, centerY - boxHeight / 2, boxLeft + boxWidth, centerY + boxHeight / 2);
        // With the default transparent colour this round rect paints nothing visible.
        canvas.drawRoundRect(mRect, mTextPadding, mTextPadding, mPaint);

        mPaint.setColor(mProgressTextColor);
        // Ascent is negative, so this baseline centres the glyphs; e.g. ascent -15 and descent 4
        // put it 5.5 px below centerY.
        canvas.drawText(text, boxLeft + boxWidth / 2, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
