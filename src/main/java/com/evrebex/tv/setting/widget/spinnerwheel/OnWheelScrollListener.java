package com.evrebex.tv.setting.widget.spinnerwheel;

/**
 * Told when an animated move of a wheel starts and when it ends.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    /**
     * Runs once the items have come to rest; getCurrentItem then gives the chosen item.
     */
    void onScrollingFinished(AbstractWheel wheel);
}
