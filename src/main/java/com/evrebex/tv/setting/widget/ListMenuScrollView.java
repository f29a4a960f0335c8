package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical scrolling list of menu rows. A focus bar view, kept outside the list, is moved and
 * sized to lie under the focused row.
 */
public class ListMenuScrollView extends ScrollView {

    private LinearLayout mContainer;
    private View mLockBgView;
    // Index of the row focused last
    private int mCurFocusId = 0;

    private Runnable mSyncRunnable = new Runnable() {
        @Override
        public void run() {
            syncLockBg();
        }
    };

    public ListMenuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        super.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Scrolls at once, so the bar can follow right after a focus move.
        setSmoothScrollingEnabled(false);
    }

    /**
     * Adds a row at the end of the list.
     */
    @Override
    public void addView(View child) {
        mContainer.addView(child);
    }

    public void setLockBgView(View view) {
        mLockBgView = view;
    }

    /**
     * @return index of the row that was focused last
     */
    public int getCurFocusId() {
        return mCurFocusId;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        mCurFocusId = mContainer.indexOfChild(mContainer.getFocusedChild());
        removeCallbacks(mSyncRunnable);
        post(mSyncRunnable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A row may change its height when it is selected.
        syncLockBg();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        syncLockBg();
    }

    private void syncLockBg() {
        View row = mContainer.getFocusedChild();
        if (mLockBgView == null || row == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mLockBgView.getLayoutParams();
        if (lp.height != row.getHeight()) {
            lp.height = row.getHeight();
            mLockBgView.setLayoutParams(lp);
        }
        int[] rowPos = new int[2];
        int[] bgPos = new int[2];
        row.getLocationInWindow(rowPos);
        mLockBgView.getLocationInWindow(bgPos);
        mLockBgView.setTranslationY(mLockBgView.getTranslationY() + rowPos[1] - bgPos[1]);
    }
}
