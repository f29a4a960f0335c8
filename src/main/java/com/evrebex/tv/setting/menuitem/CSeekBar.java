package com.evrebex.tv.setting.menuitem;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.widget.NumberProgressBar;

/**
 * The seek bar container is a container that shows a title and a number
 * progress bar. Its value is changed with the left and right keys.
 * <p>
 * You have to override following functions: 1. getTitle 2. getStatus
 * 3. getMinValue / getMaxValue
 */
public abstract class CSeekBar extends AItem<Integer> {

    private TextView titleView;
    private NumberProgressBar mSeekBar;

    // Minimum value
    private int min;
    // traget for delay to do any work
    private int triggerTime = 0; // ms
    // Maximum value
    private int max;
    // Runnable action, when user press the UI buttons
    private Runnable action = new Runnable() {

        @Override
        public void run() {
            // Writes the value held when the delay expires, not the one at the key press. A burst
            // of steps therefore gives a single write of the final value.
            onSetValue(itemValue);
        }
    };

    public CSeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.menu_item_seekbar, this, true);

        titleView = (TextView) findViewById(R.id.textView_menuItemSeekBarTitle);
        mSeekBar = (NumberProgressBar) findViewById(R.id.seekBar_menuItem);
        // Both are abstract and called from this constructor, before subclass fields are
        // initialized. The range is fixed here and never re-read.
        min = this.getMinValue();
        max = this.getMaxValue();

        mSeekBar.setMax(max);
        mSeekBar.setMin(min);

        // Zero writes each step through at once. A positive value set through setTriggerTime
        // defers the write.
        triggerTime = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // left key
            case KeyEvent.KEYCODE_DPAD_LEFT:
                onLeftKey();
                break;
            // right key
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onRightKey();
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * When press left key, do this handler
     */
    public void onLeftKey() {
        // Clamped: at min the key is consumed but nothing changes. itemValue must be non-null,
        // which holds once onShow has run.
        if (this.itemValue > min) {
            // Decrease the value
            this.itemValue--;

            this.updateView(itemValue);
            if (triggerTime > 0) {
                // Restarts the delay on every step. With a trigger time of 200 ms and presses
                // every 100 ms, onSetValue runs once, 200 ms after the last press.
                removeCallbacks(action);
                postDelayed(action, triggerTime);
            } else {
                this.onSetValue(itemValue);// set value will trigger refresh value, keep
                // the data synchronous
            }

        }

    }

    /**
     * When press right key, do this handler
     */
    public void onRightKey() {
        // Mirrors onLeftKey and is clamped at max.
        if (this.itemValue < max) {
            // Increase the value
            this.itemValue++;

            this.updateView(itemValue);
            if (triggerTime > 0) {
                removeCallbacks(action);
                postDelayed(action, triggerTime);
            } else {
                this.onSetValue(itemValue);// set value will trigger refresh value, keep
                // the data synchronous
            }
        }

    }

    @Override
    public void updateView(Integer data) {
        if (data != null) {
            this.itemValue = data;
            mSeekBar.setProgress(data);
            // if min value is negative, call[setText] to update text of progress
            if (min < 0) {
                if (data > 0) {
                    mSeekBar.setText("+" + data);
                } else {
                    mSeekBar.setText(data.toString());
                }
            }

            // HIDE changes neither focusability nor colour here.
            ITEM_STATUS status = getStatus();
            if (status == ITEM_STATUS.DISABLE) {
                setFocusable(false);
                titleView.setTextColor(mContext.getResources().getColor(R.color.text_color_disable));
            } else if (status == ITEM_STATUS.ENABLE) {
                setFocusable(true);
                titleView.setTextColor(mContext.getResources().getColor(R.color.text_color_enable));
            }

        }
    }

    public abstract int getMinValue();

    public abstract int getMaxValue();

    @Override
    public void onShow() {
        super.onShow();
        // Each show starts from the unselected style.
        setDefaultStyle();
        titleView.setText(getTitle());
    }

    /**
     * Set trigger time
     *
     * @param triggerTime time
     */
    public void setTriggerTime(int triggerTime) {
        this.triggerTime = triggerTime;
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        // getGridItemColor returns a colour resource id, which the next line resolves.
        int colorParent = TvFragmentManager.getInstance().getGridItemColor();
        colorParent = getResources().getColor(colorParent);
        int colorLight = getResources().getColor(R.color.item_seekBar_light);
        getResources().getColor(R.color.item_seekBar_dark);
        if (selected) {
            mSeekBar.setProgressTextColor(colorParent);
            mSeekBar.setReachedBarHeight(getResources().getDimension(R.dimen.p6));
            mSeekBar.setUnreachedBarHeight(getResources().getDimension(R.dimen.p6));

            mSeekBar.setVernierBgColor(colorLight);
        } else {
            setDefaultStyle();
        }

        super.onSelectionChanged(selected);
    }

    /**
     * Apply the default (unselected) style to the seek bar
     */
    private void setDefaultStyle() {
        int colorParent = TvFragmentManager.getInstance().getGridItemColor();
        colorParent = getResources().getColor(colorParent);
        int colorLight = getResources().getColor(R.color.item_seekBar_light);
        mSeekBar.setProgressTextColor(Color.WHITE);
        mSeekBar.setReachedBarColor(colorParent);
        mSeekBar.setUnreachedBarColor(colorLight);
        mSeekBar.setVernierBgColor(colorParent);
        mSeekBar.setReachedBarHeight(getResources().getDimension(R.dimen.p3));
        mSeekBar.setUnreachedBarHeight(getResources().getDimension(R.dimen.p3));
    }
}
