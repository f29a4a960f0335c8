/*
 * Shows a sound equalizer page with a wheel of sound modes above ten vertical band bars, both kept
 * in step with a TV service's sound EQ interface. When the service connects, onCreate reads the
 * mode list and current mode into mOptionList, mModeIndex and a wheel adapter. onCreateView binds
 * each bar to its band and wires up the wheel. On a focused bar, D-pad up and down step its value
 * by one and write it to the service; on the wheel they move the selection, and the end of a wheel
 * scroll sets the chosen mode. updateEQBand pulls state back from the service on resume and on
 * sound EQ notifications while the page is showing.
 */
package com.evrebex.tv.setting.fragments;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityEqBand;
import com.evrebex.tv.api.aidl.EnumEqBand;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.util.CommonUtil;
import com.evrebex.tv.setting.widget.EQVerticalProgressBar;
import com.evrebex.tv.setting.widget.spinnerwheel.AbstractWheel;
import com.evrebex.tv.setting.widget.spinnerwheel.AbstractWheelView;
import com.evrebex.tv.setting.widget.spinnerwheel.OnWheelScrollListener;
import com.evrebex.tv.setting.widget.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own wheel scroll listener and as the focus listener for the wheel and for the band
 * bars, so those callbacks share the fields below.
 */
public class EQSettingFragment extends BaseFragment implements OnWheelScrollListener, View.OnFocusChangeListener {

    /**
     * Maps each band to its bar view. It starts empty in onCreate and gets one entry per band in
     * onCreateView; onKeyDown and updateEQBand look bars up here.
     */
    private HashMap<EnumEqBand, EQVerticalProgressBar> mEQMap;
    /**
     * Maps a view id to its band. It is built once in onCreate, and onKeyDown chains it with
     * mEQMap to get from the focused view to its bar.
     */
    private HashMap<Integer, EnumEqBand> mFocusIdMap;

    private AbstractWheelView mWheel;
    private ArrayWheelAdapter<String> mAdapter;
    /**
     * Highlight placed over the wheel's centre row; it is visible only while the wheel has focus.
     */
    private View mWheelFocusView;
    /**
     * The wheel's own divider, cached the first time the wheel's focus changes so it can be put
     * back when focus leaves.
     */
    private Drawable mWheelDivider;
    private ITVApiSoundEqAidl mSoundApi;
    /**
     * Modes in the order the service returned them; wheel item j and mModeIndex both index into
     * this list.
     */
    private List<EnumModeOptionId> mOptionList;
    /**
     * Position of the selected mode in mOptionList and on the wheel; it stays 0 if the service's
     * current mode is not in the list.
     */
    private int mModeIndex = 0;
    /**
     * True from onResume until onStop; notifications are ignored while it is false.
     */
    private boolean mIsShowing = false;

