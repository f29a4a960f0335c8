package com.evrebex.tv.setting.menuitem;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.widget.CustomSwitch;

/**
 * The switch container is a container that shows a title and a switch. Its value is
 * toggled with the left, right, center and enter keys.
 * <p>
 * You have to override following functions:
 * 1. getTitle
 * 2. getStatus
 */
public abstract class CSwitch extends AItem<Boolean> {

    private TextView titleView;
    private CustomSwitch switchView;

    // customed delay time, used to buffer continuous key down events.
    private int triggerTime;

    // Runnable action, when user press the UI buttons
    private Runnable action = new Runnable() {

        @Override
        public void run() {
            // Writes the value current when the delay expires, then notifies the listener, which
            // must be set.
            onSetValue(itemValue);
            // Notify data has been updated
            mNotifyListener.onNotifyRefresh();
        }
    };

    public CSwitch(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.menu_item_switch, this, true);
        titleView = (TextView) findViewById(R.id.textView_menuItemSwitchTitle);
        switchView = (CustomSwitch) findViewById(R.id.switch_menuItem);
        // Default 100 ms delay to buffer quick presses.
        triggerTime = 100;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Only the first event of a held key toggles. Repeats are consumed but ignored, so
                // holding the key does not flip the switch back and forth.
                if (event.getRepeatCount() == 0) {
                    onSelectKey();
                }
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * When press center key, do this handler
     */
    public void onSelectKey() {

        itemValue = !itemValue;

        updateView(itemValue);

        // Zero or negative writes at once. A positive delay coalesces presses: two presses within
        // 100 ms toggle on and back off, and the single write carries the final value.
        if (triggerTime > 0) {
            removeCallbacks(action);
            postDelayed(action, triggerTime);
        } else {
            this.onSetValue(itemValue);
            // Notify data has been updated
            mNotifyListener.onNotifyRefresh();
        }
    }

    @Override
    public void updateView(Boolean data) {

        if (null != data) {
            this.itemValue = data;
            switchView.setChecked(data);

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

    @Override
    public void onShow() {
        // Loads itemValue before any key can toggle it.
        super.onShow();

        // Set style for switch-button
        setDefaultStyle();

        titleView.setText(getTitle());
    }

    /**
     * Set default style for switch
     */
    private void setDefaultStyle() {
        // The colour resource id is resolved on the next line.
        int parentColor = TvFragmentManager.getInstance().getGridItemColor();
        parentColor = getResources().getColor(parentColor);
        switchView.setOnBgColor(parentColor);
        switchView.setTextColor(Color.WHITE);
        switchView.setMaskColor(Color.WHITE);
        switchView.setTextFakeBold(false);
    }

    /**
     * Set trigger time
     *
     * @param triggerTime time
     */
    public void setTriggerTime(int triggerTime) {
        this.triggerTime = triggerTime;
    }

}
