/*
 * Shows a one-icon tips page whose image depends on the current input source and on whether the
 * build version string contains "xicoo". onCreate requests the input-source API through a
 * callback. onCreateView and onStart (through updateNoSignalText) each call updateTips, which acts
 * only once that API is available. Only the SIGNAL_LOST status changes the icon; any other status
 * leaves the layout's own image.
 */
package com.evrebex.tv.setting.fragments.nosignal;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.util.CustomerUtil;

public class NoSignalFragmentWithTipsForMaxhub extends BaseNoSignalFragment {

    public static final String TAG = "TipsForMaxhub";


    /**
     * TVApi objects
     */
    private ITVApiSystemInputSourceAidl mSourceApi;

    /**
     * A flag to judge fragment's status, according to this flag we decide which
     * layout to show.
     */
    private static EnumSignalStatus mSignalStatus = EnumSignalStatus.SIGNAL_LOST;

    /**
     * The only view updated; only its background drawable changes.
     */
    private ImageView mImageNoSignalIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mSourceApi stays null until this callback runs, and updateTips returns early while it is
        // null.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    mSourceApi = iTvApiManager.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_no_signal_with_tips_maxhub, container, false);
        mImageNoSignalIcon = (ImageView) view.findViewById(R.id.nosignal_tips_icon);
        // Does nothing if the service is not yet connected; onStart tries again for SIGNAL_LOST.
        updateTips();
        return view;
    }

    /**
     * The build version is compared in lower case, so any capitalisation of "xicoo" selects the
     * xicoo images.
     */
    private void updateTips() {
        if (mSourceApi == null) {
            return;
        }
        EntityInputSource curSrc = null;
        try {
            curSrc = mSourceApi.eventSystemInputSourceGetInputSource();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (curSrc != null) {
            switch (curSrc.category) {
                case INPUTSOURCE_HDMI:
                    // On xicoo builds only a name containing "3" gets the slot image; on other
                    // builds "3" or "7" does, and every other HDMI name gets the HDMI image.
                    if (CustomerUtil.getBuildVersion().toLowerCase().contains("xicoo")) {
                        if (curSrc.name.contains("3")) {
                            mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_maxhub_tips_slot_xicoo);
                        } else {
                            mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_maxhub_tips_hdmi_xicoo);
                        }
                    } else{
                        if (curSrc.name.contains("3") || curSrc.name.contains("7")) {
                            mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_maxhub_tips_slot);
                        } else {
                            mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_maxhub_tips_hdmi);
                        }
                    }
                    break;
                case INPUTSOURCE_PC:
                    // The "VGA" test is case-sensitive; a PC source without it keeps its earlier
                    // icon.
                    if (curSrc.name.contains("VGA")){
                        if (CustomerUtil.getBuildVersion().toLowerCase().contains("xicoo")) {
                            mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_maxhub_tips_vga_xicoo);
                        }else{
                            mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_maxhub_tips_vga);
                        }
                    }
                    break;
                // Other categories leave the icon unchanged.
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateNoSignalText();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void updateNoSignalText() {

        // Only SIGNAL_LOST updates the icon; any other status does nothing here.
        switch (mSignalStatus) {
            case SIGNAL_LOST:
                updateTips();
                break;

            default:
                break;
        }
    }
}
