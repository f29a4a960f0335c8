/*
 * Shows a title and a wheel of string options, where the value is the index of the chosen option.
 * onShow builds the wheel adapter from getOptionResIdList and positions the wheel. The left and
 * right keys then move itemValue within the list bounds, redraw the wheel, and commit the index
 * through onSetValue after a delay that restarts on each key press. The scroll listener snaps the
 * wheel back to itemValue when the two differ and notifies the refresh listener. Selection toggles
 * the wheel between three visible rows and one.
 */
package com.evrebex.tv.setting.menuitem;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.util.CommonUtil;
import com.evrebex.tv.setting.widget.spinnerwheel.AbstractWheel;
import com.evrebex.tv.setting.widget.spinnerwheel.OnWheelScrollListener;
import com.evrebex.tv.setting.widget.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * The spinner container is a container that containers a spinner component. It
 * shows more options when selected. Now it's a single column spinner.
 * <p>
 * You have to override following functions: 1. getTitle 2. getStatus 3.
 * getOptionResIdList
 */
public abstract class CSpinner extends AItem<Integer> {

    private ArrayWheelAdapter<String> adapter;
    private boolean mSelected;
    private List<String> optionResIdList;
    private TextView titleView;

    /**
     * Pending commits are debounced: each key press removes the queued action and posts it again,
     * so three left presses within 100 ms commit once, with the final index, about 100 ms after
     * the last press.
     */
    private AbstractWheel wheel;
    // customed delay time, used to buffer continuous key down events.
    private int triggerTime;
    // Runnable action, when user press the UI buttons
    private Runnable action = new Runnable() {

        @Override
        public void run() {
            onSetValue(itemValue);
        }
    };
    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(AbstractWheel wheel) {

        }

        @Override
        public void onScrollingFinished(AbstractWheel wheel) {


            // An Integer is compared with an int here, so itemValue is unboxed and must be
            // non-null once scrolling can finish.
            if (itemValue != wheel.getCurrentItem()) {
                Log.d(CSpinner.class.getSimpleName(), "Spinner value is not synchronized");
                wheel.setCurrentItem(itemValue);
            }

            // A negative trigger time turns off the posted commit in the key handlers, and the
            // value is then committed here instead.
            if (triggerTime < 0) {
                onSetValue(itemValue);
            }
            // setOnRefreshListener must have been called before any scroll finishes, because the
            // listener is used without a null check.
            mNotifyListener.onNotifyRefresh();
        }
    };

    public CSpinner(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.menu_item_spinner, this, true);
        titleView = (TextView) findViewById(R.id.textView_menuItemSpinnerTitle);
        wheel = (AbstractWheel) findViewById(R.id.spinnerWheelMenuItem);
        wheel.addScrollingListener(wheelScrollListener);

        mSelected = false;
        // The default delay is 100 ms; zero still posts the commit, only without a delay.
        triggerTime = 100;
    }

    @Override
    public void onShow() {
        titleView.setText(getTitle());
        optionResIdList = getOptionResIdList();
        // set the adapter of wheel
        this.adapter = new ArrayWheelAdapter<String>(getContext(), CommonUtil.convertResIdtoArray(mContext, optionResIdList));
        adapter.setItemResource(R.layout.wheel_text_centered);
        adapter.setItemTextResource(R.id.textSpinnerWheel);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(onGetValue());     // initialization
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        mSelected = false;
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

        // The key handlers need onShow to have run first, because itemValue and optionResIdList
        // stay null until then.
        if (itemValue > 0) {
            itemValue--;
            if (triggerTime >= 0) {
                removeCallbacks(action);
                postDelayed(action, triggerTime);
            }

            updateView(itemValue);
        }
    }

    /**
     * When press right key, do this handler
     */
    public void onRightKey() {
        // The upper bound is the last option index; with 4 options and itemValue 3, the key is
        // ignored.
        if (itemValue < optionResIdList.size() - 1) {
            itemValue++;
            if (triggerTime >= 0) {
                removeCallbacks(action);
                postDelayed(action, triggerTime);
            }

            updateView(itemValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wheel measures with three rows, so the item reserves room for the expanded wheel;
        // onLayout then drops back to one row unless the item is selected.
        wheel.setVisibleItems(3);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        wheel.setVisibleItems(mSelected ? 3 : 1);
    }

    @Override
    public void updateView(Integer data) {
        if (data != null) {
            this.itemValue = data;
            wheel.setCurrentItem(data, true);

            // HIDE matches neither branch, so focusability and title colour stay as they were.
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

    /**
     * Get the option list of the spinner
     *
     * @return option value resource id list
     */
    public abstract List<String> getOptionResIdList();

    /**
     * set trigger time time
     *
     * @param triggerTime Trigger time
     */
    public void setTriggerTime(int triggerTime) {
        this.triggerTime = triggerTime;
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        super.onSelectionChanged(selected);
        wheel.setVisibleItems(selected ? 3 : 1);
        mSelected = selected;
    }

    /**
     * Returns null until onShow has run.
     */
    public Integer getItemValue() {
        return itemValue;
    }
}
