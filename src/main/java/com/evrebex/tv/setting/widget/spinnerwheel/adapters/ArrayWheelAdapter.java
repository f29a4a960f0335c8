package com.evrebex.tv.setting.widget.spinnerwheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows its element's toString.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, 0, 0);
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mItems[index].toString();
    }
}
