/*
 * Lets the user set the TV's clock with five wheels for year, month, day, hour and minute. The
 * constructor asks the TV service for its date-time interface. onCreateView reads the service time
 * in seconds into a shared Calendar and sets each wheel's index from it. Up and down keys step the
 * wheel that got the key, and center or Enter packs all five wheels back into that Calendar and
 * sends it to the service as seconds. When a scroll on the year or month wheel finishes, the
 * month's length is recomputed and the day wheel shrinks or grows to match.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.widget.spinnerwheel.AbstractWheel;
import com.evrebex.tv.setting.widget.spinnerwheel.OnWheelScrollListener;
import com.evrebex.tv.setting.widget.spinnerwheel.WheelVerticalView;
import com.evrebex.tv.setting.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

public class TimeSettingFragment extends BaseFragment {

    /**
     * First year on the year wheel. The wheel index is the year minus this value, so 2015 is index
     * 25. The adapter covers 1990 to 2037, which is 48 items: the service takes the time as int
     * seconds, which end in January 2038.
     */
    private static final int YEAR_START = 1990;
    /**
     * Filled only by the connection callback in the constructor and null until then; every read
     * and write checks for null and skips the remote call.
     */
    private ITVApiSystemDateTimeAidl mDateTimeApi;

    public TimeSettingFragment()
    {
        // The interface arrives in a callback, so it may still be null when onCreateView runs; the
        // clock is then not read from the service at all.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    mDateTimeApi = iTvApiManager.getTVApiSystemDateTime();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One Calendar serves view setup, the Enter handler and the scroll handler. Each overwrites
     * only the fields it needs, so fields it does not set, such as seconds, carry over from
     * earlier use.
     */
    private Calendar mCalendar;
    /**
     * Snapshot of the clock at view creation. months is zero based here, but the Enter handler
     * overwrites it with a one based value.
     */
    int years,months,days,hours,minutes;
    private WheelVerticalView hourWheel,minuteWheel,yearWheel,monthWheel,dayWheel;
    private NumericWheelAdapter dayAdapter;
    private ImageView mImgHourUp, mImgMinuteUp, mImgYearUp, mImgMonthUp, mImgDayUp, mImgHourDown, mImgMinuteDown, mImgYearDown, mImgMonthDown, mImgDayDown;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.layout_fragment_timesetting, container, false);

        hourWheel = (WheelVerticalView) rootView.findViewById(R.id.spinnerWheelMenuHourItem);
        minuteWheel = (WheelVerticalView) rootView.findViewById(R.id.spinnerWheelMenuMinuteItem);
        yearWheel = (WheelVerticalView) rootView.findViewById(R.id.spinnerWheelMenuYearItem);
        monthWheel = (WheelVerticalView) rootView.findViewById(R.id.spinnerWheelMenuMonthItem);
        dayWheel = (WheelVerticalView) rootView.findViewById(R.id.spinnerWheelMenuDayItem);

        mImgYearUp = (ImageView) rootView.findViewById(R.id.icon_year_inc);
        mImgYearDown = (ImageView) rootView.findViewById(R.id.icon_year_desc);
        mImgMonthUp = (ImageView) rootView.findViewById(R.id.icon_month_inc);
        mImgMonthDown = (ImageView) rootView.findViewById(R.id.icon_month_desc);
        mImgDayUp = (ImageView) rootView.findViewById(R.id.icon_day_inc);
        mImgDayDown = (ImageView) rootView.findViewById(R.id.icon_day_desc);
        mImgHourUp = (ImageView) rootView.findViewById(R.id.icon_hour_inc);
        mImgHourDown = (ImageView) rootView.findViewById(R.id.icon_hour_desc);
        mImgMinuteUp = (ImageView) rootView.findViewById(R.id.icon_minute_inc);
        mImgMinuteDown = (ImageView) rootView.findViewById(R.id.icon_minute_desc);

        // Stays 0 when the service is not connected yet or the call throws, so the Calendar then
        // holds the epoch in local time.
        long timeInSeconds = 0;
        try {
            if (mDateTimeApi != null) {
                timeInSeconds = mDateTimeApi.eventSystemDateTimeGetDateTime();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mCalendar = Calendar.getInstance();
        // The service works in seconds and Calendar in milliseconds; timeInSeconds is a long, so
        // the multiplication is done in long arithmetic.
        mCalendar.setTimeInMillis(timeInSeconds * 1000);

        years = mCalendar.get(Calendar.YEAR);
        months = mCalendar.get(Calendar.MONTH); // Note: zero based!
        days = mCalendar.get(Calendar.DAY_OF_MONTH);
        hours = mCalendar.get(Calendar.HOUR_OF_DAY);
        minutes = mCalendar.get(Calendar.MINUTE);

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getActivity(), YEAR_START, 2037, "%04d");
        yearAdapter.setItemResource(R.layout.wheel_text_time_setting);
        yearAdapter.setItemTextResource(R.id.text_time_setting);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(years - YEAR_START);
        // month
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(getActivity(),1,12,"%02d");
        monthAdapter.setItemResource(R.layout.wheel_text_time_setting);
        monthAdapter.setItemTextResource(R.id.text_time_setting);
        monthWheel.setViewAdapter(monthAdapter);
        // The adapter shows 1 to 12 while Calendar.MONTH is 0 to 11, so the zero based month is
        // already the right index: January, 0, selects "01".
        monthWheel.setCurrentItem(months);

        // day
        dayAdapter = new NumericWheelAdapter(getActivity(),1,mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH),"%02d");
        dayAdapter.setItemResource(R.layout.wheel_text_time_setting);
        dayAdapter.setItemTextResource(R.id.text_time_setting);
        dayWheel.setViewAdapter(dayAdapter);
        // Days are one based but wheel indexes are zero based, so the 15th selects index 14.
        dayWheel.setCurrentItem(days-1);

        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getActivity(), 0, 23, "%02d");
        hourAdapter.setItemResource(R.layout.wheel_text_time_setting);
        hourAdapter.setItemTextResource(R.id.text_time_setting);
        hourWheel.setViewAdapter(hourAdapter);
        // Hours and minutes start at 0, so each value is its own index.
        hourWheel.setCurrentItem(hours);

        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(getActivity(), 0, 59, "%02d");
        minuteAdapter.setItemResource(R.layout.wheel_text_time_setting);
        minuteAdapter.setItemTextResource(R.id.text_time_setting);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minutes);

        // Focus only shows the arrow icons of the focused wheel; the key and scroll listeners
        // below do the editing.
        yearWheel.setOnFocusChangeListener(focusListener);
        monthWheel.setOnFocusChangeListener(focusListener);
        dayWheel.setOnFocusChangeListener(focusListener);
        hourWheel.setOnFocusChangeListener(focusListener);
        minuteWheel.setOnFocusChangeListener(focusListener);

        yearWheel.setOnKeyListener(keyListener);
        monthWheel.setOnKeyListener(keyListener);
        dayWheel.setOnKeyListener(keyListener);
        hourWheel.setOnKeyListener(keyListener);
        minuteWheel.setOnKeyListener(keyListener);

        // Only year and month change how many days a month has, so only they resize the day wheel
        // after a scroll.
        yearWheel.addScrollingListener(scrollListener);
        monthWheel.addScrollingListener(scrollListener);

        // Focusing the day wheel first also makes its arrows visible through focusListener.
        dayWheel.requestFocus();

        return rootView;
    }

    /**
     * Maps each wheel's view id to its pair of arrow icons; an id outside the five wheels changes
     * nothing.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int visiblity = (hasFocus ? View.VISIBLE : View.INVISIBLE);

            switch (v.getId())
            {
                case R.id.spinnerWheelMenuMonthItem:
                    mImgMonthUp.setVisibility(visiblity);
                    mImgMonthDown.setVisibility(visiblity);
                    break;
                case R.id.spinnerWheelMenuYearItem:
                    mImgYearUp.setVisibility(visiblity);
                    mImgYearDown.setVisibility(visiblity);
                    break;
                case R.id.spinnerWheelMenuDayItem:
                    mImgDayUp.setVisibility(visiblity);
                    mImgDayDown.setVisibility(visiblity);
                    break;
                case R.id.spinnerWheelMenuHourItem:
                    mImgHourUp.setVisibility(visiblity);
                    mImgHourDown.setVisibility(visiblity);
                    break;
                case R.id.spinnerWheelMenuMinuteItem:
                    mImgMinuteUp.setVisibility(visiblity);
                    mImgMinuteDown.setVisibility(visiblity);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Acts on ACTION_DOWN only, so the matching key release returns false. For a press it returns
     * true for up, down, center and Enter, and false for any other key.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean bRet = false;
            // Fallback target when the view id matches none of the five wheels.
            AbstractWheel wheel = yearWheel;

            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                switch (v.getId())
                {
                    case R.id.spinnerWheelMenuYearItem:
                        wheel =  yearWheel;
                        break;
                    case R.id.spinnerWheelMenuMonthItem:
                        wheel = monthWheel;
                        break;
                    case R.id.spinnerWheelMenuDayItem:
                        wheel = dayWheel;
                        break;
                    case R.id.spinnerWheelMenuHourItem:
                        wheel = hourWheel;
                        break;
                    case R.id.spinnerWheelMenuMinuteItem:
                        wheel = minuteWheel;
                        break;
                    default:
                        break;
                }

                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up passes true and down passes false to setNextItem on the wheel that
                        // got the key; the wheel itself performs the step.
                        wheel.setNextItem(true);
                        bRet = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        wheel.setNextItem(false);
                        bRet = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // Rebuilds the date from the wheel indexes by reversing the offsets used
                        // in onCreateView. Month index 1 gives months 2 and Calendar month 1,
                        // February; day index 14 gives the 15th; year index 25 gives 2015.
                        months = monthWheel.getCurrentItem()+1;
                        // Calendar months are zero based
                        mCalendar.set(yearWheel.getCurrentItem()+YEAR_START, months - 1, dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
                        // The five-field set call does not reset seconds or milliseconds, so they
                        // keep whatever mCalendar held before.
                        try {
                            if (mDateTimeApi != null) {
                                // Milliseconds become whole seconds, truncated by integer
                                // division, and are then cast to int, which reaches only to
                                // January 2038, the limit the year wheel respects.
                                mDateTimeApi.eventSystemDateTimeSetDateTime((int) (mCalendar.getTimeInMillis() / 1000));
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        bRet = true;
                        break;
                    default:
                        break;
                }
            }

            return bRet;
        }
    };

    /**
     * Runs when a year or month scroll stops and keeps the selected day valid for the new month.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(AbstractWheel wheel) {

        }

        @Override
        public void onScrollingFinished(AbstractWheel wheel) {
            // Updates day wheel. Sets max days according to selected month and year; day 1 keeps
            // a day such as the 31st from rolling into the next month.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.YEAR, yearWheel.getCurrentItem() + YEAR_START);
            mCalendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
            // For example, year index 26 (2016) with month index 1 (February) gives 29.
            int maxDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int curr = dayWheel.getCurrentItem();

            // The adapter takes the new length before the index is set, so the index set below
            // always lies inside the new range.
            dayAdapter.setMaxValue(maxDays);
            // Clamps to the last day of the month: the 31st, index 30, becomes index 29, the 30th,
            // when April is chosen.
            if(curr >= maxDays)
                curr = maxDays - 1;

            dayWheel.setCurrentItem(curr);
        }
    };
}
