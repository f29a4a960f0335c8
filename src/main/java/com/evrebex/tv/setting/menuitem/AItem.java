package com.evrebex.tv.setting.menuitem;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;

/**
 * AItem is the base of the menu items that are shown as a row or a tile: a focusable container
 * with a title, an icon and a background, whose view is redrawn from its value.
 */
public abstract class AItem<T> extends AContainer<T> {

    /**
     * Area of the visible tile inside the item; subclasses set it when they are measured.
     */
    protected RectF mShimmerRectF = new RectF();

    /**
     * Listener for the TV service's notices, registered only while the item is shown, or null.
     */
    private ITvNotifyListener mServiceNotifyListener;

    public AItem(Context context) {
        super(context);
        // Items take the focus themselves; subclasses turn it off for disabled items.
        setFocusable(true);
    }

    /**
     * @return title text of the item
     */
    public abstract String getTitle();

    /**
     * @return drawable resource id of the icon, 0 for none
     */
    public abstract int getIconResId();

    /**
     * @return drawable resource id of the background, 0 for none
     */
    public abstract int getBackgroundResId();

    /**
     * Redraw the item from the given value
     *
     * @param data value to show
     */
    public abstract void updateView(T data);

    /**
     * Re-reads the value and redraws the item with it, which also applies the current status.
     */
    public void updateView() {
        itemValue = onGetValue();
        updateView(itemValue);
    }

    /**
     * Called when the item gains (true) or loses (false) the focus. Subclasses change their look.
     */
    public void onSelectionChanged(boolean selected) {
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        onSelectionChanged(gainFocus);
    }

    /**
     * Keys that the subclass does not handle are not consumed here, so they go on to the focus
     * handling of the list. A confirm key therefore never also fires a click.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The item follows the service's notices with this listener while it is attached to a window,
     * so the service does not keep a menu item that is gone.
     */
    protected void setNotifyListener(ITvNotifyListener listener) {
        mServiceNotifyListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mServiceNotifyListener != null) {
            TvApiSDKManager.getInstance().addNotifyHandle(mServiceNotifyListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mServiceNotifyListener != null) {
            TvApiSDKManager.getInstance().removeNotifyHandle(mServiceNotifyListener);
        }
    }

    /**
     * @return the string of the given resource id
     */
    public String resToString(int resId) {
        return getResources().getString(resId);
    }
}
