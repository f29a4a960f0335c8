/*
 * Lets the user set a daily time on hour and minute wheels and choose weekdays for either the
 * power-on or the power-off schedule, picked by the "onTimeMode" argument. The hour and minute are
 * kept in the "tv_setting" preferences and seed the wheels. The weekday set comes from the TV
 * service's EntityCycleTime once the service connects. Each finished wheel scroll or weekday click
 * writes the whole entity back through the service when it is connected. Focus, selection and
 * D-pad handlers move a FloatWindowView highlight, and when its animation ends the focused wheel
 * shows three rows and the other shows one.
 */
package com.evrebex.tv.setting.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityCycleTime;
import com.evrebex.tv.api.aidl.EnumWeekDay;
import com.evrebex.tv.api.aidl.ITVApiSystemOnOffTimeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.widget.FloatWindowView;
import com.evrebex.tv.setting.widget.spinnerwheel.AbstractWheel;
import com.evrebex.tv.setting.widget.spinnerwheel.AbstractWheelView;
import com.evrebex.tv.setting.widget.spinnerwheel.OnWheelScrollListener;
import com.evrebex.tv.setting.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 开机关机时间页面
 */

public class OnOffTimerFragment extends BaseFragment implements OnWheelScrollListener, AdapterView.OnItemClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, Animator.AnimatorListener{
    /**
     * Each mode has its own hour and minute keys, so the on and off schedules keep separate wheel
     * positions.
     */
    private static final String KEY_ON_TIME_HOUR = "on_time_hour";
    private static final String KEY_ON_TIME_MINUTE = "on_time_minute";
    private static final String KEY_OFF_TIME_HOUR = "off_time_hour";
    private static final String KEY_OFF_TIME_MINUTE = "off_time_minute";
    private AbstractWheelView mWheelHour;
    private AbstractWheelView mWheelMinute;
    private ListView mListWeekday;
    private WeekdayAdapter mWeekdayAdapter;
    private FloatWindowView mFloatWindow;
    /**
     * Stays false until the first global layout, and is passed as the last scrollTo argument from
     * onFocusChange, so focus moves before that point use false, as the layout callback itself
     * does.
     */
    private boolean mInitialized = false;
    /**
     * Shared two-element x,y buffer; each callback fills it through getLocationOnScreen or
     * getLocationInWindow before reading it.
     */
    private int[] mLocation;
    private boolean mOnTimeMode;
    /**
     * Last weekday row selected, restored when D-pad right moves focus from the minute wheel into
     * the list.
     */
    private int mLastSelection = 0;
    /**
     * Starts as an empty entity so clicks and scrolls before the service connects still have an
     * object to change; timeStamp holds minutes after midnight and cycleMode the chosen
     * EnumWeekDay values.
     */
    private EntityCycleTime mCycleTime = new EntityCycleTime();
    private ITVApiSystemOnOffTimeAidl mOnOffTimeApi;
    private SharedPreferences mPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; with no "onTimeMode" flag the page edits the power-on
        // schedule.
        mOnTimeMode = getArguments().getBoolean("onTimeMode", true);
        mPreference = getActivity().getSharedPreferences("tv_setting", Context.MODE_PRIVATE);
        mLocation = new int[2];
        // Until OnConnected runs, mOnOffTimeApi stays null and mCycleTime is empty. Every service
        // write checks mOnOffTimeApi.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    mOnOffTimeApi = iTvApiManager.getTVApiSystemOnOffTime();
                    if (mOnOffTimeApi != null) {
                        if (mOnTimeMode) {
                            mCycleTime = mOnOffTimeApi.eventSystemOnOffTimeGetOnTime();
                        } else {
                            mCycleTime = mOnOffTimeApi.eventSystemOnOffTimeGetOffTime();
                        }
                    }
                    // The getter may return null, or the call may not have run; an empty entity
                    // keeps the adapter and click handler working.
                    if (mCycleTime == null) {
                        mCycleTime = new EntityCycleTime();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_on_off_timer, container, false);
        mWheelHour = (AbstractWheelView) view.findViewById(R.id.wheel_hour);
        mWheelMinute = (AbstractWheelView) view.findViewById(R.id.wheel_minute);
        mListWeekday = (ListView) view.findViewById(R.id.list_weekday);
        mFloatWindow = (FloatWindowView) view.findViewById(R.id.floatWindow);
        TextView mTextTitle = (TextView) view.findViewById(R.id.textView_title);
        mTextTitle.setText(mOnTimeMode ? R.string.time_on_timer : R.string.time_off_timer);
        // Ranges start at 0, so a wheel's current item index equals the hour or minute itself,
        // which onScrollingFinished relies on.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getActivity(), 0, 23, "%02d");
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(getActivity(), 0, 59, "%02d");
        hourAdapter.setItemResource(R.layout.wheel_text_on_off_timer);
        hourAdapter.setItemTextResource(R.id.textView);
        minuteAdapter.setItemResource(R.layout.wheel_text_on_off_timer);
        minuteAdapter.setItemTextResource(R.id.textView);
        hourAdapter.setTextTypeface(Typeface.DEFAULT);
        minuteAdapter.setTextTypeface(Typeface.DEFAULT);
        mWheelHour.setViewAdapter(hourAdapter);
        // The hour wheel gets focus first and so shows three rows; the minute wheel is cut to one
        // row in the layout callback.
        mWheelHour.setVisibleItems(3);
        mWheelMinute.setViewAdapter(minuteAdapter);
        mWheelMinute.setVisibleItems(3);
        int hour, minute;
        if (mOnTimeMode) {
            // With nothing saved yet, both wheels start at 00:00.
            hour = mPreference.getInt(KEY_ON_TIME_HOUR, 0);
            minute = mPreference.getInt(KEY_ON_TIME_MINUTE, 0);
        } else {
            hour = mPreference.getInt(KEY_OFF_TIME_HOUR, 0);
            minute = mPreference.getInt(KEY_OFF_TIME_MINUTE, 0);
        }
        mWheelHour.setCurrentItem(hour);
        mWheelMinute.setCurrentItem(minute);
        mWheelHour.addScrollingListener(this);
        mWheelMinute.addScrollingListener(this);
        mWheelHour.setOnFocusChangeListener(this);
        mWheelMinute.setOnFocusChangeListener(this);
        mListWeekday.setOnFocusChangeListener(this);
        mWeekdayAdapter = new WeekdayAdapter(getActivity());
        mListWeekday.setAdapter(mWeekdayAdapter);
        mListWeekday.setOnItemClickListener(this);
        mListWeekday.setOnItemSelectedListener(this);
        // Runs after the first layout, when sizes and screen positions are known, and removes
        // itself so it runs only once.
        ViewTreeObserver vto = mWheelHour.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only have the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mWheelMinute.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mWheelMinute.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // The fragment may be detached before layout completes, so nothing is touched
                // then.
                if (getActivity() != null && isAdded()) {
                    mWheelMinute.setVisibleItems(1);
                    mInitialized = true;
                    mWheelHour.getLocationOnScreen(mLocation);
                    // The highlight covers the middle third of the three-row hour wheel; for a
                    // wheel 300 px tall at y 100, the box starts at y 200 and is 100 px tall.
                    mFloatWindow.scrollTo(mLocation[0], mLocation[1] + mWheelHour.getHeight() / 3,
                            mWheelHour.getWidth(), mWheelHour.getHeight() / 3, false);
                }
            }
        });
        mFloatWindow.setAnimatorListener(this);
        mWheelHour.requestFocus();
        return view;
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        // The times are packed into minutes after midnight, so 07:30 becomes 7 * 60 + 30 = 450.
        int hour = mWheelHour.getCurrentItem();
        int minute = mWheelMinute.getCurrentItem();
        mCycleTime.timeStamp = hour * 60 + minute;
        SharedPreferences.Editor editor = mPreference.edit();
        if (mOnTimeMode) {
            editor.putInt(KEY_ON_TIME_HOUR, hour);
            editor.putInt(KEY_ON_TIME_MINUTE, minute);
            if (mOnOffTimeApi != null) {
                try {
                    mOnOffTimeApi.eventSystemOnOffTimeSetOnTime(mCycleTime);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            editor.putInt(KEY_OFF_TIME_HOUR, hour);
            editor.putInt(KEY_OFF_TIME_MINUTE, minute);
            if (mOnOffTimeApi != null) {
                try {
                    mOnOffTimeApi.eventSystemOnOffTimeSetOffTime(mCycleTime);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        // The preferences are saved even when the service is not connected or the call fails, so
        // the wheels come back at this time next visit.
        editor.apply();
    }

    /**
     * Seven rows, Monday to Sunday, held as string resource ids; row position selects the
     * EnumWeekDay constant at the same index, which decides the tick or cross.
     */
    class WeekdayAdapter extends BaseAdapter {
        private Context mContext;
        private List<Integer> mWeekdayList;
        private Drawable mTickDrawable, mCrossDrawable;

        public WeekdayAdapter(Context context) {
            mContext = context;
            mTickDrawable = context.getResources().getDrawable(R.drawable.on_off_time_tick);
            mCrossDrawable = context.getResources().getDrawable(R.drawable.on_off_time_cross);
            mWeekdayList = new ArrayList<>();
            mWeekdayList.add(R.string.WEEKDAY_MONDAY);
            mWeekdayList.add(R.string.WEEKDAY_TUESDAY);
            mWeekdayList.add(R.string.WEEKDAY_WEDNESDAY);
            mWeekdayList.add(R.string.WEEKDAY_THURSDAY);
            mWeekdayList.add(R.string.WEEKDAY_FRIDAY);
            mWeekdayList.add(R.string.WEEKDAY_SATURDAY);
            mWeekdayList.add(R.string.WEEKDAY_SUNDAY);
        }

        @Override
        public int getCount() {
            return mWeekdayList.size();
        }

        @Override
        public Object getItem(int position) {
            return mWeekdayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only new rows are inflated, sized and padded; text and icon are set on every
                // bind, because recycled rows carry the previous day's state.
                convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
                ((TextView) convertView).setTextSize(mContext.getResources().getDimension(R.dimen.p36));
                int padding = (int) mContext.getResources().getDimension(R.dimen.p25);
                convertView.setPadding(padding, 0, padding, 0);
            }
            ((TextView) convertView).setText(mWeekdayList.get(position));
            // The fragment's entity is read on every bind, as OnConnected replaces it. A missing
            // entity, a missing cycleMode, or a row beyond the enum all show the cross, the same
            // as an unselected day.
            if (mCycleTime == null || mCycleTime.cycleMode == null || position >= EnumWeekDay.values().length) {
                ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(null, null, mCrossDrawable, null);
            } else if (mCycleTime.cycleMode.contains(EnumWeekDay.values()[position])) {
                ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(null, null, mTickDrawable, null);
            } else {
                ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(null, null, mCrossDrawable, null);
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with no matching enum constant are ignored.
        if (position < EnumWeekDay.values().length) {
            // Toggles the day: present means remove, absent means add, and the contains check
            // keeps a day from being added twice; the list is created on first use.
            if (mCycleTime.cycleMode != null && mCycleTime.cycleMode.contains(EnumWeekDay.values()[position])) {
                mCycleTime.cycleMode.remove(EnumWeekDay.values()[position]);
            } else {
                if (mCycleTime.cycleMode == null) {
                    mCycleTime.cycleMode = new ArrayList<>();
                }
                mCycleTime.cycleMode.add(EnumWeekDay.values()[position]);
            }
            // Redraws rows so the tick or cross follows the new selection.
            mWeekdayAdapter.notifyDataSetChanged();
            // The whole entity is sent, so the current timeStamp goes along with the changed days.
            if (mOnOffTimeApi != null) {
                try {
                    if (mOnTimeMode) {
                        mOnOffTimeApi.eventSystemOnOffTimeSetOnTime(mCycleTime);
                    } else {
                        mOnOffTimeApi.eventSystemOnOffTimeSetOffTime(mCycleTime);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Up and down on a focused wheel step it one item with setNextItem(false) and
     * setNextItem(true). Right from the minute wheel moves focus into the weekday list and
     * restores the last selected row. Any other key or focused view goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Focus is read from the activity window, so keys are routed by whichever view holds focus
        // at that moment.
        View focusedView = getActivity().getWindow().getCurrentFocus();
        if (focusedView != null) {
            switch (focusedView.getId()) {
                case R.id.wheel_hour:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        mWheelHour.setNextItem(false);
                        result = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        mWheelHour.setNextItem(true);
                        result = true;
                    } else {
                        result = super.onKeyDown(keyCode, event);
                    }
                    break;
                case R.id.wheel_minute:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        mWheelMinute.setNextItem(false);
                        result = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        mWheelMinute.setNextItem(true);
                        result = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mListWeekday.requestFocus();
                        mListWeekday.setSelection(mLastSelection);
                        result = true;
                    } else {
                        result = super.onKeyDown(keyCode, event);
                    }
                    break;
                default:
                    result = super.onKeyDown(keyCode, event);
                    break;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Wheels use window coordinates, while onItemSelected and the layout callback use screen
        // coordinates.
        v.getLocationInWindow(mLocation);
        switch (v.getId()) {
            case R.id.list_weekday:
                if (hasFocus) {
                    // The highlight jumps to the list's selected row; with no row selected it
                    // stays where it is.
                    View view = ((ListView) v).getSelectedView();
                    if (view != null) {
                        view.getLocationInWindow(mLocation);
                        mFloatWindow.scrollTo(mLocation[0], mLocation[1], view.getWidth(), view.getHeight(), mInitialized);
                    }
                }
                break;
            case R.id.wheel_hour:
                // A focused wheel gets the middle-third highlight, and a wheel losing focus drops
                // to one row; onAnimationEnd then expands the newly focused wheel.
                if (hasFocus) {
                    mFloatWindow.scrollTo(mLocation[0], mLocation[1] + v.getHeight() / 3,
                            v.getWidth(), v.getHeight() / 3, mInitialized);
                } else {
                    ((AbstractWheelView) v).setVisibleItems(1);
                }
                break;
            case R.id.wheel_minute:
                if (hasFocus) {
                    mFloatWindow.scrollTo(mLocation[0], mLocation[1] + v.getHeight() / 3,
                            v.getWidth(), v.getHeight() / 3, mInitialized);
                } else {
                    ((AbstractWheelView) v).setVisibleItems(1);
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The row is remembered even when the list lacks focus, but the highlight moves only when
        // it has focus.
        mLastSelection = position;
        if (parent.hasFocus()) {
            view.getLocationOnScreen(mLocation);
            mFloatWindow.scrollTo(mLocation[0], mLocation[1], view.getWidth(), view.getHeight(), true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // After the highlight settles, the focused wheel shows three rows and the other one, and a
        // relayout applies the change. When the list has focus, both wheels keep the single row
        // set in onFocusChange.
        Activity activity = getActivity();
        if (activity != null) {
            View focusedView = activity.getWindow().getCurrentFocus();
            if (focusedView != null) {
                switch (focusedView.getId()) {
                    case R.id.wheel_hour:
                        mWheelHour.setVisibleItems(3);
                        mWheelMinute.setVisibleItems(1);
                        mWheelHour.requestLayout();
                        break;
                    case R.id.wheel_minute:
                        mWheelHour.setVisibleItems(1);
                        mWheelMinute.setVisibleItems(3);
                        mWheelMinute.requestLayout();
                        break;
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
