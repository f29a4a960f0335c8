/*
 * Shows a waiting screen and returns to the previous fragment when a notifyPictureAdcChange
 * notification arrives or after 8000 ms, whichever comes first. onStart reads an action from the
 * arguments. For the TextPCAutoAdjust action, it starts the PC auto screen position on a new
 * thread once the service connects. For any non-null action, it registers a notify listener and
 * starts a named timer kept in TvTimerManager, and onStop later unregisters the listener and stops
 * and removes that timer.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.controller.TvTimerManager;
import com.evrebex.tv.setting.element.TextPCAutoAdjust;

import java.util.TimerTask;

public class WaitingFragment extends BaseFragment {

    /**
     * Argument key whose value selects the action; the value checked for is the simple class name
     * of TextPCAutoAdjust.
     */
    public static final String TVSETTING_WAITING_ACTION = "TVSETTING_WAITING_ACTION";
    private static final String TVSETTING_WAITING_TIMER = "TVSETTING_WAITING_TIMER";

    @Override
    public void onStart() {
        super.onStart();

        // check bundle to get the action
        String action = getArguments().getString(TVSETTING_WAITING_ACTION);

        // With no action, no remote call, listener or timer is set up.
        if ( action != null ) {
            if (action.equals(TextPCAutoAdjust.class.getSimpleName())) {
                TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
                    @Override
                    public void OnConnected(final ITvApiManager iTvApiManager) {
                        // The remote call runs on its own thread, so the connection callback
                        // returns without waiting for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    iTvApiManager.getTVApiPictureAdc().eventPictureAdcDoPCAutoScreenPosition();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
            }

            // Add notification handle
            TvApiSDKManager.getInstance().addNotifyHandle(listener);

            //timer start
            TvTimerManager.BaseTvSettingTimer timer = TvTimerManager.getInstance().getTimer(TVSETTING_WAITING_TIMER);
            // A timer already stored under this name is reused; a new one is created and stored
            // only when none exists.
            if ( timer == null ) {
                timer = new TvTimerManager.BaseTvSettingTimer() {
                    @Override
                    protected TimerTask newTimerTask() {
                        return new TimerTask() {
                            @Override
                            public void run() {
                                // on timer end, go back to the previous fragment
                                TvFragmentManager.getInstance().backToPrevFragment(null);
                            }
                        };
                    }
                };

                TvTimerManager.getInstance().putTimer(TVSETTING_WAITING_TIMER, timer);
            }

            // Schedules the return to the previous fragment after 8000 ms; onStop or the
            // notification stops it before then.
            timer.start(8000, 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.layout_fragment_waiting, container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reports every key as handled, whatever its code.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();

        TvApiSDKManager.getInstance().removeNotifyHandle(listener);

        // Stops the scheduled task before the timer is dropped from the manager.
        if ( TvTimerManager.getInstance().getTimer(TVSETTING_WAITING_TIMER) != null )
            TvTimerManager.getInstance().getTimer(TVSETTING_WAITING_TIMER).stop();

        TvTimerManager.getInstance().removeTimer(TVSETTING_WAITING_TIMER);
    }

    private ITvNotifyListener listener = new ITvNotifyListener() {

        @Override
        public void onTvNotify(String action, Bundle extra) {
            switch (action) {
                case "notifyPictureAdcChange":
                    // Stopping and removing the timer first keeps it from firing a second
                    // backToPrevFragment after this one.
                    if ( TvTimerManager.getInstance().getTimer(TVSETTING_WAITING_TIMER) != null )
                        TvTimerManager.getInstance().getTimer(TVSETTING_WAITING_TIMER).stop();

                    TvTimerManager.getInstance().removeTimer(TVSETTING_WAITING_TIMER);

                    TvFragmentManager.getInstance().backToPrevFragment(null);

                    break;
                default:
                    break;
            }
        }
    };

}
