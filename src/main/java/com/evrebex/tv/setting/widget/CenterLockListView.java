package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evrebex.tv.setting.widget.swipelistview.SwipeListView;

/**
 * The channel list. It adds nothing to SwipeListView: ChannelListFragment moves the selection
 * and keeps the row offsets itself (setSelection, setSelectionFromTop).
 */
public class CenterLockListView extends SwipeListView {

    public CenterLockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
