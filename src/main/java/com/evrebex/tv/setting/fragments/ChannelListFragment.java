/*
 * Shows the channels of the current TV source as a remote-driven list and lets the user tune,
 * move, skip, delete, lock, favorite or rename them through an action wheel on each row. Once the
 * TV service connects, a background thread builds mChannelList through syncChannelList, and a
 * Handler message binds it to a ChannelAdapter on the UI thread. Key presses arrive in onKeyDown,
 * which moves the selection, opens a row's wheel through showActionsMenu and passes the chosen
 * wheel entry to onAction, whose edits go to the service and come back through refreshChannelList.
 * Move mode spans several calls: onAction records the source, onItemSelected reorders rows and
 * tracks the target, and ENTER commits it. mChannelList, mSelectPosition and mOpenedItem are
 * shared by all of these paths.
 */
package com.evrebex.tv.setting.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtscAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelEditChNameAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelFavoriteAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelLockAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelMoveSwapSkipDeleteAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.ChannelSearchManager;
import com.evrebex.tv.setting.widget.CenterLockListView;
import com.evrebex.tv.setting.widget.CustomDialog;
import com.evrebex.tv.setting.widget.InputPasswordDialog;
import com.evrebex.tv.setting.widget.spinnerwheel.AbstractWheel;
import com.evrebex.tv.setting.widget.spinnerwheel.OnWheelScrollListener;
import com.evrebex.tv.setting.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.evrebex.tv.setting.widget.swipelistview.SwipeListView;
import com.evrebex.tv.setting.widget.swipelistview.SwipeListViewListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnItemSelectedListener so that selection changes drive the index counter and the live
 * reordering of move mode.
 */
