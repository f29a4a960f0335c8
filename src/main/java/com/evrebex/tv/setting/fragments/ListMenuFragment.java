/*
 * Shows one menu, chosen by the menuId argument, in a list widget and restores the focused item
 * across stop and start. The menu info is looked up once in onCreate. Each onStart binds it with
 * the saved position, and each onStop saves the focused position before removing the items.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.model.MenuInfo;
import com.evrebex.tv.setting.widget.TvListMenuWidget;

public class ListMenuFragment extends BaseFragment {

    private TvListMenuWidget tvMenuWidget;

    /**
     * Item that had focus when the page last stopped; it is 0 before the first stop.
     */
    private int mLastSelection = 0;

    private MenuInfo mMenuInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String menuId = getArguments().getString("menuId");
        mMenuInfo = MenuConfigManager.getInstance().getMenuInfoById(menuId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvMenuWidget = (TvListMenuWidget) inflater.inflate(R.layout.layout_list_menu_widget, container, false);
        return tvMenuWidget;
    }

    @Override
    public void onStart() {
        super.onStart();
        tvMenuWidget.onDataBinding(mMenuInfo, mLastSelection);
        // 设置焦点绑定
        tvMenuWidget.setFocusBarBackground(TvFragmentManager.getInstance().getFocusBarResId());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Read before the items are removed, so the next onStart can focus the same item again.
        mLastSelection = tvMenuWidget.getListView().getCurFocusId();
        tvMenuWidget.removeListItems();
    }

}
