package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical column of the main menu sections. The section that holds the focus is scrolled to the
 * top.
 */
public class MainMenuScrollView extends FocusLockLayout {

    public MainMenuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