public class ChannelListFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    private CenterLockListView mListView;
    private TextView mSelectIndexView;
    private boolean bMoveChannel = false;//标识频道是否在移动状态
    /**
     * Row the key handlers and actions work on; onKeyDown reloads it from the list's selection
     * before each key, and the loader sets it to the playing channel's row.
     */
    private int mSelectPosition;

    private final static int MSG_FINISH_LOADING_CHANNEL_LIST = 1;
    /**
     * Position whose wheel is swiped open, or -1 when none; each closing path resets it to -1.
     */
    private int mOpenedItem = -1;
    private ChannelAdapter adapter;
    /**
     * Set by onAction so that the swipe listener's onClosed redraws all rows once after an edit;
     * onClosed clears it.
     */
    private boolean mDoAction = false;
    private boolean syncAfterEdit = true;//编辑后是否立即刷新列表
    /**
     * Becomes true once the hotel-lock password dialog succeeds and stays true for this fragment,
     * so MENU asks only once.
     */
    private boolean mInputCorrectPassword = false;
    /**
     * Wheel index where the last scroll stopped, shared by all rows; showActionsMenu reopens the
     * wheel there, and the starting -1 is clamped to 0 by setAction.
     */
    private int mLastActionIndex = -1;
    private List<EntityChannel> mChannelList;
    private ProgressBar mLoadingProgressBar;
    /**
     * Row the moving channel currently occupies; onItemSelected updates it after each selection
     * change.
     */
    private int mLastPosition;
    private int fromChId;//移动的频道源id
    private int desChId;//移动到的频道目标id
    private List<EntityChannel> mMoveFromList;//the list order when the move started
    /**
     * Category of the moving channel; with the antenna API present, the UP/DOWN handlers stop at
     * rows of another category and startAnimation leaves those rows still.
     */
    private EnumInputSourceCategory mMovingCategory;
    /**
     * True when the caller passes enterFromMenu, which skips the hotel-lock password check on
     * MENU.
     */
    private boolean mEnterFromMenu;

    private SharedPreferences mSharedPreferences;

    /**
     * Service interfaces, filled in the connection callback and null until then; a null feature
     * API removes the matching wheel actions, icons or list categories.
     */
    private ITVApiTvChannelsAidl mChannelApi;
    private ITVApiTvChannelMoveSwapSkipDeleteAidl mChannelMoveApi;
    private ITVApiTvChannelLockAidl mChannelLockApi;
    private ITVApiTvChannelFavoriteAidl mChannelFavApi;
    private ITVApiTvChannelEditChNameAidl mChannelEditApi;
    /**
     * Non-null switches syncChannelList to merging lists by antenna type and turns on the category
     * limit in move mode.
     */
    private ITVApiTvAntennaTypeAidl mAntennaTypeApi;
    private ITVApiTvAtscAidl mAtscApi;
    private ITVApiTvDtmbAidl mDtmbApi;
    private ITVApiTvDvbcAidl mDvbcApi;
    private ITVApiTvDvbtAidl mDvbtApi;
    private ITVApiTvAtvAidl mAtvApi;
    private ITVApiSystemDateTimeAidl mDateTimeApi;
    private ITVApiSystemLockAidl mSystemLockApi;

    /**
     * Input source read when the service connected; with no antenna API, its category picks the
     * list on every reload.
     */
    private EntityInputSource mCurInputSrc;

    private int mListType = 0;//频道列表的类型：0 频道列表，1 收藏列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here: listType chooses the full list or the favorite list,
        // and enterFromMenu bypasses the password.
        Bundle args = getArguments();
        mListType = args.getInt("listType", 0);
        mEnterFromMenu = args.getBoolean("enterFromMenu", false);

        // The service connects asynchronously, so the API fields are only set inside OnConnected,
        // and no adapter exists until the load thread posts its message.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvApiManager) {
                try {
                    mChannelApi = tvApiManager.getTVApiTvChannels();
                    mChannelMoveApi = tvApiManager.getTVApiTvChannelMoveSwapSkipDelete();
                    mChannelLockApi = tvApiManager.getTVApiTvChannelLock();
                    mChannelFavApi = tvApiManager.getTVApiTvChannelFavorite();
                    mChannelEditApi = tvApiManager.getTVApiTvChannelEditChName();
                    mAntennaTypeApi = tvApiManager.getTVApiTvAntennaType();
                    mAtscApi = tvApiManager.getTVApiTvAtsc();
                    mDtmbApi = tvApiManager.getTVApiTvDtmb();
                    mDvbcApi = tvApiManager.getTVApiTvDvbc();
                    mDvbtApi = tvApiManager.getTVApiTvDvbt();
                    mAtvApi = tvApiManager.getTVApiTvAtv();
                    mDateTimeApi = tvApiManager.getTVApiSystemDateTime();
                    mSystemLockApi = tvApiManager.getTVApiSystemLock();
                    mCurInputSrc = tvApiManager.getTVApiSystemInputSource().eventSystemInputSourceGetInputSource();

                    // A plain thread is used because loading makes blocking service calls; its
                    // result returns through mHandler.
                    new Thread(mLoadChannelListRunnable).start();

                } catch (RemoteException e) {
                    // A RemoteException before the thread starts means no load runs, leaving no
                    // adapter and the progress bar visible.
                    e.printStackTrace();
                }
            }
        });

        mSharedPreferences = getActivity().getSharedPreferences("tv_setting", Context.MODE_PRIVATE);

    }

    /**
     * Gates the edit hint in onCreateView and the MENU branch of onKeyDown; as written it returns
     * true.
     */
    private boolean isSupportChannelEdit(){
        return true;
    }

    /**
     * Built with the no-argument constructor, so messages are delivered on the looper of the
     * thread that constructs the fragment, where the views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_LOADING_CHANNEL_LIST:
                    // Needs onCreateView to have run so that mListView and mLoadingProgressBar
                    // exist. The adapter wraps mChannelList itself, not a copy, so later in-place
                    // edits show after notifyDataSetChanged.
                    adapter = new ChannelAdapter(getActivity(), mChannelList);
                    mListView.setAdapter(adapter);
                    mListView.requestFocus();
                    mListView.setSelection(mSelectPosition);
                    mLoadingProgressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * Background job: reload the list, find the playing channel's row, then hand over to the UI
     * thread.
     */
    private Runnable mLoadChannelListRunnable = new Runnable() {
        @Override
        public void run() {
            syncChannelList();
            // 找到当前正在播放的频道
            try {
                if (mChannelApi != null) {
                    EntityChannel curChannel = mChannelApi.eventTVChannelsGetChannel();
                    // Finds the playing channel's row by channelId. If there is no match, or the
                    // source has no channel to play, mSelectPosition keeps its old value, 0 at first.
                    for (int i = 0; curChannel != null && i < mChannelList.size(); i++) {
                        if (curChannel.channelId == mChannelList.get(i).channelId) {
                            mSelectPosition = i;
                            break;
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Posted even after a RemoteException, so the list is shown with whatever
            // syncChannelList loaded.
            mHandler.obtainMessage(MSG_FINISH_LOADING_CHANNEL_LIST).sendToTarget();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_fragment_channel_list, container, false);

        TextView title = (TextView) v.findViewById(R.id.text_title);
        mListView = (CenterLockListView) v.findViewById(R.id.channel_list);
        mSelectIndexView = (TextView) v.findViewById(R.id.text_selectIndex);
        TextView textPrompt = (TextView) v.findViewById(R.id.text_prompt_msg);
        mLoadingProgressBar = (ProgressBar) v.findViewById(R.id.progressBar_loading);

        // With editing off the MENU hint is hidden, matching the MENU branch in onKeyDown.
        if(!isSupportChannelEdit()){
            textPrompt.setVisibility(View.INVISIBLE);
        }
        if (mListType == 1) {
            title.setText(R.string.channel_fav_list);
        }
        // The list takes focus itself only when none of its rows' views wants it.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mListView.setOnItemSelectedListener(this);
        // The swipe listener's onClosed is the hook that redraws rows after an action.
        mListView.setSwipeListViewListener(swipeListener);

        return v;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Return value: true means the key was consumed here.
        boolean bDone = true;

        // With no rows attached, still loading or empty, every key is returned unhandled without
        // reaching BaseFragment.
        if(mListView.getChildCount() == 0){
            bDone = false;
        }else{
            // Read each time because the list can move its selection by itself; AdapterView
            // reports -1 when nothing is selected.
            mSelectPosition = mListView.getSelectedItemPosition();

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // The first BACK press only closes an open wheel; a repeat, or a press with no
                    // wheel open, returns false so the host handles BACK.
                    if (mListView.isItemOpened(mSelectPosition) && event.getRepeatCount() == 0) {
                        mListView.closeItem(mOpenedItem);
                        adapter.hideBackView(mListView.getSelectedView());
                        mOpenedItem = -1;
                        return bDone;
                    } else {
                        return false;
                    }

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (mOpenedItem != -1) {
                        mListView.closeItem(mOpenedItem);
                        adapter.hideBackView(mListView.getSelectedView());
                        mOpenedItem = -1;
                    }

                    if (mAntennaTypeApi != null && bMoveChannel) {
                        // Row the selection would wrap onto: from row 0 it checks the last row,
                        // e.g. row 9 of 10.
                        int pos = mSelectPosition == 0 ? mChannelList.size() - 1 : mSelectPosition - 1;
                        // In move mode the moving channel may not cross into another category, so
                        // the key is swallowed there.
                        if (mChannelList.get(pos).tvCategory != mMovingCategory) {
                            return bDone;
                        }
                    }

                    // At the top visible row the selection is moved by hand, wrapping from 0 to
                    // the last row, and the new row is placed at the old row's top offset so it
                    // stays put while the list scrolls; other rows fall through to
                    // super.onKeyDown.
                    if (mSelectPosition == mListView.getFirstVisiblePosition()) {
                        mSelectPosition = mSelectPosition == 0 ? mChannelList.size() - 1 : --mSelectPosition;
                        mListView.setSelectionFromTop(mSelectPosition, mListView.getSelectedView().getTop());
                        return bDone;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mOpenedItem != -1) {
                        mListView.closeItem(mOpenedItem);
                        adapter.hideBackView(mListView.getSelectedView());
                        mOpenedItem = -1;
                    }

                    if (mAntennaTypeApi != null && bMoveChannel) {
                        // Mirror of the UP check: from the last row it looks at row 0.
                        int pos = mSelectPosition == mChannelList.size() - 1 ? 0 : mSelectPosition + 1;
                        if (mChannelList.get(pos).tvCategory != mMovingCategory) {
                            return bDone;
                        }
                    }

                    // Same pinned scrolling as UP, wrapping from the last row back to 0.
                    if (mSelectPosition == mListView.getLastVisiblePosition()) {
                        mSelectPosition = mSelectPosition == mChannelList.size() - 1 ? 0 : ++mSelectPosition;
                        mListView.setSelectionFromTop(mSelectPosition, mListView.getSelectedView().getTop());
                        return bDone;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With the wheel open, LEFT and RIGHT step through actions; otherwise they
                    // page by the number of rows on screen.
                    if (mListView.isItemOpened(mSelectPosition)) {
                        adapter.nextAction(mListView.getSelectedView(), true);
                        return bDone;
                    } else {
                        // Page up clamped at 0: with 5 visible rows, row 3 gives -2 and then 0.
                        mSelectPosition -= mListView.getChildCount();
                        if (mSelectPosition < 0) {
                            mSelectPosition = 0;
                        }

                        mListView.setSelection(mSelectPosition);
                        return bDone;
                    }

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mListView.isItemOpened(mSelectPosition)) {
                        adapter.nextAction(mListView.getSelectedView(), false);
                        return bDone;
                    } else {
                        // Page down clamped at the last row: with 20 rows and 5 visible, row 17
                        // gives 22 and then 19.
                        mSelectPosition += mListView.getChildCount();
                        if (mSelectPosition >= mChannelList.size()) {
                            mSelectPosition = mChannelList.size() - 1;
                        }

                        mListView.setSelection(mSelectPosition);
                        return bDone;
                    }

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // A list with no selection reports -1, so ENTER is consumed and nothing
                    // happens.
                    if (mSelectPosition >= 0) {
                        if (mListView.isItemOpened(mSelectPosition)) {
                            onAction(mListView.getSelectedView());
                            return bDone;
                        } else if (bMoveChannel) {// 频道已在移动状态
                            // Second ENTER in move mode commits: the wobble stops and the service
                            // moves fromChId to the place of desChId; with syncAfterEdit set, the
                            // reload replaces the locally reordered rows with the service's order.
                            bMoveChannel = false;
                            adapter.clearItemAnimation();

                            try {
                                mChannelMoveApi.eventTVChannelsMoveChannel(fromChId, desChId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            if (syncAfterEdit) {
                                refreshChannelList();
                            }
                            return bDone;
                        } else {
                            // 直播频道
                            try {
                                // Plain ENTER tunes the selected channel by its id; the fragment
                                // stays on screen.
                                mChannelApi.eventTVChannelsTuneChannelById(mChannelList.get(mSelectPosition).channelId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return bDone;

                case KeyEvent.KEYCODE_MENU:
                    // All edit actions are reached only through MENU, and only when
                    // isSupportChannelEdit returns true; otherwise the prompt text is also hidden.
                    if(isSupportChannelEdit()){
                        // MENU toggles the wheel, so a second MENU closes it.
                        if (mListView.isItemOpened(mSelectPosition)) {
                            mListView.closeItem(mOpenedItem);
                            adapter.hideBackView(mListView.getSelectedView());
                            mOpenedItem = -1;
                            return bDone;

                        } else if (!bMoveChannel) {
                            // The password is asked only when not entered from the menu, not yet
                            // given here, and the hotel master lock is on; a missing lock API or a
                            // RemoteException leaves it false and opens the menu directly.
                            boolean need_open_password_dialog = false;

                            if (mSystemLockApi != null) {
                                try {
                                    need_open_password_dialog = !mEnterFromMenu && !mInputCorrectPassword && mSystemLockApi.eventSystemLockIsLockEnabled(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!need_open_password_dialog) {
                                showActionsMenu();
                            } else {
                                // The dialog's success callback opens the menu and records the
                                // success; this is the only place mInputCorrectPassword turns
                                // true.
                                InputPasswordDialog.getInstance(getActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showActionsMenu();
                                        mInputCorrectPassword = true;
                                    }
                                }).show();
                            }
                        }
                        // Consumed in every MENU case, including move mode where nothing else
                        // happens.
                        return bDone;
                    }
                    break;

                default:
                    break;
            }

            // Keys not fully handled above go to BaseFragment, whose result is returned.
            bDone = super.onKeyDown(keyCode, event);
        }

        return bDone;
    }


    /**
     * Events of wheel when a view is pressed with DPAD_CENTER, 编辑操作响应事件
     */
    private void onAction(final View view) {
        // The row is closed before the action runs; onClosed redraws rows only while mDoAction is
        // set.
        if (mOpenedItem != -1) {
            mListView.closeItem(mOpenedItem);
            adapter.hideBackView(mListView.getSelectedView());
            mOpenedItem = -1;
        }

        mDoAction = true;//某操作已进行，标识

        // Read before the switch and changed in place by the toggles below, so the redraw shows
        // the new state without a reload.
        final EntityChannel channel = mChannelList.get(mSelectPosition);

        // The current wheel entry's string id doubles as the action id; 0, returned when no holder
        // is found, reaches default and does nothing.
        switch (adapter.getItemCurActionId(view)) {

            case R.string.channel_edit_delete:
                // 选中项无效时不弹出dialog
                if(mSelectPosition < 0 || mSelectPosition >= mChannelList.size()){
                    break;
                }

                // Deletion waits for confirmation; Cancel just closes the dialog.
                final CustomDialog deleteConfirmDialog = CustomDialog.getInstance(getActivity());
                deleteConfirmDialog.withTitle(getString(R.string.channel_list))
                        .withMessage(getString(R.string.channel_edit_delete_confirm_msg))
                        .setButton1(getString(R.string.cancel), null)
                        .setButton2(getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Checked again at click time, because mSelectPosition may have
                                // changed while the dialog was shown.
                                if(mSelectPosition < 0 || mSelectPosition >= mChannelList.size()){
                                    return;
                                }
                                EntityChannel toDeleteChannel = mChannelList.get(mSelectPosition);
                                try {
                                    mChannelMoveApi.eventTVChannelsDeleteChannel(toDeleteChannel.channelId);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                // Also removed locally, so the list matches the service even when
                                // syncAfterEdit is false; with it true the reload re-reads
                                // everything anyway.
                                mChannelList.remove(mSelectPosition);
                                // 同步设置频道搜索列表
                                ChannelSearchManager.getInstance().deleteChannelFromSearchBase(toDeleteChannel);


                                if (syncAfterEdit) {
                                    refreshChannelList();
                                }

                                deleteConfirmDialog.dismiss();
                            }
                        }).show();

                break;

            case R.string.channel_edit_fav:
                // A skipped channel that is not a favorite can't become one; a dialog explains and
                // nothing changes. Removing the favorite from a skipped favorite is allowed.
                if (channel.channelSkiped && channel.channelFavoriteGroup == 0) {//跳台频道设为收藏
                    final CustomDialog dialog = CustomDialog.getInstance(getActivity());
                    dialog.withTitle(getString(R.string.channel_list))
                            .withMessage(getString(R.string.channel_edit_fav_skip_channel_msg))
                            .setButton1(getString(R.string.cancel), null).show();
                    break;
                }
                // Any non-zero group becomes 0, and 0 becomes group 1.
                channel.channelFavoriteGroup = channel.channelFavoriteGroup != 0 ? 0 : 1;
                try {
                    mChannelFavApi.eventTVChannelsSetChannelFavorite(channel.channelId, channel.channelFavoriteGroup);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                break;

            case R.string.channel_edit_skip:
                // Mirror rule: a favorite that is not skipped can't be skipped, while unskipping
                // is allowed.
                if (channel.channelFavoriteGroup != 0 && !channel.channelSkiped) {//收藏频道设为跳台
                    final CustomDialog dialog = CustomDialog.getInstance(getActivity());
                    dialog.withTitle(getString(R.string.channel_list))
                            .withMessage(getString(R.string.channel_edit_skip_fav_channel_msg))
                            .setButton1(getString(R.string.cancel), null).show();
                    break;
                }

                // Flipped locally, then the new value is sent with the channel's id.
                channel.channelSkiped = channel.channelSkiped ? false : true;
                try {
                    mChannelMoveApi.eventTVChannelsSetChannelSkip(mChannelList.get(mSelectPosition).channelId, channel.channelSkiped);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                break;

            case R.string.channel_edit_lock:
                channel.channelLocked = channel.channelLocked ? false : true;
                try {
                    mChannelLockApi.eventTVChannelsSetChannelLock(mChannelList.get(mSelectPosition).channelId, channel.channelLocked);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                break;

            case R.string.channel_edit_move:
                bMoveChannel = true;
                // Move mode starts here. The source id and category are fixed. The target starts
                // as the channel itself, so confirming without a step moves nothing, and
                // selection changes fill it in.
                fromChId = mChannelList.get(mSelectPosition).channelId;//当前频道id
                desChId = fromChId;
                mMoveFromList = new ArrayList<EntityChannel>(mChannelList);
                mMovingCategory = mChannelList.get(mSelectPosition).tvCategory;//要移动的频道类型，移动不能跨越Antenna
                adapter.startAnimation();

                break;

            case R.string.channel_edit_rename:
                // Offered only for ATV channels, as WheelAdapter builds the list.
                channelRenameDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 同步频道列表
     */
    private void syncChannelList() {

        // Two modes chosen by the antenna API: without it, one list for the connected input
        // source; with it, the lists of several categories joined in a fixed order.
        try {
            if (mAntennaTypeApi == null) {//不支持antenna切换，不支持频道编辑
                // The service's list is used as returned; null becomes an empty list.
                mChannelList = mChannelApi.eventTVChannelsGetChannelList(mCurInputSrc.category);
                if (mChannelList == null) {
                    mChannelList = new ArrayList<EntityChannel>();
                }

            } else {
                // Cleared in place rather than replaced, so the adapter and anything else holding
                // mChannelList keep the same object.
                if (mChannelList == null) {
                    mChannelList = new ArrayList<EntityChannel>();
                } else {
                    mChannelList.clear();
                }

                // AIR adds ATSC, DTMB, DVBT in that order; CABLE adds DVBC then ATSC; any other
                // type adds no digital channels. Each is added only if its API exists.
                switch (mAntennaTypeApi.eventGetAntennaType()) {
                    case ANTENNA_TYPE_AIR:
                        if (mAtscApi != null) {
                            addChannels(EnumInputSourceCategory.INPUTSOURCE_ATSC);
                        }

                        if (mDtmbApi != null) {
                            addChannels(EnumInputSourceCategory.INPUTSOURCE_DTMB);
                        }

                        if (mDvbtApi != null) {
                            addChannels(EnumInputSourceCategory.INPUTSOURCE_DVBT);
                        }
                        break;

                    case ANTENNA_TYPE_CABLE:
                        if (mDvbcApi != null) {
                            addChannels(EnumInputSourceCategory.INPUTSOURCE_DVBC);
                        }

                        if (mAtscApi != null) {
                            addChannels(EnumInputSourceCategory.INPUTSOURCE_ATSC);
                        }
                        break;

                    default:
                        break;
                }

                // ATV channels go last whenever the ATV API exists, whatever the antenna type.
                if (mAtvApi != null) {
                    addChannels(EnumInputSourceCategory.INPUTSOURCE_ATV);
                }
            }

            //若为收藏列表，在此删除非收藏频道
            if (mListType == 1) {
                // The favorite list keeps only channels with a non-zero favorite group.
                Iterator<EntityChannel> iter = mChannelList.iterator();
                while (iter.hasNext()) {
                    EntityChannel channel = iter.next();
                    if (channel.channelFavoriteGroup == 0) {
                        iter.remove();
                    }
                }
            }

        } catch (RemoteException e) {
            // A failure midway leaves the list with whatever was added before the failing call.
            e.printStackTrace();
        }
    }

    /**
     * Appends the channels of one category to mChannelList; a category without a list adds none.
     */
    private void addChannels(EnumInputSourceCategory category) throws RemoteException {
        List<EntityChannel> channels = mChannelApi.eventTVChannelsGetChannelList(category);
        if (channels != null) {
            mChannelList.addAll(channels);
        }
    }

    /**
     * 更新频道列表显示
     */
    private void refreshChannelList() {
        // Called from key and dialog handlers on the UI thread, so its service calls run there
        // while it reloads.
        syncChannelList();

        // A new adapter rather than notifyDataSetChanged, which also drops any open wheel and
        // rebinds every row; the selection is restored to mSelectPosition.
        adapter = new ChannelAdapter(getActivity(), mChannelList);
        mListView.setAdapter(adapter);
        mListView.setSelection(mSelectPosition);

    }

    /**
     * Adapter for wheel in item
     */
    public class WheelAdapter extends AbstractWheelTextAdapter {

        /**
         * Each entry is {string id, drawable id}; the string id is both the wheel label and the
         * action id onAction switches on.
         */
        private List<int[]> mActionList;

        protected WheelAdapter(Context context, EntityChannel channel) {
            super(context, R.layout.wheel_channel_list_item, 0);
            setItemTextResource(R.id.text_operation);

            mActionList = new ArrayList<int[]>();

            // Wheel order: move (full list only), skip, delete, rename (ATV only), favorite, lock
            // (hotel master lock on only). The set depends on the channel, so different rows'
            // wheels can differ in length.
            if (mChannelMoveApi != null) {
                if (mListType == 0) { //频道列表，频道可移动
                    mActionList.add(new int[]{R.string.channel_edit_move, R.drawable.channel_edit_move});
                }

                // Icons show the channel's state at the time showBackView builds this adapter.
                mActionList.add(new int[]{R.string.channel_edit_skip, channel.channelSkiped ? R.drawable.channel_edit_skip : R.drawable.channel_edit_unskip});
                mActionList.add(new int[]{R.string.channel_edit_delete, R.drawable.channel_edit_delete});
            }

            if (mChannelEditApi != null && channel.tvCategory == EnumInputSourceCategory.INPUTSOURCE_ATV) {
                mActionList.add(new int[]{R.string.channel_edit_rename, R.drawable.channel_edit_rename});
            }

            if (mChannelFavApi != null) {
                mActionList.add(new int[]{R.string.channel_edit_fav, channel.channelFavoriteGroup == 0 ? R.drawable.channel_edit_unfav : R.drawable.channel_edit_fav});
            }

            try {
                // A RemoteException here leaves lock off the wheel.
                if (mChannelLockApi != null && mSystemLockApi != null && mSystemLockApi.eventSystemLockIsLockEnabled(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK)) {
                    mActionList.add(new int[]{R.string.channel_edit_lock, channel.channelLocked ? R.drawable.channel_edit_lock : R.drawable.channel_edit_unlock});
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public int[] getActionInfo(int index) {
            return mActionList.get(index);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return ChannelListFragment.this.getResources().getString(mActionList.get(index)[0]);
        }

        @Override
        public int getItemsCount() {
            return mActionList.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            TextView textView = (TextView) view.findViewById(R.id.text_operation);
            // Puts the entry's icon above its label.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, mActionList.get(index)[1], 0, 0);
            return view;
        }
    }

    /**
     * 频道列表Adapter
     */
    public class ChannelAdapter extends BaseAdapter {
        /**
         * Same object as mChannelList, so reordering in onItemSelected and removals in onAction
         * appear here.
         */
        private List<EntityChannel> data = null;
        private Context context = null;

        public ChannelAdapter(Context context, List<EntityChannel> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public EntityChannel getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever rows move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EntityChannel item = getItem(position);
            ViewHolder holder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_text_channel_edit, parent, false);

                holder = new ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.item_text_title);
                holder.channelNum = (TextView) convertView.findViewById(R.id.textView_channelNum);
                holder.actionWheel = (AbstractWheel) convertView.findViewById(R.id.wheel_action);
                holder.frontView = convertView.findViewById(R.id.front);
                holder.favSkipIcon = (ImageView) convertView.findViewById(R.id.channel_fav_skip_icon);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.channel_lock_icon);
                holder.backView = convertView.findViewById(R.id.back);

                // Added once per inflated row; every wheel writes the same mLastActionIndex, so
                // the next opened row starts on the action last scrolled to on any row.
                holder.actionWheel.addScrollingListener(new OnWheelScrollListener() {
                    public void onScrollingStarted(AbstractWheel wheel) {
                    }

                    public void onScrollingFinished(AbstractWheel wheel) {
                        mLastActionIndex = wheel.getCurrentItem();
                    }
                });

                // Icons for missing features are set GONE when the row is inflated, and the bind
                // code below leaves them alone.
                if (mChannelLockApi == null) {
                    holder.lockIcon.setVisibility(View.GONE);
                }

                if (mChannelMoveApi == null && mChannelFavApi == null) {
                    holder.favSkipIcon.setVisibility(View.GONE);
                }

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ((SwipeListView) parent).recycle(convertView, position);

            // Stored so that startAnimation and showBackView can map a row view back to its
            // channel in data.
            holder.position = position;
            holder.channelNum.setText(String.valueOf(item.LCN));
            holder.tvTitle.setText(item.serviceName);
            // A scrambled channel gets a small lock drawable to the right of its name.
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.channelScrambled ? R.drawable.channel_list_lock_small : 0, 0);
            
            if(mChannelMoveApi != null || mChannelFavApi != null){
                // Favorite wins over skip: a skipped favorite shows only the favorite icon.
                // Visibility is set on every bind because row views are reused.
                holder.favSkipIcon.setVisibility(item.channelFavoriteGroup == 0 && !item.channelSkiped ? View.INVISIBLE : View.VISIBLE);

                if (item.channelFavoriteGroup != 0) {
                    holder.favSkipIcon.setImageResource(R.drawable.channel_list_fav_small);

                } else if (item.channelSkiped) {
                    holder.favSkipIcon.setImageResource(R.drawable.channel_list_skip_small);
                }
            }

            if(mChannelLockApi != null){
                holder.lockIcon.setVisibility(item.channelLocked ? View.VISIBLE : View.INVISIBLE);
            }


            return convertView;
        }

        /**
         * Climbs from any view in a row through its parents until one carries a tag, so inner
         * views resolve to the row's holder; null once there is no parent.
         */
        public ViewHolder getViewHolder(View v) {
            if (v == null) {
                return null;
            }

            if (v.getTag() == null) {
                return getViewHolder((View) v.getParent());
            }

            return (ViewHolder) v.getTag();
        }

        /**
         * Returns the string id of the row wheel's current entry. Precondition: showBackView has
         * given this row's wheel a WheelAdapter.
         */
        public int getItemCurActionId(View view) {
            int actionId = 0;
            ViewHolder holder = getViewHolder(view);
            if (holder != null) {
                WheelAdapter wheelAdapter = (WheelAdapter) holder.actionWheel.getViewAdapter();
                int index = holder.actionWheel.getCurrentItem();
                actionId = wheelAdapter.getActionInfo(index)[0];
            }

            return actionId;
        }

        /**
         * Next action in item's wheel.
         *
         * @param toLeft 向左移动
         */
        public void nextAction(View view, boolean toLeft) {
            ViewHolder holder = getViewHolder(view);
            if (holder != null) {
                WheelAdapter wheelAdapter = (WheelAdapter) holder.actionWheel.getViewAdapter();
                int pos = holder.actionWheel.getCurrentItem();
                // Stops at either end instead of wrapping: LEFT on entry 0 or RIGHT on the last
                // entry does nothing.
                if ((pos == 0 && toLeft) || (pos == wheelAdapter.getItemsCount() - 1 && !toLeft)) {
                    return;
                }

                pos = toLeft ? --pos : ++pos;
                if (pos < 0) {
                    pos = 0;
                } else if (pos >= wheelAdapter.getItemsCount()) {
                    pos = wheelAdapter.getItemsCount() - 1;
                }

                holder.actionWheel.setCurrentItem(pos, true);
            }
        }

        /**
         * 设置wheel上显示哪一个选项
         *
         * @param pos
         */
        public void setAction(View view, int pos) {
            ViewHolder holder = getViewHolder(view);
            if (holder != null) {
                WheelAdapter wheelAdapter = (WheelAdapter) holder.actionWheel.getViewAdapter();
                // Clamps into the wheel's range: a saved index 5 on a 4-entry wheel becomes 3, and
                // the starting -1 becomes 0.
                if (pos >= wheelAdapter.getItemsCount()) {
                    pos = wheelAdapter.getItemsCount() - 1;

                } else if (pos < 0) {
                    pos = 0;
                }

                holder.actionWheel.setCurrentItem(pos);
            }
        }

        /**
         * Starts the move-mode wobble on the rows currently attached to the list.
         */
        private void startAnimation() {
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View view = mListView.getChildAt(i);
                ViewHolder holder = getViewHolder(view);
                if (holder != null) {
                    int position = holder.position;
                    // With the antenna API, rows of another category stay still, showing where the
                    // channel can't go.
                    if (mAntennaTypeApi != null && data.get(position).tvCategory != mMovingCategory) {
                        continue;
                    }

                    // Rocks the title between -1 and +1 degrees about its bottom centre, reversing
                    // every 50 ms without end; offsets of 0, 10, 20 and 30 ms from i % 4 keep
                    // neighbouring rows out of step.
                    RotateAnimation animation = new RotateAnimation(-1, 1 // degrees
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setDuration(50);
                    animation.setStartOffset(i % 4 * 10);

                    view.findViewById(R.id.item_text_title).startAnimation(animation);
                }
            }
        }

        public void clearItemAnimation() {
            // Clears the title animation of every attached row, animated or not.
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View view = mListView.getChildAt(i);
                view.findViewById(R.id.item_text_title).clearAnimation();
            }
        }

        /**
         * Holds a row's views and its position; set as the row view's tag so getViewHolder can
         * find it.
         */
        class ViewHolder {
            TextView tvTitle;
            TextView channelNum;

            ImageView lockIcon;
            ImageView favSkipIcon;

            AbstractWheel actionWheel;
            View frontView;
            View backView;

            int position;
        }

        /**
         * Called on each selection change so the focused row gets the channel selector background.
         */
        public void setFrontViewFocusBg(View view) {
            ViewHolder holder = getViewHolder(view);
            if (holder != null) {
                holder.frontView.setBackgroundResource(R.drawable.item_image_selector_channel);
            }
        }

        /**
         * A new WheelAdapter is built for the row's channel on each call, so actions and icons
         * match its current state.
         */
        public void showBackView(View view) {
            ViewHolder holder = getViewHolder(view);
            if (holder != null) {
                holder.backView.setVisibility(View.VISIBLE);
                WheelAdapter wheelAdapter = new WheelAdapter(context, data.get(holder.position));
                wheelAdapter.setTextTypeface(Typeface.DEFAULT);
                holder.actionWheel.setViewAdapter(wheelAdapter);
            }
        }

        public void hideBackView(View view) {
            ViewHolder holder = getViewHolder(view);
            if (holder != null) {
                holder.backView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Only onClosed does anything; the other callbacks are empty, and onChangeSwipeMode returns 0.
     */
    private SwipeListViewListener swipeListener = new SwipeListViewListener() {

        @Override
        public void onOpened(int position, boolean toRight) {

        }

        @Override
        public void onClosed(int position, boolean fromRight) {
            // Redraws all rows once after an action so changed icons appear, then clears the flag
            // so plain closes don't redraw.
            if (mDoAction) {
                mDoAction = false;
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onListChanged() {

        }

        @Override
        public void onMove(int position, float x) {

        }

        @Override
        public void onStartOpen(int position, int action, boolean right) {

        }

        @Override
        public void onStartClose(int position, boolean right) {
        }

        @Override
        public void onClickFrontView(int position) {

        }

        @Override
        public void onClickBackView(int position) {
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {

        }

        @Override
        public int onChangeSwipeMode(int position) {
            return 0;
        }

        @Override
        public void onChoiceChanged(int position, boolean selected) {

        }

        @Override
        public void onChoiceStarted() {

        }

        @Override
        public void onChoiceEnded() {

        }

        @Override
        public void onFirstListItem() {

        }

        @Override
        public void onLastListItem() {

        }
    };

    private void channelRenameDialog() {
        // The EditText starts with the current name and the cursor at its end.
        final String original = mChannelList.get(mSelectPosition).serviceName;
        final EditText editChannelName = new EditText(getActivity());
        editChannelName.setFocusable(true);
        editChannelName.setText(original);
        editChannelName.setSelection(original.length());
        editChannelName.requestFocus();
        editChannelName.setTextSize(getResources().getDimension(R.dimen.p44));
        // Limits the name to 18 weighted units, as MaxLengthWatcher counts them.
        editChannelName.addTextChangedListener(new MaxLengthWatcher(18, editChannelName));

        final CustomDialog dialog = CustomDialog.getInstance(getActivity());
        dialog.withTitle(getString(R.string.channel_edit))
                .withMessage(getString(R.string.channel_edit_rename_msg))
                .setCustomView(editChannelName, getActivity())
                .setButton1(getString(R.string.cancel), null)
                .setButton2(getString(R.string.channel_edit_rename), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String inputName = editChannelName.getText().toString();
                        // mSelectPosition is read at click time; the local name is updated and
                        // redrawn first, then sent to the service by channel id.
                        mChannelList.get(mSelectPosition).serviceName = inputName;
                        adapter.notifyDataSetChanged();
                        try {
                            mChannelEditApi.eventTVChannelsSetChannelName(mChannelList.get(mSelectPosition).channelId, inputName);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        dialog.dismiss();
                    }
                }).show();
    }

    /*
	 * Show action list menu dialog
	 */
    private void showActionsMenu() {
        // Recorded before the swipe so the close paths know which row to close.
        mOpenedItem = mSelectPosition;
        View view = mListView.getSelectedView();
        // The wheel gets its adapter first because setAction reads that adapter's count to clamp
        // mLastActionIndex.
        adapter.showBackView(view);
        adapter.setAction(view, mLastActionIndex);
        mListView.swipeItem(mSelectPosition);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        adapter.setFrontViewFocusBg(view);
        //如果频道在移动
        if (bMoveChannel) {
            // The target is the channel that had this row when the move started: the moving
            // channel takes its place, and back on its own row it moves nowhere.
            desChId = mMoveFromList.get(position).channelId;
            // 移动焦点的动效
            EntityChannel entityChannel = mChannelList.get(mLastPosition);
            // Moves the channel from its last row to the newly selected one so it travels with the
            // cursor. With A,B,C,D moving B from row 1 to row 2, desChId becomes C from the
            // snapshot, the list becomes A,C,B,D, and mLastPosition becomes 2.
            mChannelList.remove(mLastPosition);
            mChannelList.add(position, entityChannel);
            adapter.notifyDataSetChanged();
        }

        mLastPosition = position;
        // One-based counter: index 2 of 20 rows shows 3/20.
        mSelectIndexView.setText(position + 1 + "/" + mChannelList.size());

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Caps text by weight, not length: each character outside 0x00 to 0xFF counts as three, others
     * as one.
     */
    private class MaxLengthWatcher implements TextWatcher {

        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Editable editable = editText.getText();
            // 计算总的bytes，不然半角全角混合的时候无法确定权重
            int nTotalchar = editable.toString().replaceAll("[^\\x00-\\xff]", "***").length();
            int len = editable.length();
            // 如果超过指定最大值，截取至没有超限制
            if (nTotalchar > maxLen) {
                // Cursor end read before setText replaces the text.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String text = editable.toString();
                // 新字符串
                String newStr = "";

                String clearNotValidStr = "";
                for (int i = 1; i < len; i++) {
                    newStr = text.substring(0, i);

                    clearNotValidStr = newStr.replaceAll("[^\\x00-\\xff]", "***");
                    int nCharCount = clearNotValidStr.length();

                    if (nCharCount > maxLen) {
                        break;
                    }
                }
                // setText triggers this watcher again, which measures the new text.
                editText.setText(newStr);
                editable = editText.getText();

                // 新字符串的长度
                int newLen = editable.length();
                // 旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    // A cursor past the shortened text goes to its end; otherwise it keeps its old
                    // position.
                    selEndIndex = editable.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }
    }
}
