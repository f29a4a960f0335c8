/*
 * Single-line text view bound to one EPG event, with white centered text. setBackground switches
 * between the highlighted and normal looks. isFocused always returns true, so the marquee can
 * scroll without real focus.
 */
package com.evrebex.tv.setting.widget.EPG;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.evrebex.tv.api.aidl.EntityEpgEvent;
import com.evrebex.tv.setting.R;

/**
 * 显示单个EPG节目的文本控件，isFocused()始终返回true
 */

public class EPGTextView extends TextView{
    private EntityEpgEvent epgEvent;

    public EPGTextView(Context context) {
        super(context);
    }

    public EPGTextView(Context context, EntityEpgEvent epgEvent) {
        super(context);
        this.epgEvent = epgEvent;
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        // Text size is in raw pixels taken from a dimension resource.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.p33));
        setTextColor(Color.WHITE);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setCompoundDrawablePadding(10);
    }


    public EPGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EPGTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 改变文本背景
     * @param isSelected true:选中状态；false:普通状态
     */
    public void setBackground(boolean isSelected) {
        if (isSelected) {
            setBackgroundResource(R.drawable.epg_bg_focus);
            setTextColor(Color.YELLOW);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setBackgroundResource(R.drawable.epg_bg_general);
            setTextColor(Color.WHITE);
            setEllipsize(null);
        }
    }

    public String getShowTitle() {
        return epgEvent!=null?epgEvent.name:null;
    }

    public EntityEpgEvent getEpgEvent() {
        return epgEvent;
    }

    /**
     * Smaller bottom-aligned text on a transparent background. A later setBackground call replaces
     * the transparent background.
     */
    public void setTimeLineStyle() {
        setGravity(Gravity.BOTTOM);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.p15));
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
