/*
 * Shows the pages of a CI module's information menu, read from a TV service over AIDL, and sends
 * the user's choices back to it. onCreate asks the SDK manager for the service API asynchronously
 * and subscribes to notifications. Each data-ready notification makes updateMenuPage fetch the
 * current page and show either a selectable list or a digit-entry field. Item clicks, full digit
 * entries and Back or Menu presses go to the service, and the inputs are hidden behind a progress
 * bar until the next data-ready notification redraws the page.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityCiInformationPage;
import com.evrebex.tv.api.aidl.EnumCiInfoPageType;
import com.evrebex.tv.api.aidl.ITVApiDtvCiInformationAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CiInformationFragment extends BaseFragment implements AdapterView.OnItemClickListener, TextWatcher
{

    private TextView mTextTitle;
    private TextView mTextSubtitle;
    private ListView mListView;
    private EditText mEditTextPassword;
    private List<String> mMenuItems;
    private ArrayAdapter<String> mAdapter;
    /**
     * Number of digits the edit field accepts; afterTextChanged submits once the text reaches
     * exactly this length. It is 4 until a non-list page sets it from editNumLen.
     */
    private int mDigitNum = 4;
    private ITVApiDtvCiInformationAidl mCiApi;
    private ProgressBar mProgress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener()
        {
            @Override
            public void OnConnected(ITvApiManager manager)
            {
                try
                {
                    // mCiApi stays null until this callback runs, which may be after onCreateView.
                    // Nothing redraws here, so the screen waits for the next data-ready
                    // notification.
                    mCiApi = manager.getTVApiDtvCiInformation();
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        });
        // The listener is registered once here and removed in onDestroy, so it stays while the
        // page is stopped and started again.
        TvApiSDKManager.getInstance().addNotifyHandle(notifyListener);
        mMenuItems = new ArrayList<>();
        // The adapter wraps mMenuItems itself, so updateMenuPage refills that list in place and
        // calls notifyDataSetChanged instead of building a new adapter.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mMenuItems);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_ci_information, container, false);
        mTextTitle = (TextView) view.findViewById(R.id.textView_title);
        mTextSubtitle = (TextView) view.findViewById(R.id.textView_subtitle);
        mListView = (ListView) view.findViewById(R.id.listView);
        mEditTextPassword = (EditText) view.findViewById(R.id.editText_password);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);

        mEditTextPassword.addTextChangedListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Draws the current page at once. If the connection callback has not run yet, mCiApi is
        // null and both inputs are hidden.
        updateMenuPage();
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        TvApiSDKManager.getInstance().removeNotifyHandle(notifyListener);
        notifyListener = null;
    }

    private ITvNotifyListener notifyListener = new ITvNotifyListener()
    {
        @Override
        public void onTvNotify(String event, Bundle bundle)
        {
            switch (event)
            {
                // Only this event is handled. It is what ends the progress state set by clicks,
                // number input and Back.
                case "notifyDtvCiInformationDataReady":
                    updateMenuPage();
                    break;
                default:
                    break;
            }
        }
    };

    private void updateMenuPage()
    {
        if (mCiApi != null)
        {
            try
            {
                EntityCiInformationPage page = mCiApi.eventDtvCiInformationGetCurrentPage(true);
                mTextTitle.setText(page.pageTitle);
                mTextSubtitle.setText(page.pageSubTitle);
                // List and menu pages both show selectable strings. Every other page type is
                // treated as a digit-entry page.
                if (page.pageType == EnumCiInfoPageType.CI_PAGE_TYPE_LIST || page.pageType == EnumCiInfoPageType.CI_PAGE_TYPE_MENU)
                {
                    mListView.setVisibility(View.VISIBLE);
                    mEditTextPassword.setVisibility(View.INVISIBLE);
                    mMenuItems.clear();
                    mMenuItems.addAll(page.selectionList);
                    mAdapter.notifyDataSetChanged();
                    mListView.requestFocus();
                    // Moves the highlight to the first entry, so navigation starts from the top of
                    // each new page.
                    mListView.setSelection(0);
                }
                else
                {
                    mListView.setVisibility(View.INVISIBLE);
                    mEditTextPassword.setVisibility(View.VISIBLE);
                    mEditTextPassword.requestFocus();
                    mDigitNum = page.editNumLen;
                    InputFilter[] filterArray = new InputFilter[1];
                    // The length filter caps input at editNumLen characters, the same count
                    // afterTextChanged waits for. For example, an editNumLen of 6 lets six digits
                    // in and submits on the sixth. setFilters replaces any earlier filters.
                    filterArray[0] = new InputFilter.LengthFilter(mDigitNum);
                    mEditTextPassword.setFilters(filterArray);
                    // Number pages show digits plainly and password pages mask them. Other edit
                    // types keep whatever transformation was set last.
                    if (page.pageType == EnumCiInfoPageType.CI_PAGE_TYPE_NUMBER_EDIT)
                    {
                        mEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    else if (page.pageType == EnumCiInfoPageType.CI_PAGE_TYPE_PASSWORD_EDIT)
                    {
                        mEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
                mProgress.setVisibility(View.INVISIBLE);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // With no API there is no page to show, so both inputs are hidden and the progress bar
            // is left as it is.
            mListView.setVisibility(View.INVISIBLE);
            mEditTextPassword.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            // position matches the index in page.selectionList, because mMenuItems was filled from
            // it in the same order.
            mCiApi.eventDtvCiInformationSetSelect(position);
            // showProgress
            mProgress.setVisibility(View.VISIBLE);
            // Hides the inputs while the service works. The next data-ready notification shows the
            // new page.
            mListView.setVisibility(View.INVISIBLE);
            mEditTextPassword.setVisibility(View.INVISIBLE);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Only a full-length entry is submitted; shorter input waits for more digits.
        if (s.length() == mDigitNum)
        {
            // parseInt drops leading zeros, so "0042" is sent as 42.
            int inputNum = Integer.parseInt(s.toString());
            try
            {
                // Progress is shown only when the service accepts the number. In both cases the
                // field is cleared, so the next attempt starts empty.
                if (mCiApi.eventDtvCiInformationSetInputNumber(inputNum))
                {
                    mProgress.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.INVISIBLE);
                    mEditTextPassword.setVisibility(View.INVISIBLE);
                }
                // Clearing changes the text and calls afterTextChanged again with length 0. For
                // any digit count above zero that does not match, so the number is not sent twice.
                s.clear();
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back and Menu first ask the service to step back a page. If it accepts, the key is consumed
     * and progress shows until the previous page arrives. If there is no API, the call fails or
     * the service declines, the key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                if (mCiApi == null)
                {
                    break;
                }
                try
                {
                    if (mCiApi.eventDtvCiInformationBackMenu())
                    {
                        mProgress.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.INVISIBLE);
                        mEditTextPassword.setVisibility(View.INVISIBLE);
                        return true;
                    }
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
