package com.evrebex.tv.setting.widget.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items show a text. Each item is inflated from the item resource, which
 * must be set before the wheel draws, and its text goes to the view with the item text id (the
 * item root itself when that id is 0).
 */
public abstract class AbstractWheelTextAdapter {

    private LayoutInflater mInflater;
    private int mItemResourceId;
    private int mItemTextResourceId;
    private Typeface mTextTypeface;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        mInflater = LayoutInflater.from(context);
        mItemResourceId = itemResource;
        mItemTextResourceId = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * View for the item at index, reusing convertView when given.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mItemResourceId, parent, false);
        }
        TextView textView = (TextView) (mItemTextResourceId != 0 ? convertView.findViewById(mItemTextResourceId) : convertView);
        textView.setText(getItemText(index));
        if (mTextTypeface != null) {
            textView.setTypeface(mTextTypeface);
        }
        return convertView;
    }

    public void setItemResource(int itemResourceId) {
        mItemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        mItemTextResourceId = itemTextResourceId;
    }

    public void setTextTypeface(Typeface typeface) {
        mTextTypeface = typeface;
    }
}
