/*
 * Draws a vertical equalizer-style gauge: a title at the bottom and a stack of horizontal tick
 * lines whose lower part takes the reached color up to the current progress. In enabled style it
 * also draws the progress number inside a nine-patch focus frame at the matching height. XML
 * attributes supply sizes and colors, with pixel defaults, and the constructor builds the paints
 * from them once. setProgress ignores values outside min..max and redraws; the other setters only
 * store values, so they take effect at the next draw. A title must be set before the first draw,
 * and max must exceed min.
 */
package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.evrebex.tv.setting.R;

public class EQVerticalProgressBar extends View {
    private Paint mPaint;
    private Paint mTitlePaint;
    private Paint mProgressPaint;
    private int max = 100;
    private int min = 0;
    private int lineCount = 20;
    private int progress = 50;
    private boolean mEnabledStyle = false;
    private Rect mFocusRect;
    private NinePatchDrawable npd;

    private float mTitleOffset;         //标题和检索条高度偏移量
    private float mStrokeWidth;         //线条的宽度
    private float mTitleSize;           //标题的文字大小
    private int mReachColor;            //已达到的颜色
    private int mUnReachColor;          //未达到的颜色（激活状态）
    private int mUnReachDisabledColor;  //未达到的颜色（禁用状态）
    private int mTitleColor;            //标题的文字颜色（激活状态）
    private int mTitleDisabledColor;    //标题的文字颜色（禁用状态）
    private int mProgressTextColor;     //正在滚动的进度值文字颜色（激活状态）
    private float mProgressTextSize;    //正在滚动的进度值文字大小
    private float mShortLineLength;     //短横线长度
    private float mLongLineLength;      //中央长横线长度
    private String title;           //标题

    public EQVerticalProgressBar(Context context) {
        this(context, null);
    }

