/*
 * Lists the CEC slave devices reported by the TV service as text buttons, one per device, and
 * connects to a device when its button's value is set. The service proxy arrives asynchronously,
 * and the group stays hidden until it does. onGetValue queries the device list again on each call
 * and returns newly built buttons.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityCecDevice;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CGroup;
import com.evrebex.tv.setting.menuitem.CTextButton;

import java.util.ArrayList;
import java.util.List;

public class GroupTextCECSlaveDevices extends CGroup<List<CTextButton>> {
    private ITVApiSystemCecAidl api;
    /**
     * The context is kept for the anonymous buttons built later in onGetValue, which need one
     * outside the constructor.
     */
    private Context mContext;
    private List<CTextButton> optList;
    public GroupTextCECSlaveDevices(final Context context) {
        super(context);
        mContext = context;
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvApi) {
                try {
                    api = tvApi.getTVApiSystemCec();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public List<CTextButton> onGetValue() {
        // A new list replaces the previous one on every call, so repeated calls never pile up
        // duplicate buttons, and the result matches the devices reported at that moment.
        optList = new ArrayList<CTextButton>();
        List<EntityCecDevice> dataList = null;
        try {
            dataList = api.eventSystemCecGetSlaveDevicesList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A null list, including one left null after a RemoteException, gives an empty result.
        if (dataList != null) {
            for (final EntityCecDevice dataCECDevice : dataList) {
                CTextButton opt = new CTextButton(mContext) {

                    @Override
                    public void onClick(View v) {

                    }

                    @Override
                    public String getTitle() {
                        // The button title is the device name exactly as the service reported it.
                        return dataCECDevice.deviceName;
                    }

                    @Override
                    public int getIconResId() {
                        return 0;
                    }

                    @Override
                    public int getBackgroundResId(){
                        return 0;
                    }
                    @Override
                    public AContainer.ITEM_STATUS getStatus() {
                        return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
                    }

                    @Override
                    public void onSetValue(Boolean data) {
                        try {
                            // The fragment stack is cleared only after the connect call returns.
                            // If that call throws, the menus stay open and the exception is only
                            // printed.
                            api.eventSystemCecConnectSlaveDevice(dataCECDevice);
                            TvFragmentManager.getInstance().cleanFragmentStack();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public Boolean onGetValue() {
                        // This always returns false, so every device button reports unselected.
                        return false;
                    }
                };
                optList.add(opt);
            }
        }
        return optList;
    }
}
