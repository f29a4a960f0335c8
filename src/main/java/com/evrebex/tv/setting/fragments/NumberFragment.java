/*
 * Collects a channel number typed on the remote, either a major number alone or a pair shown as
 * "major-minor", and tunes to it by logical channel number through the TV channel service. The
 * first digit arrives in the "input" argument; later digits, minus and enter come in through
 * processKey. Enter tunes at once and clears the fragment stack. When the fragment hides,
 * processBeforeHide tunes to whatever has been entered.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;

import java.util.ArrayList;

public class NumberFragment extends AutoHideFragment {
    /**
     * A minor number of -1 means no minor digit has been entered.
     */
    private int mMajorNum = 0, mMinorNum = -1;
    private TextView mTextChNum;

    private ITVApiTvChannelsAidl mChannelApi;

    public NumberFragment() {
        // Passes a 4500 timeout and the handled keys to AutoHideFragment: the ten digits, centre,
        // enter and minus.
        super(4500, new ArrayList<Integer>() {
            {
                add(KeyEvent.KEYCODE_0);
                add(KeyEvent.KEYCODE_1);
                add(KeyEvent.KEYCODE_2);
                add(KeyEvent.KEYCODE_3);
                add(KeyEvent.KEYCODE_4);
                add(KeyEvent.KEYCODE_5);
                add(KeyEvent.KEYCODE_6);
                add(KeyEvent.KEYCODE_7);
                add(KeyEvent.KEYCODE_8);
                add(KeyEvent.KEYCODE_9);
                add(KeyEvent.KEYCODE_DPAD_CENTER);
                add(KeyEvent.KEYCODE_ENTER);
                add(KeyEvent.KEYCODE_MINUS);
            }
        });

        // The channel service is requested when the fragment is constructed; mChannelApi stays
        // null until OnConnected runs.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {

                try {
                    mChannelApi = iTvApiManager.getTVApiTvChannels();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_fragment_no_signal, container, false);
        mTextChNum = (TextView) v.findViewById(R.id.text_channel_control);
        mTextChNum.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextChNum.getLayoutParams();
        lp.setMargins(10,10,0,0);
        mTextChNum.setLayoutParams(lp);
        // "input" holds the first digit as a character code
        mMajorNum = getArguments().getInt("input") - '0';
        mTextChNum.setText(String.valueOf(mMajorNum));

        return v;
    }

    @Override
    public void processKey(int keyCode, KeyEvent event) {
        // The display text is the only record of minor mode: a "-" in it means that digits go to
        // the minor number.
        String channelNum = mTextChNum.getText().toString();
        // confirm: tune to the entered number at once
        if ((KeyEvent.KEYCODE_DPAD_CENTER == keyCode) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
            try {
                // -1 as the minor number when no minor digit was entered.
                mChannelApi.eventTVChannelsTuneChannelByLcn(mMajorNum, mMinorNum);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The stack is cleared after the tune request, which also removes this fragment.
            TvFragmentManager.getInstance().cleanFragmentStack();
        } else if (keyCode == KeyEvent.KEYCODE_MINUS) {
            // minus toggles the minor-number part off
            if (channelNum.contains("-")) {
                mMinorNum = -1;
                mTextChNum.setText(String.valueOf(mMajorNum));
            }
            //switch to major-minor input
            else {
                mTextChNum.setText(String.valueOf(mMajorNum) + "-" + (mMinorNum < 0 ? "" : String.valueOf(mMinorNum)));
            }
        } else if (event.getRepeatCount() == 0 && (mMajorNum < 100 || channelNum.contains("-") && mMinorNum < 10)) {
            int number = keyCode - KeyEvent.KEYCODE_0;

            // input minor number
            if (channelNum.contains("-")) {
                // The first minor digit replaces the -1 marker and later ones append: minor 4
                // followed by key 7 gives 4 * 10 + 7 = 47.
                if (mMinorNum >= 0) {
                    number += mMinorNum * 10;
                }
                mMinorNum = number;
                mTextChNum.setText(String.valueOf(mMajorNum) + "-" + String.valueOf(mMinorNum));
            } else {
                // Appends the digit to the major number: 12 followed by key 3 gives 123.
                mMajorNum = mMajorNum * 10 + number;
                mTextChNum.setText(String.valueOf(mMajorNum));
            }
        }
    }

    @Override
    public void processBeforeHide() {
        try {
            // Tuning also happens on hide, so an entry that was never confirmed still takes
            // effect.
            mChannelApi.eventTVChannelsTuneChannelByLcn(mMajorNum, mMinorNum);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
