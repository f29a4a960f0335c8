/*
 * Builds one titled section of the main menu. It inflates a header with the section name and a
 * position counter, then fills a FocusLockLayout with the menu item views looked up by menu id,
 * skipping hidden ones. Each added item's class simple name is recorded in insertion order. A
 * shared focus listener uses that list to show the focused item's 1-based position over the number
 * of children. Lock position, focus and removal calls are forwarded to the inner container.
 */
package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrebex.android.common.util.StringUtils;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.model.MenuInfo;
import com.evrebex.tv.setting.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid布局管理器
 *
 */
public class GridSectionLayout extends LinearLayout {

    private FocusLockLayout sectionContainer;
    private TextView gridIndexView;
    private List<String> mGridNameList;

    public GridSectionLayout(Context context) {
        super(context);
    }

    public GridSectionLayout(Context context, String sectionTitle, List<MenuInfo> sectionTileList) {
        super(context);

        String res = CommonUtil.convertResIdtoString(context, sectionTitle);

        LayoutInflater.from(context).inflate(R.layout.main_menu_section_layout, this, true);

        TextView sectionName = (TextView)findViewById(R.id.textView_menuSectionName);
        gridIndexView = (TextView)findViewById(R.id.text_gridIndex);
        sectionContainer = (FocusLockLayout) findViewById(R.id.menuTilesContainer);
        sectionContainer.setLockPosition((int)getResources().getDimension(R.dimen.p250));
        sectionName.setText(res);
        // The initial total counts every entry in the given list, hidden ones included, while
        // focus updates divide by the number of children actually added.
        gridIndexView.setText("1" + "/" + sectionTileList.size());

        mGridNameList = new ArrayList<>();
        for(MenuInfo menuInfo : sectionTileList){
            final AContainer menuItem = (AContainer)MenuConfigManager.getInstance().getElementInstance(menuInfo.getMenuId());
            if(menuItem.getStatus() == AContainer.ITEM_STATUS.HIDE){
                continue;
            }else {

                // Item views come from a shared manager and may still belong to an earlier
                // section; a View can have only one parent, so each one is detached before it is
                // added here.
                ViewParent parent = menuItem.getParent();
                if(parent != null && parent instanceof ViewGroup){
                    ViewGroup viewGroup = (ViewGroup)parent;
                    viewGroup.removeView(menuItem);
                }

                menuItem.onShow();
                mGridNameList.add(menuItem.getClass().getSimpleName());
                menuItem.setOnFocusChangeListener(onFocusChangeListener);
                sectionContainer.addView(menuItem);
            }

        }

        sectionContainer.setBringFocusedToFront(true);
        sectionContainer.setRealChildId(R.id.grid_container);
    }

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Searches the name list for the focused view's class; the first match wins, and when
            // nothing matches the loop ends with index at size + 1.
            if(hasFocus && v instanceof AContainer){
                int index = 1;
                int size = mGridNameList.size();

                for(; index <= size ; index++){
                    String name = mGridNameList.get(index - 1);
                    if(StringUtils.isEquals(v.getClass().getSimpleName() , name))
                        break;
                }

                String gridIndex = index + "/" + sectionContainer.getChildCount();
                gridIndexView.setText(gridIndex);
            }

        }
    };


    @Override
    public void removeAllViews() {
        // Clears only the item container; the inflated header views stay in place.
        sectionContainer.removeAllViews();
    }

    public void setDefLockChild(int lockChild) {
        sectionContainer.setDefLockChild(lockChild);
    }

    public void addOnFocusListener(FocusLockLayout.OnFocusListener mOnFocusListener){
        sectionContainer.addOnFocusListener(mOnFocusListener);
    }


    public int getLockPosition() {
        return sectionContainer.getLockPosition();
    }

}
