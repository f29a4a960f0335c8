/*
 * Factory-resets the user settings after the user confirms in a dialog. Confirming dismisses the
 * dialog and walks the menu tree from the root, calling onReset on every element that is an
 * AContainer. It then asks the TV service to reset its functions at user level and clears the
 * fragment stack. onHide closes a dialog that is still open.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;
import com.evrebex.tv.setting.model.MenuInfo;
import com.evrebex.tv.setting.widget.CustomDialog;

import java.util.List;

public class TextSystemUserReset extends CTextButton {

    private Context mContext;
    /**
     * Kept as a field so that the button listeners and onHide can reach the dialog that was last
     * shown.
     */
    private CustomDialog customDialog;

    public TextSystemUserReset(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {

        return AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_reset);
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void onSetValue(Boolean data) {

        // A dialog is fetched through getInstance on every activation, then titled, given its two
        // buttons and shown by the chained calls.
        customDialog = CustomDialog.getInstance(mContext);
        customDialog.withTitle(getResources().getString(R.string.setting_reset))
                .withMessage(R.string.setting_reset_msg)
                .setButton1(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                })
                .setButton2(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        // Local menu elements are reset synchronously, before the service reset is
                        // requested.
                        MenuInfo rootItem = MenuConfigManager.getInstance().getRootMenuInfo();
                        menuInfoReset(rootItem);

                        // The service reset runs only once the connection callback fires, so it
                        // can finish after the fragment stack has been cleared.
                        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
                            @Override
                            public void OnConnected(ITvApiManager iTvApiManager) {
                                try {
                                    //reset other function
                                    iTvApiManager.resetAllFunction(EnumResetLevel.RESET_LEVEL_USER);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Clearing the stack closes the whole settings menu after the reset.
                        TvFragmentManager.getInstance().cleanFragmentStack();
                    }
                }).show();

        // This is called after show(), so focus starts on the second button, OK.
        customDialog.setButtonFocused(2);
    }


    @Override
    public void onHide() {
        super.onHide();
        // If the item is hidden while the confirmation is still open, the dialog is dismissed so
        // it does not outlive the menu.
        if (customDialog!=null&&customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        onSetValue(false);
    }

    /**
     * 遍历菜单，执行菜单重置
     */
    private void menuInfoReset(MenuInfo item){
        // A null node ends the recursion for that branch.
        if (item != null) {
            if (item.getMenuId() != null) {
                Object aObject = MenuConfigManager.getInstance().getElementInstance(item.getMenuId());
                // Elements that are not AContainer are skipped, but their children are still
                // visited.
                if (aObject instanceof AContainer) {
                    AContainer container = (AContainer) aObject;
                    Log.d("Tobin","Resetting "+container.getClass().getSimpleName());
                    container.onReset();
                }
            }

            // The walk is depth-first, with a parent reset before its children; getChildes must
            // return a list, because null would throw here.
            List<MenuInfo> aList = item.getChildes();
            for (MenuInfo aInfo : aList) {
                menuInfoReset(aInfo);
            }

        }
    }
}