    public EQVerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EQVerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EQVerticalProgressBar,
                defStyleAttr, 0);
        mTitleOffset = a.getDimension(R.styleable.EQVerticalProgressBar_EQTitleOffset, 30);
        mStrokeWidth = a.getDimension(R.styleable.EQVerticalProgressBar_EQStrokeWidth, 5);
        mTitleSize = a.getDimension(R.styleable.EQVerticalProgressBar_EQTitleSize, 30);
        mReachColor = a.getColor(R.styleable.EQVerticalProgressBar_EQReachColor, Color.BLUE);
        mUnReachColor = a.getColor(R.styleable.EQVerticalProgressBar_EQUnReachColor, Color.WHITE);
        mUnReachDisabledColor = a.getColor(R.styleable.EQVerticalProgressBar_EQUnReachDisabledColor, Color.GRAY);
        mTitleColor = a.getColor(R.styleable.EQVerticalProgressBar_EQTitleColor, Color.WHITE);
        mTitleDisabledColor = a.getColor(R.styleable.EQVerticalProgressBar_EQTitleDisabledColor, Color.GRAY);
        mProgressTextColor = a.getColor(R.styleable.EQVerticalProgressBar_EQProgressTextColor, Color.WHITE);
        mProgressTextSize = a.getDimension(R.styleable.EQVerticalProgressBar_EQProgressTextSize, 20);
        mShortLineLength = a.getDimension(R.styleable.EQVerticalProgressBar_EQShortLineLength, 27);
        mLongLineLength = a.getDimension(R.styleable.EQVerticalProgressBar_EQLongLineLength, 52);
        a.recycle();

        // The focus drawable must be a nine-patch so it can stretch to the frame bounds computed
        // in onDraw.
        npd = (NinePatchDrawable) getResources().getDrawable(R.drawable.item_focus_bg);

        initializePaint();
    }

    private void initializePaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(mStrokeWidth);

        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setColor(mTitleColor);
        mTitlePaint.setTextSize(mTitleSize);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(mProgressTextColor);
        mProgressPaint.setTextSize(mProgressTextSize);

        mFocusRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // bgTolerance shrinks the focus frame by 4 px at top and bottom when deciding which ticks
        // to hide behind it, so ticks that only graze the frame edge are still drawn.
        int bgTolerance = 4;
        // Counts how many ticks take the reached color; with the defaults, progress 50 in 0..100
        // over 20 lines gives 10.
        int maxReach = (int) (((float) (progress - min) / (max - min)) * lineCount);

        float titleWidth = mTitlePaint.measureText(title);
        float titleFontHeight = -(mTitlePaint.descent() + mTitlePaint.ascent());
        // The gauge runs from startPosY, just above the title and its offset, up to endPosY, which
        // sits mTitleOffset below the top.
        float startPosY = getHeight() - titleFontHeight - mTitleOffset;
        float endPosY = mTitleOffset;

        String progressText = String.valueOf(progress);

        float progressWidth = mProgressPaint.measureText(progressText);
        float progressFontHeight = -(mProgressPaint.descent() + mProgressPaint.ascent());

        mTitlePaint.setColor(mEnabledStyle ? mTitleColor : mTitleDisabledColor);
        canvas.drawText(title, (getWidth() - titleWidth) / 2, getHeight() - titleFontHeight, mTitlePaint);

        // Sets the baseline for the progress number: the progress fraction is mapped onto the span
        // upward from startPosY, then half the font height is added so the text is centered on
        // that level.
        float height = startPosY - ((startPosY - endPosY) / (max - min)) * (progress - min) + progressFontHeight / 2;

        if (mEnabledStyle) {
            canvas.drawText(progressText, (getWidth() - progressWidth) / 2, height, mProgressPaint);

            // The frame is three times the width of "100" and four font heights tall; its bottom
            // lies (frameHeight - fontHeight) / 2 below the baseline, which puts the frame's
            // center on the text's center.
            float bgRectWidth = mProgressPaint.measureText("100") * 3;
            float bgRectHeight = progressFontHeight * 4;
            mFocusRect.left = (int) (getWidth() - bgRectWidth) / 2;
            mFocusRect.bottom = (int) (height + (bgRectHeight - progressFontHeight) / 2);
            mFocusRect.right = (int) (mFocusRect.left + bgRectWidth);
            mFocusRect.top = (int) (mFocusRect.bottom - bgRectHeight);

            npd.setBounds(mFocusRect);
            npd.draw(canvas);
        }

        for (int i = 0; i < lineCount; i++) {
            float startPosX = (getWidth() - mShortLineLength) / 2;
            float stopPosX = startPosX + mShortLineLength;

            // Integer test for the midpoint tick, which is drawn long; with range 100 and 20
            // lines, (i + 1) * 100 / 20 equals 50 only at i = 9.
            if ((i + 1) * (max - min) / lineCount == (max - min) / 2) {
                startPosX = (getWidth() - mLongLineLength) / 2;
                stopPosX = startPosX + mLongLineLength;
            }

            // The first pass also draws an extra baseline tick at startPosY, so lineCount + 1
            // lines are drawn; it takes the reached color unless progress equals min.
            if (i == 0) {
                mPaint.setColor(progress == min ? mEnabledStyle ? mUnReachColor : mUnReachDisabledColor :
                        mReachColor);

                //确保中央进度值和线条不重叠
                if (!mEnabledStyle || !(startPosY <= mFocusRect.bottom - bgTolerance) ||
                        !(startPosY >= mFocusRect.top + bgTolerance)) {
                    canvas.drawLine(startPosX, startPosY, stopPosX, startPosY, mPaint);
                }
            }

            // Tick i sits (i + 1) steps of (startPosY - endPosY) / lineCount above the baseline,
            // so the last tick lands exactly on endPosY.
            float posY = (startPosY) - (i + 1) * (startPosY - endPosY) / lineCount;

            //确保中央进度值和线条不重叠
            if (!mEnabledStyle || !(posY <= mFocusRect.bottom - bgTolerance)
                    || !(posY >= mFocusRect.top + bgTolerance)) {

                // Ticks above maxReach use the unreached color for the current style; the others
                // use the reached color.
                mPaint.setColor(i + 1 > maxReach ? mEnabledStyle ? mUnReachColor : mUnReachDisabledColor :
                        mReachColor);

                canvas.drawLine(startPosX, posY, stopPosX, posY, mPaint);
            }
        }
    }

    /* 进度值 */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // A value outside min..max is ignored without notice, and the old progress is kept.
        if (progress >= min && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    /* 最大值 */
    public int getMax() {
        return max;
    }

    /* 最小值 */
    public int getMin() {
        return min;
    }

    /* 横线总数 */
    public int getLineCount() {
        return lineCount;
    }

    /* 设置相关属性 */
    public void setMax(int max) {
        // Stored without a redraw and without re-checking the current progress; set the range
        // before calling setProgress so its check uses the new bounds.
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    /* 标题 */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /* 样式(禁用\启用) */
    public void setEnabledMode(boolean isEnabled) {
        // Only stores the style; the view shows it after its next invalidation.
        this.mEnabledStyle = isEnabled;
    }

}