    /**
     * Handed to the SDK in onCreate. Only the notifySoundEqChange type is acted on, and only while
     * mIsShowing is true.
     */
    private ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String type, Bundle msg) {
            if (mIsShowing) {
                switch (type) {
                    case "notifySoundEqChange":
                        updateEQBand();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sound API, mode list and adapter are only set inside this callback; until it runs
        // they stay null and updateEQBand returns at once.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager TvApi) {
                try {
                    mSoundApi = TvApi.getTVApiSoundEq();
                    if (mSoundApi != null) {
                        mOptionList = mSoundApi.eventGetSoundModeOptions();
                        EnumModeOptionId currentMode = mSoundApi.eventGetCurrentSoundMode();
                        // Builds the labels in list order and records where the current mode sits;
                        // e.g. modes [A, B, C] with current mode B give mModeIndex 1. Each label
                        // comes from CommonUtil.convertResIdtoString given the enum constant's
                        // name.
                        String[] optionNameList = new String[mOptionList.size()];
                        for (int j=0; j<mOptionList.size(); j++) {
                            if (mOptionList.get(j) == currentMode) {
                                mModeIndex = j;
                            }
                            optionNameList[j] = CommonUtil.convertResIdtoString(getActivity(), mOptionList.get(j).name());
                        }
                        // Wheel rows use the EQ wheel item layout, with the label placed in its
                        // text_eq_setting view.
                        mAdapter = new ArrayWheelAdapter<>(getActivity(), optionNameList);
                        mAdapter.setItemResource(R.layout.wheel_text_eq_setting);
                        mAdapter.setItemTextResource(R.id.text_eq_setting);
                    }
                } catch (RemoteException e){
                    // A failed remote call leaves any field not yet assigned as null.
                    e.printStackTrace();
                }
            }
        });

        // Registered once per creation. onDestroy unregisters it and drops the reference; while
        // the page is stopped, mIsShowing keeps it from touching the views.
        TvApiSDKManager.getInstance().addNotifyHandle(notifyListener);

        // Created empty here and filled only once the view exists in onCreateView.
        mEQMap = new HashMap<>();
        mFocusIdMap = new HashMap<>();
        // Ten entries, one per bar; these ids must be the same ones onCreateView finds in the
        // layout.
        mFocusIdMap.put(R.id.progress_eq_band1, EnumEqBand.EQ_BAND_1);
        mFocusIdMap.put(R.id.progress_eq_band2, EnumEqBand.EQ_BAND_2);
        mFocusIdMap.put(R.id.progress_eq_band3, EnumEqBand.EQ_BAND_3);
        mFocusIdMap.put(R.id.progress_eq_band4, EnumEqBand.EQ_BAND_4);
        mFocusIdMap.put(R.id.progress_eq_band5, EnumEqBand.EQ_BAND_5);
        mFocusIdMap.put(R.id.progress_eq_band6, EnumEqBand.EQ_BAND_6);
        mFocusIdMap.put(R.id.progress_eq_band7, EnumEqBand.EQ_BAND_7);
        mFocusIdMap.put(R.id.progress_eq_band8, EnumEqBand.EQ_BAND_8);
        mFocusIdMap.put(R.id.progress_eq_band9, EnumEqBand.EQ_BAND_9);
        mFocusIdMap.put(R.id.progress_eq_band10, EnumEqBand.EQ_BAND_10);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the page and registers each of the ten bars under its band.
        View view = inflater.inflate(R.layout.fragment_eq_setting, container, false);
        mWheel = (AbstractWheelView) view.findViewById(R.id.wheel_mode);
        mWheelFocusView = view.findViewById(R.id.view_wheelFocusBg);
        mEQMap.put(EnumEqBand.EQ_BAND_1, (EQVerticalProgressBar) view.findViewById(R.id.progress_eq_band1));
        mEQMap.put(EnumEqBand.EQ_BAND_2, (EQVerticalProgressBar) view.findViewById(R.id.progress_eq_band2));
        mEQMap.put(EnumEqBand.EQ_BAND_3, (EQVerticalProgressBar) view.findViewById(R.id.progress_eq_band3));
        mEQMap.put(EnumEqBand.EQ_BAND_4, (EQVerticalProgressBar) view.findViewById(R.id.progress_eq_band4));
        mEQMap.put(EnumEqBand.EQ_BAND_5, (EQVerticalProgressBar) view.findViewById(R.id.progress_eq_band5));
        mEQMap.put(EnumEqBand.EQ_BAND_6, (EQVerticalProgressBar) view.findViewById(R.id.progress_eq_band6));
        mEQMap.put(EnumEqBand.EQ_BAND_7, (EQVerticalProgressBar) view.findViewById(R.id.progress_eq_band7));
        mEQMap.put(EnumEqBand.EQ_BAND_8, (EQVerticalProgressBar) view.findViewById(R.id.progress_eq_band8));
        mEQMap.put(EnumEqBand.EQ_BAND_9, (EQVerticalProgressBar) view.findViewById(R.id.progress_eq_band9));
        mEQMap.put(EnumEqBand.EQ_BAND_10, (EQVerticalProgressBar) view.findViewById(R.id.progress_eq_band10));

        // Takes the adapter and mode index set by the service callback, then gives the wheel focus
        // so the page opens on mode selection.
        mWheel.setViewAdapter(mAdapter);
        mWheel.setCurrentItem(mModeIndex);
        mWheel.addScrollingListener(this);
        mWheel.setOnFocusChangeListener(this);
        mWheel.requestFocus();

        //获取到Wheel实例之后，即在onCreateView()方法中，直接调用下述方法，进行获焦View的布局
        ViewTreeObserver vto = mWheel.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removes itself on the first layout so the highlight is placed only once;
                // removeGlobalOnLayoutListener is the older name of the same call for SDK levels
                // before Jelly Bean.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    mWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    mWheel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Stops here if the fragment has been detached by the time layout runs.
                if(getActivity() == null || !isAdded()){
                    return;
                }

                // Centres one item-high band within the wheel's vertical span; e.g. top 100,
                // bottom 400, 3 visible items give itemHeight 100, centerTop (100+400-100)/2 = 200
                // and centerBottom 300.
                int itemHeight = mWheel.getHeight() / mWheel.getVisibleItems();
                int centerTop = (mWheel.getTop() + mWheel.getBottom() - itemHeight) / 2;
                int centerBottom = centerTop + itemHeight;

                // Sets the highlight's bounds directly with layout(), spanning the wheel's full
                // width.
                mWheelFocusView.layout(mWheel.getLeft(), centerTop, mWheel.getRight(), centerBottom);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // Set before the refresh so notifications arriving from now on are handled.
        mIsShowing = true;
        super.onResume();
        updateEQBand();
    }

    @Override
    public void onStop() {
        // Once this is cleared, notifications are ignored until the next onResume, which refreshes
        // everything anyway.
        mIsShowing = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvApiSDKManager.getInstance().removeNotifyHandle(notifyListener);
        notifyListener = null;
    }

    /**
     * Overrides BaseFragment's key hook. It acts on the window's currently focused view and
     * returns true only when it has consumed the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View v = getActivity().getWindow().getCurrentFocus();
        if (v != null) {

            // Each bar case does the same for its own band: read the bar's value, move it by one,
            // show it and send it to the service. DPAD_DOWN lowers the value and DPAD_UP raises
            // it; e.g. a bar at 5 goes to 4 on down. Any other key is not consumed here and goes
            // to the base class.
            int id = v.getId();
            switch (id) {
                case R.id.progress_eq_band1:
                    if (mFocusIdMap.containsKey(id)) {
                        // mFocusIdMap turns the view id into a band, and mEQMap turns that band
                        // into the bar view.
                        EQVerticalProgressBar mProgress = mEQMap.get(mFocusIdMap.get(id));
                        int progress = mProgress.getProgress();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            progress -= 1;
                            // The bar is updated before the service call, so the screen changes
                            // even when setEQBand has no API or the remote call fails.
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_1, progress);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            progress += 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_1, progress);
                            return true;
                        }
                    }
                    break;
                case R.id.progress_eq_band2:
                    if (mFocusIdMap.containsKey(id)) {
                        EQVerticalProgressBar mProgress = mEQMap.get(mFocusIdMap.get(id));
                        int progress = mProgress.getProgress();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            progress -= 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_2, progress);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            progress += 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_2, progress);
                            return true;
                        }
                    }
                    break;
                case R.id.progress_eq_band3:
                    if (mFocusIdMap.containsKey(id)) {
                        EQVerticalProgressBar mProgress = mEQMap.get(mFocusIdMap.get(id));
                        int progress = mProgress.getProgress();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            progress -= 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_3, progress);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            progress += 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_3, progress);
                            return true;
                        }
                    }
                    break;
                case R.id.progress_eq_band4:
                    if (mFocusIdMap.containsKey(id)) {
                        EQVerticalProgressBar mProgress = mEQMap.get(mFocusIdMap.get(id));
                        int progress = mProgress.getProgress();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            progress -= 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_4, progress);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            progress += 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_4, progress);
                            return true;
                        }
                    }
                    break;
                case R.id.progress_eq_band5:
                    if (mFocusIdMap.containsKey(id)) {
                        EQVerticalProgressBar mProgress = mEQMap.get(mFocusIdMap.get(id));
                        int progress = mProgress.getProgress();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            progress -= 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_5, progress);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            progress += 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_5, progress);
                            return true;
                        }
                    }
                    break;
                case R.id.progress_eq_band6:
                    if (mFocusIdMap.containsKey(id)) {
                        EQVerticalProgressBar mProgress = mEQMap.get(mFocusIdMap.get(id));
                        int progress = mProgress.getProgress();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            progress -= 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_6, progress);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            progress += 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_6, progress);
                            return true;
                        }
                    }
                    break;
                case R.id.progress_eq_band7:
                    if (mFocusIdMap.containsKey(id)) {
                        EQVerticalProgressBar mProgress = mEQMap.get(mFocusIdMap.get(id));
                        int progress = mProgress.getProgress();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            progress -= 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_7, progress);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            progress += 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_7, progress);
                            return true;
                        }
                    }
                    break;
                case R.id.progress_eq_band8:
                    if (mFocusIdMap.containsKey(id)) {
                        EQVerticalProgressBar mProgress = mEQMap.get(mFocusIdMap.get(id));
                        int progress = mProgress.getProgress();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            progress -= 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_8, progress);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            progress += 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_8, progress);
                            return true;
                        }
                    }
                    break;
                case R.id.progress_eq_band9:
                    if (mFocusIdMap.containsKey(id)) {
                        EQVerticalProgressBar mProgress = mEQMap.get(mFocusIdMap.get(id));
                        int progress = mProgress.getProgress();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            progress -= 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_9, progress);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            progress += 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_9, progress);
                            return true;
                        }
                    }
                    break;
                case R.id.progress_eq_band10:
                    if (mFocusIdMap.containsKey(id)) {
                        EQVerticalProgressBar mProgress = mEQMap.get(mFocusIdMap.get(id));
                        int progress = mProgress.getProgress();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            progress -= 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_10, progress);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            progress += 1;
                            mProgress.setProgress(progress);
                            setEQBand(EnumEqBand.EQ_BAND_10, progress);
                            return true;
                        }
                    }
                    break;
                // This only moves the wheel and mModeIndex, animating to the new item; no service
                // call is made here.
                case R.id.wheel_mode:
                    // Down stops at the last item and up stops at the first; at either end the key
                    // is not consumed and goes to the base class.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mAdapter != null && mModeIndex < mAdapter.getItemsCount() - 1) {
                            mModeIndex++;
                            mWheel.setCurrentItem(mModeIndex, true);
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (mModeIndex > 0) {
                            mModeIndex--;
                            mWheel.setCurrentItem(mModeIndex, true);
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Unhandled keys, and any key pressed when no view has focus, go to BaseFragment.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        // Takes the wheel's final item as the new index and sets the matching mode on the service.
        mModeIndex = wheel.getCurrentItem();
        try {
            mSoundApi.eventSetCurrentSoundMode(mOptionList.get(mModeIndex));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the mode wheel and every band bar from the service. It runs on resume and on each
     * sound EQ notification, and does nothing until the service has supplied the sound API and its
     * modes.
     */
    private void updateEQBand() {
        if (mSoundApi == null || mOptionList == null) {
            return;
        }

        // While the wheel has focus the user's selection is left as it is; otherwise the wheel
        // follows the service's current mode.
        if (!mWheel.hasFocus()) {
            try {
                EnumModeOptionId currentMode = mSoundApi.eventGetCurrentSoundMode();
                // Searches only when the mode differs from the selected one. If the mode is not in
                // the list, mModeIndex keeps its old value and the wheel is set to that value
                // again.
                if (currentMode != mOptionList.get(mModeIndex)) {
                    for (int j = 0; j < mOptionList.size(); j++) {
                        if (currentMode == mOptionList.get(j)) {
                            mModeIndex = j;
                        }
                    }
                    mWheel.setCurrentItem(mModeIndex, true);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Uses a raw Iterator and casts; each entry's key is the band and its value is the bar.
        Iterator iter = mEQMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            EnumEqBand band = (EnumEqBand)entry.getKey();
            EQVerticalProgressBar mProgress = (EQVerticalProgressBar)entry.getValue();
            // Bars get their focus listener here rather than in onCreateView, so a bar reacts to
            // focus only after the first refresh that gets past the null check.
            mProgress.setOnFocusChangeListener(this);
            try {
                // A null entity leaves the bar as it was.
                EntityEqBand mEntityEQBand = mSoundApi.eventSoundEqGetBand(band);
                if (mEntityEQBand != null) {
                    switch (mEntityEQBand.itemStatus) {
                        // Hidden bars leave the layout and skip the value and title update through
                        // continue. Disabled bars stay visible but cannot take focus, so the D-pad
                        // cannot land on them.
                        case ITEM_STATUS_HIDE:
                            mProgress.setVisibility(View.GONE);
                            continue;
                        case ITEM_STATUS_DISABLE:
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.setFocusable(false);
                            break;
                        case ITEM_STATUS_ENABLE:
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.setFocusable(true);
                            break;
                    }
                    // Applied for both visible states; the title comes from the band enum's name
                    // through CommonUtil.
                    mProgress.setProgress(mEntityEQBand.bandValue);
                    mProgress.setTitle(CommonUtil.convertResIdtoString(getActivity(), band.name()));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bars switch their enabled look with focus. For the wheel, the highlight is shown and the
     * divider hidden while it has focus, and the cached divider is put back when focus leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EQVerticalProgressBar) {
            ((EQVerticalProgressBar) v).setEnabledMode(hasFocus);
        } else if (v instanceof AbstractWheel) {
            mWheelFocusView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            if (mWheelDivider == null) {
                mWheelDivider = mWheel.getSelectionDivider();
            }
            mWheel.setSelectionDivider(hasFocus ? null: mWheelDivider);
        }
    }

    /**
     * Sends one band value to the service. It does nothing before the API is set and only logs
     * remote failures, so the caller is not told whether the value was taken.
     */
    private void setEQBand(EnumEqBand band, int value) {
        if (mSoundApi != null) {
            try {
                mSoundApi.eventSoundEqSetBand(band, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
