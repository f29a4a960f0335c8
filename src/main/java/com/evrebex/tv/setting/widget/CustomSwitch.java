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
 * On/off switch drawn as a rounded track with a round mask (the knob) and the state text. When
 * checked the track has the "on" colour and the mask sits on the right; when not, the track is
 * grey and the mask sits on the left. The text fills the other side. It shows its state only;
 * the owner toggles it with setChecked.
 */
public class CustomSwitch extends View {

    private static final String TEXT_ON = "ON";
    private static final String TEXT_OFF = "OFF";
    private static final int OFF_BG_COLOR = 0xFF616161;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mChecked;
    private int mOnBgColor = 0xFF1E88E5;
    private int mTextColor = Color.WHITE;
    private int mMaskColor = Color.WHITE;

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void setOnBgColor(int color) {
        mOnBgColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setMaskColor(int color) {
        mMaskColor = color;
        invalidate();
    }

    public void setTextFakeBold(boolean fakeBold) {
        mPaint.setFakeBoldText(fakeBold);
        invalidate();
    }

    /**
     * Wrapped size is 72 x 32 dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (72 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float radius = getHeight() / 2f;

        mTrack.set(0, 0, width, getHeight());
        mPaint.setColor(mChecked ? mOnBgColor : OFF_BG_COLOR);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        mPaint.setColor(mMaskColor);
        canvas.drawCircle(mChecked ? width - radius : radius, radius, radius * 0.8f, mPaint);

        // The text is centred in the part of the track the mask leaves free.
        mPaint.setColor(mTextColor);
        float textX = mChecked ? (width - 2 * radius) / 2 : (width + 2 * radius) / 2;
        canvas.drawText(mChecked ? TEXT_ON : TEXT_OFF, textX, radius - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
