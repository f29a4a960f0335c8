package com.evrebex.tv.setting.menuitem;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrebex.tv.setting.R;

/**
 * The button container is a container that override the AComponent. It provide
 * a string resource id for the text. It is a style to trigger a function.
 * There have no value bind in this container.
 * <p>
 * You have to override following functions: 1. getTitle 2. getStatus
 */
public abstract class CTextButton extends AItem<Boolean> implements View.OnClickListener {

    // customed delay time, used to buffer continuous key down events.
    private int triggerTime;
    // Runnable action, when user press the UI buttons
    private Runnable action = new Runnable() {
        @Override
        public void run() {
            // Always writes true. The button holds no state, so the value only signals a press.
            onSetValue(true);
        }
    };
    private TextView titleView;

    public CTextButton(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.menu_item_text, this, true);
        titleView = (TextView) findViewById(R.id.textView_menuItemTextTitle);

        // Zero means a press writes at once.
        triggerTime = 0;
        setOnClickListener(this);
    }

    /**
     * When a button container onShow, set its title.
     */
    @Override
    public void onShow() {
        // The title is set before super.onShow loads itemValue, which this class never reads.
        titleView.setText(getTitle());
        super.onShow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // right key, center key, enter key
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Left is not handled here and goes to the parent along with the other keys.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                onSelectKey();
                break;
            default:
                // other keys are handled by the parent class
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * When press center key, do this handler
     */
    public void onSelectKey() {
        // delay the action if a trigger time is set
        if (triggerTime > 0) {
            // Presses within the delay collapse into a single onSetValue(true).
            removeCallbacks(action);
            postDelayed(action, triggerTime);
        } else {
            onSetValue(true);
        }
    }

    @Override
    public void updateView(Boolean data) {
        // set disable or enable
        ITEM_STATUS status = getStatus();
        // data is ignored and only the status is applied. HIDE leaves focusability and colour
        // unchanged.
        if (status == ITEM_STATUS.DISABLE) {
            setFocusable(false);
            titleView.setTextColor(mContext.getResources().getColor(R.color.text_color_disable));
        } else if (status == ITEM_STATUS.ENABLE) {
            setFocusable(true);
            titleView.setTextColor(mContext.getResources().getColor(R.color.text_color_enable));
        }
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
    public void onReset() {

    }

    /**
     * set new title for button
     * @param id    int id
     * @param title title text
     */
    public void setTitle(int id, String title) {
        // -1 means no string resource. A non-null title is applied last and wins.
        if (id != -1) {
            this.titleView.setText(id);
        }
        if (title != null) {
            this.titleView.setText(title);
        }
    }

}
