// Stand-in for the platform's TV hardware manager (HitvManager): only the source manager calls the app makes.
package com.hisilicon.android.tvapi;

import android.os.RemoteException;
import android.os.SystemProperties;

import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.EnumHdmiPcVideoMode;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.api.impl.TvState;

public class HitvManager {
    private static final HitvManager INSTANCE = new HitvManager();
    private final SourceManager mSourceManager = new SourceManager();

    public static HitvManager getInstance() {
        return INSTANCE;
    }

    public SourceManager getSourceManager() {
        return mSourceManager;
    }

    /** State of the current external input, read from the TV service stand-in. */
    public static class SourceManager {
        private int mLastRcpKey = -1;

        /** The MHL port is source 10: an MHL device is there while that port, the current one, has a signal. */
        public boolean isMHLStatus() {
            try {
                return SystemProperties.getInt("persist.sys.tv_source_id", -1) == 10
                        && TvApiManagerImpl.getInstance().getTVApiSystemSignal().eventSystemSignalGetSignalState()
                        == EnumSignalStatus.SIGNAL_NORMAL;
            } catch (RemoteException e) {
                return false;
            }
        }

        /** Forwards a remote-control key to the MHL device; with none connected it goes nowhere. */
        public void sendRcpKey(int keyCode, boolean pressed) {
            if (isMHLStatus()) {
                mLastRcpKey = keyCode;
            }
        }

        /** The current HDMI port carries a DVI signal. */
        public boolean isDVIMode() {
            return TvState.get().isDviSignal();
        }

        /**
         * The current source shows a PC picture: a PC source, or an HDMI source set to DVI/PC mode, or
         * set to auto with a signal that is not video.
         */
        public boolean getGraphicMode() {
            try {
                ITvApiManager tv = TvApiManagerImpl.getInstance();
                EnumInputSourceCategory category = tv.getTVApiSystemInputSource().eventSystemInputSourceGetInputSource().category;
                if (category == EnumInputSourceCategory.INPUTSOURCE_PC) {
                    return true;
                }
                if (category != EnumInputSourceCategory.INPUTSOURCE_HDMI) {
                    return false;
                }
                EnumHdmiPcVideoMode mode = tv.getTVApiPictureHdmiVideoPcMode().eventPictureHdmiGetPcVideoMode();
                return mode == EnumHdmiPcVideoMode.MODE_DVI_PC_GRAPHIC || mode == EnumHdmiPcVideoMode.MODE_AUTO
                        && tv.getTVApiSystemSignal().eventSystemSignalGetSignalState() == EnumSignalStatus.SIGNAL_NORMAL
                        && !tv.getTVApiSystemSignal().eventSystemSignalGetResolution().isVideoType;
            } catch (RemoteException e) {
                return false;
            }
        }
    }
}
