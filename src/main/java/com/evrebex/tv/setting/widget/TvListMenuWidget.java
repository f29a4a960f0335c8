package com.evrebex.tv.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.AItem;
import com.evrebex.tv.setting.menuitem.CGroup;
import com.evrebex.tv.setting.model.MenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * List menu of one menu node: its title and one row per child element. A group child adds the
 * rows it holds. A change in any row refreshes all rows.
 */
public class TvListMenuWidget extends LinearLayout implements AContainer.RefreshListener {

    private TextView mTitleView;
    private View mFocusBar;
    private ListMenuScrollView mListView;
    private List<AItem> mItems = new ArrayList<AItem>();

    public TvListMenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView) findViewById(R.id.text_title);
        mFocusBar = findViewById(R.id.listViewItemFloatingBg);
        mListView = (ListMenuScrollView) findViewById(R.id.list);
        mListView.setLockBgView(mFocusBar);
    }

    /**
     * Shows the children of the menu node and focuses the row at the given index, or the first
     * row that can take the focus.
     */
    public void onDataBinding(MenuInfo menuInfo, int selection) {
        MenuConfigManager manager = MenuConfigManager.getInstance();
        // The title is the one of the element that opened this list.
        Object owner = manager.getElementInstance(menuInfo.getMenuId());
        if (owner instanceof AItem) {
            mTitleView.setText(((AItem) owner).getTitle());
        }

        for (MenuInfo child : menuInfo.getChildes()) {
            AContainer element = (AContainer) manager.getElementInstance(child.getMenuId());
            if (element instanceof CGroup) {
                if (element.getStatus() != AContainer.ITEM_STATUS.HIDE) {
                    // Its rows read the group's value, which showing the group sets.
                    element.onShow();
                    for (Object row : (List<?>) element.onGetValue()) {
                        addItem((AItem) row);
                    }
                }
            } else {
                addItem((AItem) element);
            }
        }
        onNotifyRefresh();

        if (selection < 0 || selection >= mItems.size() || !mItems.get(selection).requestFocus()) {
            mListView.requestFocus();
        }
    }

    private void addItem(AItem item) {
        // Elements are shared, so one may still sit in an earlier list.
        if (item.getParent() instanceof ViewGroup) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
        item.setOnRefreshListener(this);
        item.onShow();
        mItems.add(item);
        mListView.addView(item);
    }

    /**
     * Re-reads every row: hidden rows are taken out of view, the others show their value and
     * status.
     */
    @Override
    public void onNotifyRefresh() {
        for (AItem item : mItems) {
            item.setVisibility(item.getStatus() == AContainer.ITEM_STATUS.HIDE ? GONE : VISIBLE);
            item.updateView();
        }
    }

    public void setFocusBarBackground(int resId) {
        mFocusBar.setBackgroundResource(resId);
    }

    public ListMenuScrollView getListView() {
        return mListView;
    }

    /**
     * Hides and takes out every row.
     */
    public void removeListItems() {
        for (AItem item : mItems) {
            item.onHide();
            ((ViewGroup) item.getParent()).removeView(item);
        }
        mItems.clear();
    }
}
