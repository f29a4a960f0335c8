package com.evrebex.tv.setting.widget.spinnerwheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.evrebex.tv.setting.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheels: holds the adapter, the current item, the number of visible items and the
 * scrolling listeners. The owner moves the wheel (there is no touch scrolling). An animated move
 * changes the current item at once and slides the items into place; listeners hear
 * onScrollingStarted before the slide and onScrollingFinished after it. A move without animation
 * only redraws and notifies nobody.
 */
public abstract class AbstractWheel extends View {

    // Longer than the spinners' key buffering (100 ms, up to 300 ms), so the value is written
    // before the scroll ends and the refresh that follows reads it back.
    private static final int SCROLL_DURATION = 400;

    protected int mVisibleItems = 1;
    // Distance, in items, between where the current item is drawn and its resting place.
    protected float mScrollOffset;

    private AbstractWheelTextAdapter mViewAdapter;
    private int mCurrentItem;
    private ValueAnimator mScroller;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    // Parent for inflating item views, so they keep their layout_width/height.
    private final FrameLayout mItemsParent;
    // Item views kept per slot (offset from the current item) and rebound on each draw.
    private final SparseArray<View> mItemViews = new SparseArray<View>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsParent = new FrameLayout(context);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mViewAdapter = adapter;
        mItemViews.clear();
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Indexes outside the adapter are ignored. An animated move to the current item does nothing,
     * so listeners that set the wheel again in onScrollingFinished do not loop.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (index < 0 || index >= getItemsCount() || (animated && index == mCurrentItem)) {
            return;
        }
        float from = mScrollOffset + index - mCurrentItem;
        mCurrentItem = index;
        if (!animated) {
            invalidate();
            return;
        }

        // A move during a move continues the same scroll: no second onScrollingStarted.
        if (mScroller != null) {
            mScroller.removeAllListeners();
            mScroller.cancel();
        } else {
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
        mScroller = ValueAnimator.ofFloat(from, 0);
        mScroller.setDuration(SCROLL_DURATION);
        mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mScroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mScroller = null;
                mScrollOffset = 0;
                invalidate();
                for (OnWheelScrollListener listener : mScrollingListeners) {
                    listener.onScrollingFinished(AbstractWheel.this);
                }
            }
        });
        mScroller.start();
    }

    /**
     * Moves one item on (next, index + 1) or back, with animation. Nothing happens at the ends.
     */
    public void setNextItem(boolean next) {
        setCurrentItem(mCurrentItem + (next ? 1 : -1), true);
    }

    /**
     * Only redraws: callers change this from onLayout, and a new layout would undo it.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        invalidate();
    }

    protected int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    /**
     * Item view of the adapter for index, reusing the view last shown in that slot.
     */
    protected View getItemView(int slot, int index) {
        View view = mViewAdapter.getItem(index, mItemViews.get(slot), mItemsParent);
        mItemViews.put(slot, view);
        return view;
    }
}
