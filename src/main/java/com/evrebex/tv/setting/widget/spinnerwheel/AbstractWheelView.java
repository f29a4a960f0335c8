/*
 * Reads the row count and the selection divider from the layout's AbstractWheelView attributes
 * into the fields that subclasses draw from. The row count goes into the base class's
 * mVisibleItems, and the divider into a field here. Changing the divider redraws at once.
 */
package com.evrebex.tv.setting.widget.spinnerwheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.evrebex.tv.setting.R;

/**
 * Wheel with a selection divider around the current item. The layout may set visibleItems
 * (default 1) and selectionDivider.
 */
public abstract class AbstractWheelView extends AbstractWheel {

    private Drawable mSelectionDivider;

    public AbstractWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelView);
        // Replaces the base class's default with the attribute's value, falling back to 1 when the
        // layout sets none.
        mVisibleItems = a.getInt(R.styleable.AbstractWheelView_visibleItems, 1);
        // Null when the layout sets no divider; WheelVerticalView then draws no lines.
        mSelectionDivider = a.getDrawable(R.styleable.AbstractWheelView_selectionDivider);
        // Gives the TypedArray back to the system; nothing may read from it after this.
        a.recycle();
    }

    public Drawable getSelectionDivider() {
        return mSelectionDivider;
    }

    public void setSelectionDivider(Drawable selectionDivider) {
        mSelectionDivider = selectionDivider;
        invalidate();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }
}
