/*
 * Provides a focus frame view, drawn with the nine-patch focus background, that is moved and
 * resized over a target rectangle. Its size comes only from windowWidth and windowHeight, which
 * onMeasure applies whatever the parent's constraints. scrollTo grows the target rectangle by the
 * nine-patch stroke width, then either jumps there or animates position and both size properties
 * together, requesting a layout each frame so the new size is measured. A listener set beforehand
 * receives the animation set's events.
 */
package com.evrebex.tv.setting.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evrebex.tv.setting.R;

/**
 * 浮窗View, 框的绘制
 */
public class FloatWindowView extends View {
    private int windowHeight; // Window高度
    private int windowWidth;  // Window宽度
    private float m9PatchStrokeWidth; // 九宫格边框宽度
    private Animator.AnimatorListener      mAnimatorListener;

    public FloatWindowView(Context context) {
        this(context, null);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置背景
        setBackgroundResource(R.drawable.item_focus_bg);
        m9PatchStrokeWidth = getResources().getDimension(R.dimen.p15);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(windowWidth, windowHeight);
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.mAnimatorListener = animatorListener;
    }

    /**
     * 移动到指定位置
     * @param x x坐标
     * @param y y坐标
     * @param w 宽度
     * @param h 高度
     * @param needAnim 是否需要动画
     */
    public void scrollTo(float x , float y , int w , int h , boolean needAnim){

        // Centers the frame border on the target's edges; with a 15 px stroke, a target at (100,
        // 200) sized 300x150 becomes (92.5, 192.5) sized 315x165.
        x = x - m9PatchStrokeWidth / 2;
        y = y - m9PatchStrokeWidth / 2;
        w = w + (int)m9PatchStrokeWidth;
        h = h + (int)m9PatchStrokeWidth;

        // 是否需要添加动画
        if (needAnim) {
            long duration = 200l;
            // 设置动画时间，可以自行进行设置
            ObjectAnimator mXObjectAnimator = ObjectAnimator.ofFloat(this , "x" , getX() , x);
            mXObjectAnimator.setDuration(duration);
            mXObjectAnimator.setInterpolator(new LinearInterpolator());
            ObjectAnimator mYObjectAnimator  = ObjectAnimator.ofFloat(this , "y" , getY() ,y);
            mYObjectAnimator.setDuration(duration);
            mYObjectAnimator.setInterpolator(new LinearInterpolator());
            // The property names resolve by reflection to getWindowWidth/setWindowWidth and
            // getWindowHeight/setWindowHeight, so renaming those methods stops the size animation.
            ObjectAnimator mWidthAnimator = ObjectAnimator.ofInt(this , "windowWidth" , getWindowWidth() , w);
            mWidthAnimator.setDuration(duration);
            mWidthAnimator.setInterpolator(new LinearInterpolator());
            ObjectAnimator mHeightAnimator = ObjectAnimator.ofInt(this , "windowHeight" , getWindowHeight() , h);
            mHeightAnimator.setDuration(duration);
            mHeightAnimator.setInterpolator(new LinearInterpolator());
            // All four animators share the same duration and interpolator, so one update listener
            // on the X animator is enough to re-layout each frame with the current width and
            // height.
            mXObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 更新视图状态
                    requestLayout();
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(mXObjectAnimator).with(mYObjectAnimator).with(mWidthAnimator).with(mHeightAnimator);
            // The listener is attached to the whole set, so it hears the start and end of the full
            // move rather than of each animator.
            if (mAnimatorListener != null) {
                animatorSet.addListener(mAnimatorListener);
            }
            animatorSet.start();
        } else {
            setX(x);
            setY(y);
            setWindowWidth(w);
            setWindowHeight(h);
            // Needed because changing the stored size alone does not start a new measure pass.
            requestLayout();
        }
    }
}
