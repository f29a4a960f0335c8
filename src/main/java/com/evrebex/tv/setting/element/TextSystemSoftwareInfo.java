/*
 * Offers an always-enabled system information entry. It shows a dialog with UI, service, firmware
 * and board serial details and a button that opens device info settings. The constructor stores
 * the manager and three APIs once the TV service connects. onSetValue reads whichever of these are
 * present, so details that are unavailable before connection appear blank or with an empty library
 * version. The button hides the dialog and, like the date/time entry, chooses the target settings
 * package from a CTS property.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemBoardSnAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInformationAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemPropertiesAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;
import com.evrebex.tv.setting.widget.CustomDialog;

public class TextSystemSoftwareInfo extends CTextButton {
    private CustomDialog mCustomDialog;
    private ITVApiSystemInformationAidl mSysInfoApi;
    private ITVApiSystemBoardSnAidl mSysBoardSnApi;
    private ITVApiSystemPropertiesAidl mPropApi;
    /**
     * Used only for the remote library version; null until the service connects.
     */
    private ITvApiManager mTvApiManager;
    private Context mContext;

    public TextSystemSoftwareInfo(Context context) {
        super(context);
        mContext = context;
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                // The manager is assigned before the lookups, so the remote library version can
                // still be read even if one of the API lookups throws.
                mTvApiManager = iTvApiManager;
                try {
                    mSysInfoApi = iTvApiManager.getTVApiSystemInformation();
                    mSysBoardSnApi = iTvApiManager.getTVApiSystemBoardSn();
                    mPropApi = iTvApiManager.getTVApiSystemProperties();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
               
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_system_info);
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
        // The message is reset to null before the content view is attached, so the dialog shows
        // only the info layout and its title.
        mCustomDialog = CustomDialog.getInstance(mContext).withMessage(null)
                .setWidthWrapContent();
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_fragment_system_info, mCustomDialog.getCustomViewContainer(), false);
        TextView UIInfo = (TextView) view.findViewById(R.id.text_uiinfo);
        TextView serviceInfo = (TextView) view.findViewById(R.id.text_serviceinfo);
        TextView fwInfo = (TextView) view.findViewById(R.id.text_fwinfo);
        TextView bdSNInfo = (TextView) view.findViewById(R.id.text_boardsn);
        // Both values stay null when their API is not connected. TextView shows null as empty
        // text, so those rows appear blank.
        String firmwareVersion = null;
        String boardSN = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            // Both package lookups run before any text is set. If either package is not found,
            // NameNotFoundException skips every setText below, and all four fields keep their
            // layout defaults.
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String appVersionName = pi.versionName;
            String serviceVersionName = pm.getPackageInfo("com.evrebex.tv.api.impl", PackageManager.GET_CONFIGURATIONS).versionName;
            if (mSysInfoApi != null) {
                firmwareVersion = mSysInfoApi.eventSystemInformationGetFirmwareVersion();
            }
            if (mSysBoardSnApi != null) {
                boardSN = mSysBoardSnApi.eventSystemBoardSnGetSerialNumber();
            }
            String localLibVer = TvApiSDKManager.getInstance().getLocalLibraryVersionName(mContext);
            String remoteLibVer = "";
            if (mTvApiManager != null) {
                remoteLibVer = mTvApiManager.getRemoteLibraryVersionName();
            }
            // Each line joins an "L" prefix, the library version, a dash and the package version.
            // For example, library "x" and app version "y" give "Lx-y".
            UIInfo.setText("L" + localLibVer + "-" + appVersionName);
            // Without the manager, remoteLibVer stays empty, so the line reads "L-" followed by
            // the service package version.
            serviceInfo.setText("L" + remoteLibVer + "-" + serviceVersionName);
            fwInfo.setText(firmwareVersion);
            bdSNInfo.setText(boardSN);
        } catch (PackageManager.NameNotFoundException | RemoteException e) {
                e.printStackTrace();
        }
        mCustomDialog.withTitle(getResources().getString(R.string.setting_system_info))
                .setCustomView(view, mContext)
                .setButton1(getResources().getString(R.string.deviceInfo), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is hidden, not dismissed, before the settings screen is
                        // launched.
                        mCustomDialog.hide();
                        Intent intent = new Intent();
                        String DebugCTS = "false";
                        if(mPropApi != null){
                            try {
                                DebugCTS = mPropApi.get("persist.sys.cts.enable", "false");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        // Same rule as the date/time entry: only the exact string "false" selects
                        // the first package, and any other value goes to the stock Android
                        // settings app.
                        if(DebugCTS.equals("false"))intent.setPackage("com.evrebex.tv.androidsetting");
                        else intent.setPackage("com.android.settings");
                        intent.setAction("android.settings.DEVICE_INFO_SETTINGS");
                        mContext.startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The argument is ignored by onSetValue.
        onSetValue(false);
    }
}
