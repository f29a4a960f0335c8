package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.tv.setting.R;

/**
 * Shortcut box: an icon, the current option and one dot per option with the current one lit.
 */
public class ShortcutView extends FrameLayout {

    private ImageView mIconView;
    private TextView mTextView;
    private DotsView mDotsView;

    public ShortcutView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.shortcut_item_view, this, true);
        mIconView = (ImageView) findViewById(R.id.shortTip_imageview);
        mTextView = (TextView) findViewById(R.id.shortTip_textview);
        mDotsView = (DotsView) findViewById(R.id.shortTip_dot);
    }

    public void setShortcutText(String text) {
        mTextView.setText(text);
    }

    public void setIconView(int resId) {
        mIconView.setImageResource(resId);
    }

    /**
     * @param total   number of options
     * @param current one-based position of the current option
     */
    public void setDotsView(int total, int current) {
        mDotsView.setDotsNumAndFocus(total, current);
        mDotsView.invalidate();
    }
}
