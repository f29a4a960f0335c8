package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrebex.tv.setting.R;

/**
 * Column of no-signal tips, one line per item of a string array.
 */
public class ProwiseTipsLinearLayout extends LinearLayout {

    public ProwiseTipsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the shown tips with the items of the array.
     */
    public void setTips(int arrayRes) {
        removeAllViews();
        for (String tip : getResources().getStringArray(arrayRes)) {
            TextView line = new TextView(getContext());
            line.setText(tip);
            line.setTextColor(getResources().getColor(R.color.white));
            line.setTextSize(20);
            addView(line);
        }
    }
}
