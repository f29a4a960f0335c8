package com.evrebex.tv.setting.menuitem;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * AContainer is a base class of menu list items
 * control
 */
public abstract class AContainer<T> extends FrameLayout {
    protected RefreshListener mNotifyListener;
    protected Context mContext;
    /**
     * Cached value of the item. It is null until onShow runs, and the subclasses' key and view
     * handlers keep it in step after that.
     */
    protected T itemValue;

    public AContainer(Context context) {
        super(context);
        this.mContext = context;
    }

    // Listener notified when the data should be refreshed
    public interface RefreshListener {
        void onNotifyRefresh();
    }

    /**
     * set the refresh listener for the container
     *
     * @param listener Refresh listener
     */
    public void setOnRefreshListener(RefreshListener listener) {
        this.mNotifyListener = listener;
    }

    public RefreshListener getRefreshListener() {
        return mNotifyListener;
    }

    /**
     * Inner enum, to indicate the status of container
     */
    public enum ITEM_STATUS {
        HIDE,       // Hide, no display
        DISABLE,    // Disable status, and will show as grey on the screen
        ENABLE      // Enable status, and will show as original format
    }

    /**
     * Method for get status of container
     *
     * @return container status
     */
    public abstract ITEM_STATUS getStatus();

    /**
     * When the Container is shown, this method will be invoked. Your can override this method to do container
     * initialization
     */
    public void onShow() {
        // Re-reads the value every time the container is shown, so a change made while it was
        // hidden is picked up. Overrides must call this before they rely on itemValue.
        itemValue = onGetValue();
    }

    /**
     * When the Container is hide, this method will be invoked. Your can override this method to do container
     * de-initialization
     */
    public void onHide() {

    }

    /**
     * When the container is reset, this method will be invoked. Your can override
     * this method to do customized logic.
     */
    public void onReset() {
    }

    /**
     * Get value from component, this method must be override to let the container runs
     *
     * @return Specified value
     */
    public abstract T onGetValue();

    /**
     * Set value to component, this method must be override to let the container runs
     *
     * @param t Specified value
     */
    public  abstract void onSetValue(T t);
    /**
     * Get the type of the current value of the container
     *
     * @return class of the value, or null if there is no value
     */
    public Class<?> getValueType() {
        // Depends on onShow having run. Before that, or when onGetValue returned null, the result
        // is null.
        return itemValue != null ? itemValue.getClass() : null;
    }
}
