package com.evrebex.tv.setting.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.evrebex.tv.setting.R;

/**
 * List whose rows hold a back view (id back) under a front view (id front). Opening a row shows
 * its back view and slides the front view left by the back view's width; closing slides the front
 * back and hides the back view. The owner opens and closes rows by position; there is no touch
 * swiping. Adapters call recycle from getView so reused rows show their position's state.
 */
public class SwipeListView extends ListView {

    // Action reported to onStartOpen: the row opens to reveal its back view.
    private static final int SWIPE_ACTION_REVEAL = 0;
    private static final int ANIMATION_TIME = 200;

    private final SparseBooleanArray mOpenedItems = new SparseBooleanArray();
    private SwipeListViewListener mSwipeListViewListener;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        mSwipeListViewListener = listener;
    }

    public boolean isItemOpened(int position) {
        return mOpenedItems.get(position);
    }

    /**
     * Opens the row at position. The listener hears onStartOpen and onOpened.
     */
    public void swipeItem(int position) {
        if (mOpenedItems.get(position)) {
            return;
        }
        if (mSwipeListViewListener != null) {
            mSwipeListViewListener.onStartOpen(position, SWIPE_ACTION_REVEAL, false);
        }
        mOpenedItems.put(position, true);
        showRowState(position);
        if (mSwipeListViewListener != null) {
            mSwipeListViewListener.onOpened(position, false);
        }
    }

    /**
     * Closes the row at position if it is open. The listener hears onStartClose now and onClosed
     * once the caller has returned, as after a slide: ChannelListFragment acts between the two.
     */
    public void closeItem(final int position) {
        if (!mOpenedItems.get(position)) {
            return;
        }
        if (mSwipeListViewListener != null) {
            mSwipeListViewListener.onStartClose(position, false);
        }
        mOpenedItems.delete(position);
        showRowState(position);
        post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeListViewListener != null) {
                    mSwipeListViewListener.onClosed(position, false);
                }
            }
        });
    }

    /**
     * Puts a row view that now shows position into that position's open or closed state.
     */
    public void recycle(View convertView, int position) {
        setRowOpened(convertView, mOpenedItems.get(position), false);
    }

    private void showRowState(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row != null) {
            setRowOpened(row, mOpenedItems.get(position), true);
        }
    }

    private void setRowOpened(View row, boolean opened, boolean animate) {
        View front = row.findViewById(R.id.front);
        View back = row.findViewById(R.id.back);
        back.setVisibility(opened ? VISIBLE : GONE);
        float x = 0;
        if (opened) {
            // The back view may not have been laid out yet, so it is measured here.
            back.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY), 0,
                    back.getLayoutParams().width), MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
            x = -back.getMeasuredWidth();
        }
        front.animate().cancel();
        if (animate) {
            front.animate().translationX(x).setDuration(ANIMATION_TIME);
        } else {
            front.setTranslationX(x);
        }
    }
}
