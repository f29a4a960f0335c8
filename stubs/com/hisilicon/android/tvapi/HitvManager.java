// Stand-in for the platform's TV hardware manager (HitvManager): only the source manager calls the app makes.
package com.hisilicon.android.tvapi;

public class HitvManager {
    private static final HitvManager INSTANCE = new HitvManager();
    private final SourceManager mSourceManager = new SourceManager();

    public static HitvManager getInstance() {
        return INSTANCE;
    }

    public SourceManager getSourceManager() {
        return mSourceManager;
    }

    /** State of the current external input: no MHL device, HDMI (not DVI), video (not graphic) timing. */
    public static class SourceManager {
        private boolean mMhlStatus;
        private boolean mDviMode;
        private boolean mGraphicMode;
        private int mLastRcpKey = -1;

        public boolean isMHLStatus() {
            return mMhlStatus;
        }

        /** Forwards a remote-control key to the MHL device; with none connected it goes nowhere. */
        public void sendRcpKey(int keyCode, boolean pressed) {
            if (mMhlStatus) {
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
