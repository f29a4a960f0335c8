package com.evrebex.tv.setting.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;

/**
 * Scroll view that rolls its text from the top to the end by itself, for text longer than the
 * view.
 */
public class AutoScrollView extends ScrollView {

    private ObjectAnimator mScrollAnimator;
    private int mDuration;

    // The new text is measured on the next layout, so the range is taken after it.
    private Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            int range = getChildCount() > 0 ? getChildAt(0).getHeight() - getHeight() : 0;
            if (range > 0) {
                mScrollAnimator = ObjectAnimator.ofInt(AutoScrollView.this, "scrollY", 0, range);
                mScrollAnimator.setInterpolator(new LinearInterpolator());
                mScrollAnimator.setDuration(mDuration);
                mScrollAnimator.start();
            }
        }
    };

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Goes back to the top and scrolls to the end of the content in the given time.
     *
     * @param duration time in ms for the whole way
     */
    public void startScroll(int duration) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        removeCallbacks(mStartRunnable);
        scrollTo(0, 0);
        mDuration = duration;
        post(mStartRunnable);
    }
}
