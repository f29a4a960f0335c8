package com.evrebex.tv.setting.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row (or column) of items that keeps the focused item at a fixed position: when an item takes
 * the focus, the content scrolls until the item starts at the lock position. Focus that comes in
 * from outside lands on the locked item, the one focused last.
 */
public class FocusLockLayout extends LinearLayout {

    /**
     * Told about every child of this layout that takes the focus.
     */
    public interface OnFocusListener {
        void onViewFocused(View view);
    }

    private List<OnFocusListener> mFocusListeners = new ArrayList<OnFocusListener>();
    // Distance from the content start at which the focused child is kept
    private int mLockPosition;
    // Index of the locked child
    private int mLockChild = -1;
    private boolean mBringFocusedToFront;
    // Id of the view inside each child whose edge is aligned, NO_ID for the child itself
    private int mRealChildId = View.NO_ID;
    private ObjectAnimator mScrollAnimator;

    private Runnable mLockRunnable = new Runnable() {
        @Override
        public void run() {
            View child = getChildAt(mLockChild);
            if (child == null) {
                return;
            }
            boolean horizontal = getOrientation() == HORIZONTAL;
            int target = startOf(child, horizontal)
                    - (horizontal ? getPaddingLeft() : getPaddingTop()) - mLockPosition;
            if (mScrollAnimator != null) {
                mScrollAnimator.cancel();
            }
            mScrollAnimator = horizontal ? ObjectAnimator.ofInt(FocusLockLayout.this, "scrollX", getScrollX(), target)
                    : ObjectAnimator.ofInt(FocusLockLayout.this, "scrollY", getScrollY(), target);
            mScrollAnimator.setDuration(200);
            mScrollAnimator.start();
        }
    };

    public FocusLockLayout(Context context) {
        super(context);
    }

    public FocusLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockPosition(int lockPosition) {
        mLockPosition = lockPosition;
    }

    public int getLockPosition() {
        return mLockPosition;
    }

    public void addOnFocusListener(OnFocusListener listener) {
        mFocusListeners.add(listener);
    }

    /**
     * @param index child that is locked until a child takes the focus
     */
    public void setDefLockChild(int index) {
        mLockChild = index;
    }

    /**
     * @param bringToFront draw the focused child over its neighbours
     */
    public void setBringFocusedToFront(boolean bringToFront) {
        mBringFocusedToFront = bringToFront;
        setChildrenDrawingOrderEnabled(bringToFront);
    }

    /**
     * @param id id of the view inside each child that is aligned to the lock position
     */
    public void setRealChildId(int id) {
        mRealChildId = id;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured without limit along the orientation, so items past the edge keep
        // their size and can be scrolled in.
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (getOrientation() == HORIZONTAL) {
            super.onMeasure(free, heightMeasureSpec);
            setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, free);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        mLockChild = indexOfChild(child);
        // Scrolls once the children are laid out.
        removeCallbacks(mLockRunnable);
        post(mLockRunnable);
        invalidate();
        for (OnFocusListener listener : mFocusListeners) {
            listener.onViewFocused(child);
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // From outside, only the locked child can be reached.
        View locked = getChildAt(mLockChild);
        if (!hasFocus() && locked != null && locked.getVisibility() == VISIBLE) {
            locked.addFocusables(views, direction, focusableMode);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The focused child is drawn last; the others keep their order.
        int focused = indexOfChild(getFocusedChild());
        if (focused < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        return i >= focused ? i + 1 : i;
    }

    /**
     * Start of the child's real view (or of the child) in this layout's content.
     */
    private int startOf(View child, boolean horizontal) {
        int start = horizontal ? child.getLeft() : child.getTop();
        for (View v = child.findViewById(mRealChildId); v != null && v != child; v = (View) v.getParent()) {
            start += horizontal ? v.getLeft() : v.getTop();
        }
        return start;
    }
}
