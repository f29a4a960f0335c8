/*
 * Provides the input source entry of the settings grid. It is always enabled, and selecting it
 * launches an activity of another package by explicit component, then clears the settings fragment
 * stack.
 */
package com.evrebex.tv.setting.element;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CGridItem;

public class GridInputSource extends CGridItem {
    private Bundle mBundle;
    private Context mcontext;

    public GridInputSource(Context context) {
        super(context);
        mcontext = context;
        mBundle = new Bundle();
        mBundle.putInt("enterAnim", R.animator.fragment_slide_left_right);
        mBundle.putInt("exitAnim", R.animator.fragment_slide_right_left);
    }

    @Override
    public String getTitle() {
        return resToString(R.string.input_source);
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_source_big;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void onSetValue(Integer value) {
        // Because the component is explicit, startActivity throws ActivityNotFoundException when
        // that package or activity is not installed, and the stack is then not cleared.
        Intent intent = new Intent("android.intent.action.MAIN");
        ComponentName comp = new ComponentName("com.evrebex.tv.hotkey", "com.evrebex.tv.hotkey.InputSourceActivity");
        intent.setComponent(comp);
        mcontext.startActivity(intent);
        // Clearing after the launch closes the settings menu so it does not stay behind the input
        // source screen.
        TvFragmentManager.getInstance().cleanFragmentStack();
    }

    @Override
    public Integer onGetValue() {
        return null;
    }

    @Override
    public void updateView(Integer value) {

    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // The entry needs no TV service API, so it is enabled regardless of connection state or
        // input source.
        return AContainer.ITEM_STATUS.ENABLE;
    }

    /**
     * A click is forwarded as an ENTER press, which onSetValue ignores.
     */
    @Override
    public void onClick(View view) {
        onSetValue(KeyEvent.KEYCODE_ENTER);
    }
}
