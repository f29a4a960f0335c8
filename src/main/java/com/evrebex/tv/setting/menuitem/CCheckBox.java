package com.evrebex.tv.setting.menuitem;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrebex.tv.setting.R;

/**
 * The checkbox container is a container that supported the display of the checkbox.
 * <p>
 * You have to override following functions:
 * 1. onGetValue / onSetValue
 * 2. getTitle
 * 3. getStatus
 */
public abstract class CCheckBox extends AItem<Boolean> {

    private TextView titleView;         // Display title
    private CheckBox checkBoxView;      // Display button

    public CCheckBox(Context context) {
        super(context);
        // Attaches the layout to this view, so the findViewById calls below resolve its children.
        LayoutInflater.from(context).inflate(R.layout.menu_item_checkbox, this, true);
        titleView = (TextView) findViewById(R.id.textView_menuItemCheckBoxTitle);
        checkBoxView = (CheckBox) findViewById(R.id.checkBox_menuItem);

    }

    @Override
    public void onShow() {
        // Loads itemValue before any key can toggle it. The toggle unboxes the value, so it has to
        // be non-null when a key arrives.
        super.onShow();
        titleView.setText(getTitle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // Left key
            case KeyEvent.KEYCODE_DPAD_LEFT:
                onLeftKey();
                break;
            // Right key
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onRightKey();
                break;
            // Center key, Enter key
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                onSelectKey();
                break;
            default:
                // Every other key goes to the parent handler and its result is returned. The keys
                // handled above always report consumed.
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * When press left key, do this handler
     */
    public void onLeftKey() {
        // Left and right both toggle, the same as select. Subclasses can override them separately.
        onSelectKey();
    }

    /**
     * When press right key, do this handler
     */
    public void onRightKey() {
        onSelectKey();
    }

    /**
     * When press center key, do this handler
     */
    public void onSelectKey() {
        // reverse the checkbox
        itemValue = !itemValue;
        // update the view
        updateView(itemValue);
        // set the value, refresh the model
        onSetValue(itemValue);
    }

    @Override
    public void updateView(Boolean data) {
        // A null value leaves both the checkbox and itemValue unchanged.
        if (data != null) {
            this.checkBoxView.setChecked(data);
            this.itemValue = data;
        }
    }

    /**
     * set new title for checkbox
     *
     * @param id    String id
     * @param title Title text
     */
    public void setTitle(int id, String title) {
        // -1 means no string resource. When both are given, the text wins because it is applied
        // last.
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
