package com.evrebex.tv.setting.menuitem;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrebex.tv.setting.R;

/**
 * The radio button container is a container that supported the display of the radio button.
 * <p>
 * You have to override following functions:
 * 1. onGetValue / onSetValue
 * 2. getTitle
 * 3. getStatus
 */
public abstract class CRadioButton extends AItem<Boolean> {

    private TextView titleView;                 // Display title
    private RadioButton radioButtonView;        // Display button

    public CRadioButton(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.menu_item_radiobutton, this, true);
        titleView = (TextView) findViewById(R.id.textView_menuItemRadioButtonTitle);
        radioButtonView = (RadioButton) findViewById(R.id.radioButton_menuItem);
    }

    @Override
    public void onShow() {
        // Loads itemValue before any key can toggle it. The toggle unboxes the value, so it has to
        // be non-null.
        super.onShow();
        titleView.setText(getTitle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // Left key
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:   // Right key
            case KeyEvent.KEYCODE_DPAD_CENTER:  // Center key, Enter key
            case KeyEvent.KEYCODE_ENTER:
                // All four keys toggle, so left and right behave exactly like select. There are no
                // separate left and right hooks to override.
                onSelectKey();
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
        // invert the radio button
        this.itemValue = !this.itemValue;
        // update the view
        updateView(itemValue);
        // set the value, refresh the model
        onSetValue(itemValue);
    }

    @Override
    public void updateView(Boolean data) {
        if (data != null) {
            // Null is ignored. Otherwise itemValue and the button are updated together.
            this.itemValue = data;
            // setValue to data
            this.radioButtonView.setChecked(data);
        }
    }

    /**
     * set new title for radio button
     *
     * @param id    String id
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

    @Override
    public void onReset() {
    }

}
