package com.evrebex.tv.setting.widget.spinnerwheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over the numbers min..max (both included), each shown with the given format,
 * e.g. "%02d". Item index 0 is min.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int mMinValue;
    private int mMaxValue;
    private String mFormat;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, 0, 0);
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    /**
     * The wheel shows the new range when it is next drawn.
     */
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.format(mFormat, mMinValue + index);
    }
}
