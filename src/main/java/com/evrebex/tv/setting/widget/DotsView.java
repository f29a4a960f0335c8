/*
 * Draws a horizontal row of equally spaced round indicator dots. One dot is painted in the
 * highlight color and the rest in the off color. The constructors set the colors and radius from
 * XML attributes or defaults, onMeasure records the view size, and onDraw lays the dots out from
 * the count and focus index stored by setDotsNumAndFocus. Nothing is drawn until the view has a
 * positive width and height and the count is above one.
 */
package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evrebex.tv.setting.R;

/**
 * 指示点的绘制
 */
public class DotsView extends View {
    private static final String TAG = "DotsView";
    // 默认的转动点颜色
    private final int defOnColor = Color.rgb(255, 255, 255);
    // 默认的非转动点颜色
    private final int defOffColor = Color.rgb(128, 128, 128);

    // 转动点的默认颜色
    private int mOnColor;
    // 非转动点的默认颜色
    private int mOffColor;
    // 指示点的个数
    private int mDotsNum;
    // 转动点的位置
    private int mFocusDot;
    // 点半径
    private float mRadius;
    // 画笔
    private Paint mPaint;
    // 本View的宽度
    private int mWidth;
    // 本View的长度
    private int mHeight;
    // 当前绘制点的横坐标
    private float mDotsPosX;
    private float mDotsPosY;
    private Context mcontext;

    public DotsView(Context context) {
        super(context);
        mcontext = context;
        // 设置默认值
        mOnColor = defOnColor;
        mOffColor = defOffColor;
        // Only this constructor takes the radius from a dimension resource; the XML path falls
        // back to 5 pixels when the attribute is absent.
        mRadius = mcontext.getResources().getDimensionPixelSize(R.dimen.p8);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public DotsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotsView, defStyle, 0);
        mOnColor = a.getColor(R.styleable.DotsView_DotsOnColor, defOnColor);
        mOffColor = a.getColor(R.styleable.DotsView_DotsOffColor, defOffColor);
        mRadius = a.getDimension(R.styleable.DotsView_DotsRadius, 5f);
        a.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // getDefaultSize returns the layout parameter value only under an UNSPECIFIED spec; under
        // EXACTLY or AT_MOST it returns the spec size instead.
        mWidth = getDefaultSize(lp.width, widthMeasureSpec);
        mHeight = getDefaultSize(lp.height, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画板有效化的断言
        if (mWidth > 0 && mHeight > 0) {
            // 转动点个数大于1的情况下才进行绘制
            if (mDotsNum > 1) {
                float mOffset = getResources().getDimension(
                        R.dimen.p30);
                // 计算出转动点起始位置
                mDotsPosX = (int) ((mWidth - (mDotsNum - 1) * mOffset) / 2.0f);
                for (int i = 1; i <= mDotsNum; i++) {

                    Log.d(TAG, "--------------  mWidth = " + mWidth
                            + "----- offset = " + mOffset
                            + "----------- mDotsPosX = " + mDotsPosX);

                    mDotsPosY = mHeight * 2.0f / 5.0f;
                    // Dot positions are 1-based, so a focus of 0 or above the count highlights no
                    // dot.
                    if (mFocusDot == i) {
                        mPaint.setColor(mOnColor);
                    } else {
                        mPaint.setColor(mOffColor);
                    }
                    // 绘制点
                    canvas.drawCircle(mDotsPosX, mDotsPosY, mRadius, mPaint);
                    mDotsPosX += mOffset;
                    mPaint.setAntiAlias(true);
                }
            }
        }
    }

    /**
     * 重置指示点的个数，及指示点目前聚焦的位置
     *
     * @param dotsNum
     * @param focus
     */
    public void setDotsNumAndFocus(int dotsNum, int focus) {
        // Only stores the values; the dots change on the next draw pass.
        mDotsNum = dotsNum;
        mFocusDot = focus;
    }
}
