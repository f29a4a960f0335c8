// Stand-in for the platform's TV hardware manager (HitvManager): only the source manager calls the app makes.
package com.hisilicon.android.tvapi;

import android.os.RemoteException;
import android.os.SystemProperties;

import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.impl.TvApiManagerImpl;

public class HitvManager {
    private static final HitvManager INSTANCE = new HitvManager();
    private final SourceManager mSourceManager = new SourceManager();

    public static HitvManager getInstance() {
        return INSTANCE;
    }

    public SourceManager getSourceManager() {
        return mSourceManager;
    }

    /** State of the current external input: HDMI (not DVI), video (not graphic) timing. */
    public static class SourceManager {
        private boolean mDviMode;
        private boolean mGraphicMode;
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

        public boolean isDVIMode() {
            return mDviMode;
        }

        public boolean getGraphicMode() {
            return mGraphicMode;
        }
    }
}
