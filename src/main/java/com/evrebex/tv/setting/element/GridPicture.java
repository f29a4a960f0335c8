/*
 * Menu grid tile for the picture settings list. It is always enabled, and selecting it shows
 * ListMenuFragment with this class's simple name and the slide animation ids stored once in the
 * constructor.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.ListMenuFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CGridItem;

public class GridPicture extends CGridItem {
    private Bundle mBundle;
    public GridPicture(Context context){
        super(context);
        // The bundle is built once and reused for each navigation, with the animation resource ids
        // under enterAnim and exitAnim.
        mBundle = new Bundle();
        mBundle.putInt("enterAnim",R.animator.fragment_slide_left_right);
        mBundle.putInt("exitAnim",R.animator.fragment_slide_right_left);
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture);
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_picture_big;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void onSetValue(Integer data) {
        // The argument is ignored, so onClick's KEYCODE_ENTER and any other value lead to the same
        // navigation.
        TvFragmentManager.getInstance().showFragment(ListMenuFragment.class, GridPicture.class.getSimpleName(), mBundle);
    }

    @Override
    public Integer onGetValue() {
        return null;
    }

    @Override
    public void updateView(Integer data) {

    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public void onClick(View v) {
        onSetValue(KeyEvent.KEYCODE_ENTER);
    }

}
