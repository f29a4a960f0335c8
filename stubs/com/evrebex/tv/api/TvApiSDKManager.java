// Stand-in for the TV service SDK entry point: connects to the (in-process) TV service and
// relays its notifications to the registered listeners.
package com.evrebex.tv.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.api.impl.TvApiManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class TvApiSDKManager {
    private static final String LIBRARY_VERSION = "1.0";
    private static TvApiSDKManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ITvNotifyListener> mListeners = new ArrayList<>();

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new TvApiSDKManager();
        }
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.mHandler.removeCallbacksAndMessages(null);
            sInstance = null;
        }
    }

    public static synchronized TvApiSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new TvApiSDKManager();
        }
        return sInstance;
    }

    /** init binds the in-process service at once, so the listener is called right away with it. */
    public void getTvApi(final TvServiceConnectListener listener) {
        listener.OnConnected(TvApiManagerImpl.getInstance());
    }

    public synchronized void addNotifyHandle(ITvNotifyListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeNotifyHandle(ITvNotifyListener listener) {
        mListeners.remove(listener);
    }

    public String getLocalLibraryVersionName(Context context) {
        return LIBRARY_VERSION;
    }

    /** Used by the service stand-in: delivers a notification to every listener on the main thread. */
    public void sendNotify(final String action, final Bundle bundle) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ITvNotifyListener> copy;
                synchronized (TvApiSDKManager.this) {
                    copy = new ArrayList<>(mListeners);
                }
                for (ITvNotifyListener l : copy) {
                    l.onTvNotify(action, bundle);
                }
            }
        });
    }
}
