/*
 * Exposes the picture mode as a spinner item driven by the remote picture-control service. The
 * service interface is bound in the connection callback. Every method checks it for null, and when
 * it is missing the item is hidden, an empty list is returned, or index 0 is reported. Mode
 * options are enum constants whose names become labels; they are cached in mOptionList so a
 * spinner index can be turned back into a mode. A notify listener re-reads the current mode when
 * the service reports a picture-control change and passes the index to updateView.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPictureMode extends CSpinner {

    public SpinnerPictureMode(Context ctx) {
        super(ctx);
        setTriggerTime(-1);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvManager) {
                try {
                    mPictureApi = tvManager.getTVApiPictureControl();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // notifyListener is a field initialised before this constructor body runs, so a non-null
        // listener is handed to the base class here.
        setNotifyListener(notifyListener);
    }

    private ITVApiPictureControlAidl mPictureApi;
    /**
     * Mode list from the last eventGetPictureModeOptions call. Both getOptionResIdList and
     * onGetValue refresh it, so index lookups use the latest list.
     */
    private List<EnumModeOptionId> mOptionList;


    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (mPictureApi == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            return AContainer.ITEM_STATUS.ENABLE;
        }
    }

    @Override
    public List<String> getOptionResIdList() {
        List<String> idList = new ArrayList<String>();
        if (mPictureApi != null) {
            try {
                mOptionList = mPictureApi.eventGetPictureModeOptions();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            for (EnumModeOptionId option : mOptionList) {
                idList.add(option.name());
            }
        }
        return idList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_mode);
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
    public void onSetValue(Integer data) {
        if (mPictureApi != null) {
            try {
                // data is a position in mOptionList, so the list cached by the last options or
                // value read decides which mode is set.
                mPictureApi.eventSetCurrentPictureMode(mOptionList.get(data));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        if (mPictureApi != null) {
            try {
                // Options are fetched again before matching, so the index is computed against the
                // list the service reports now.
                mOptionList = mPictureApi.eventGetPictureModeOptions();
                EnumModeOptionId curMode;
                // Stays 0 if the current mode is not in the list. For example, options [A, B, C]
                // with current B gives 1.
                int result = 0;
                curMode = mPictureApi.eventGetCurrentPictureMode();
                int count = mOptionList.size();
                EnumModeOptionId mode;
                for (int i = 0; i < count; i++) {
                    mode = mOptionList.get(i);
                    if (curMode.equals(mode)) {
                        result = i;
                        break;
                    }
                }
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Reached when the service is unbound or a remote call threw.
        return 0;
    }

    ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String eventType, Bundle bundle) {
            // Only notifyPictureControlChange is acted on; other event types are ignored.
            switch (eventType) {
                case "notifyPictureControlChange":
                    // onGetValue makes two remote calls here, and the resulting index goes to
                    // updateView.
                    updateView(onGetValue());
                    break;
            }
        }
    };


}
