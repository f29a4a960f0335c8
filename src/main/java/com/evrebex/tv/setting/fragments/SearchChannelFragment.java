/*
 * A channel search screen for a TV. Digits typed on the remote go into an EditText with the soft
 * keyboard turned off. Each text change calls refreshMatchList through the TextWatcher, which
 * refills mMatchChannels from ChannelSearchManager for the current input source. ChannelAdapter
 * reads that same list and groups the rows under sticky headers for channel-number matches and
 * name matches. A named timer is started in onStart and restarted on every key press; after 6
 * seconds it posts a close message through mHandler, which tunes the selected row and clears the
 * fragment stack, the same path a click or OK takes. The dialer grid echoes a digit key by
 * swapping that pad's two images and swapping them back 300 ms later; onStop drops pending
 * messages and the timer.
 */
package com.evrebex.tv.setting.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.ChannelSearchManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.controller.TvTimerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Registered as the result list's item-click listener, so clicking a row tunes that row's channel.
 */
public class SearchChannelFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * 用于设置计时器自动关闭菜单
     */
    private static final int MSG_CLOSE_FRAGMENT = 1;
    /**
     * 用于设置数字键盘动画Handler的Msg值
     */
    private static final int MSG_SWAP_RESOURCE = 2;

    /**
     * Key under which the auto-close timer is stored in TvTimerManager; onStart creates the timer
     * only when this key has none, and onStop removes it, so each visible session builds a fresh
     * timer.
     */
    private static final String CHANNEL_SEARCH_FRAGMENT_TIMER = "CHANNEL_SEARCH_FRAGMENT_TIMER";

    private EditText mEditText;
    /**
     * 当前搜索关键字
     */
    private String mKeyword;
    /**
     * StickyListHeadersListView 列表视图，用于显示和操作Item
     */
    private StickyListHeadersListView mListView;
    /**
     * 当前匹配的频道列表，用于模糊查找后结果展示到列表中
     */
    private List<EntityChannel> mMatchChannels;
    /**
     * ListView 的适配器
     */
    private ChannelAdapter mAdapter;

    /**
     * 无搜索结果时，显示的提示语
     */
    private TextView mTextNoResults;

    /**
     * Stays DTMB until the service callback in onCreate reports the category of the channel now
     * playing; searches made before that callback use DTMB.
     */
    private EnumInputSourceCategory mCurInputSource = EnumInputSourceCategory.INPUTSOURCE_DTMB;

    /**
     * Single character built from the "input" argument in onCreate; onStart writes it into the
     * edit text to seed the first search.
     */
    private String mInitialInput;

    /**
     * 话机风格的数字按键面板
     */
    private GridView mGridView;

    /**
     * 数字按键面板，图片适配器
     */
    private DialerAdapter mDialAdapter;

    /**
     * Null until the service connects; while it is null, tuneChannelBySelectPosition skips tuning
     * but still clears the fragment stack.
     */
    private ITVApiTvChannelsAidl mChannelApi;
    /**
     * Makes the grid resize run only on the first layout pass; setLayoutParams requests another
     * layout, and without this flag the resize would repeat on every pass.
     */
    private boolean gridViewResized = false;

    /**
     * The pads 1 to 9 and 0: each has its digit image and the image its key press shows.
     */
    private int[][] mDialDrawables = new int[][]{
            {R.drawable.ch_num_digital_1, R.drawable.item_focus_bg},
            {R.drawable.ch_num_digital_2, R.drawable.item_focus_bg},
            {R.drawable.ch_num_digital_3, R.drawable.item_focus_bg},
            {R.drawable.ch_num_digital_4, R.drawable.item_focus_bg},
            {R.drawable.ch_num_digital_5, R.drawable.item_focus_bg},
            {R.drawable.ch_num_digital_6, R.drawable.item_focus_bg},
            {R.drawable.ch_num_digital_7, R.drawable.item_focus_bg},
            {R.drawable.ch_num_digital_8, R.drawable.item_focus_bg},
            {R.drawable.ch_num_digital_9, R.drawable.item_focus_bg},
            {R.drawable.ch_num_digital_0, R.drawable.item_focus_bg}};

    /**
     * 处理计时器到时自动切台关闭菜单，以及数字按键图片的恢复
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives 300 ms after a digit press with the pad index in arg1; swapping that row
                // a second time puts the digit image back in slot 0.
                case MSG_SWAP_RESOURCE:
                    swapDigitRes(mDialDrawables, msg.arg1);
                    mDialAdapter.notifyDataSetChanged();
                    break;
                case MSG_CLOSE_FRAGMENT:

                    //获取当前选中的频道切台
                    int pos = mListView.getWrappedList().getSelectedItemPosition();
                    tuneChannelBySelectPosition(pos);

                    TvFragmentManager.getInstance().cleanFragmentStack();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is read as a character code, and 49 ('1') is used when "input" is absent;
        // for example 50 becomes "2". This assumes the fragment was given an arguments bundle.
        mInitialInput = Character.toString((char) getArguments().getInt("input", '1'));
        mMatchChannels = new ArrayList<>();
        ChannelSearchManager.getInstance().updateChannelInfo(false);
        // The callback stores the channels API and takes the input source from the channel now
        // playing; a RemoteException is only printed, which leaves mChannelApi and the DTMB
        // default as they were.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvApiManager) {
                try {
                    mChannelApi = tvApiManager.getTVApiTvChannels();
                    if (mChannelApi != null) {
                        EntityChannel curChannel = mChannelApi.eventTVChannelsGetChannel();
                        if (curChannel != null) {
                            mCurInputSource = curChannel.tvCategory;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs the same channel-info refresh again on a worker thread after the direct call above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChannelSearchManager.getInstance().updateChannelInfo(false);
            }
        }).start();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_channel, container, false);
        mEditText = (EditText) view.findViewById(R.id.editText);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.listView);
        mGridView = (GridView) view.findViewById(R.id.gridView);
        mTextNoResults = (TextView) view.findViewById(R.id.text_noResults);
        mEditText.requestFocus();
        mEditText.addTextChangedListener(mTextWatcher);
        //禁用软键盘
        mEditText.setInputType(InputType.TYPE_NULL);
        mListView.setDrawingListUnderStickyHeader(true);
        mListView.setAreHeadersSticky(true);
        mAdapter = new ChannelAdapter(getActivity(), mMatchChannels);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setDivider(null);
        mDialAdapter = new DialerAdapter(getActivity(), mDialDrawables);
        mGridView.setAdapter(mDialAdapter);

        mGridView.setFocusable(false);
        mGridView.setFocusableInTouchMode(false);
        mGridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Sizes the grid to fit its columns exactly: width = column width × columns + horizontal
        // spacing × (columns − 1). With 3 columns, a p130 of 130 px and 10 px spacing this gives
        // 130×3 + 10×2 = 410 px.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Exits when the fragment is no longer attached, because getResources below needs
                // an attached fragment.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (!gridViewResized && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    gridViewResized = true;
                    ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
                    int numColumnWidth = (int) getResources().getDimension(R.dimen.p130);
                    int numColumns = mGridView.getNumColumns();
                    int gridSpacing = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        gridSpacing = mGridView.getHorizontalSpacing() * (numColumns - 1);
                    } else {
                        gridSpacing = (int) getResources().getDimension(R.dimen.p10) * (numColumns - 1);
                    }
                    layoutParams.width = numColumnWidth * numColumns + gridSpacing;
                    mGridView.setColumnWidth(numColumnWidth);
                    mGridView.setLayoutParams(layoutParams);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置计时器，6秒后收回菜单
        if (TvTimerManager.getInstance().getTimer(CHANNEL_SEARCH_FRAGMENT_TIMER) == null) {
            TvTimerManager.BaseTvSettingTimer timer = new TvTimerManager.BaseTvSettingTimer() {
                @Override
                protected TimerTask newTimerTask() {
                    return new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.obtainMessage(MSG_CLOSE_FRAGMENT).sendToTarget();
                        }
                    };
                }
            };
            TvTimerManager.getInstance().putTimer(CHANNEL_SEARCH_FRAGMENT_TIMER, timer);
        }
        TvTimerManager.getInstance().getTimer(CHANNEL_SEARCH_FRAGMENT_TIMER).start(6000, 0);
        // Setting the text fires the TextWatcher, so the list is filled with matches for the
        // initial input; the caret is then moved to the end.
        mEditText.setText(mInitialInput);
        mEditText.setSelection(mEditText.length());
    }




    @Override
    public void onStop() {
        super.onStop();
        // Drops any pending digit-image restore and any queued close message, so neither one runs
        // after the fragment has stopped.
        mHandler.removeCallbacksAndMessages(null);
        TvTimerManager.getInstance().removeTimer(CHANNEL_SEARCH_FRAGMENT_TIMER);
    }

    /**
     * 数字键盘输入
     * <p>
     * 列表获得焦点时，按下非上下/确认键会让{@link #mEditText}重新获得焦点.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //只要event被点击，即刷新计时器
        TvTimerManager.getInstance().getTimer(CHANNEL_SEARCH_FRAGMENT_TIMER).restart();
        // With the edit text focused: Down enters the list, Left deletes the last character, OK
        // tunes the selected row, and digits flash their pad; all other keys go straight to super.
        if (mEditText.hasFocus()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // The selected position is -1 when no row is selected, so the first Down
                    // selects row 0, provided the list reports at least one child view.
                    int selectedItemPosition = mListView.getWrappedList().getSelectedItemPosition();
                    if (mListView.getListChildCount() > selectedItemPosition + 1) {
                        mListView.requestFocus();
                        mListView.setSelection(selectedItemPosition + 1);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    String currentText = mEditText.getText().toString();
                    // Left on empty text does nothing, but it is still consumed.
                    if (currentText.length() > 0) {
                        mEditText.setText(currentText.substring(0, currentText.length() - 1));
                        mEditText.setSelection(mEditText.length());
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    //调用切台
                    tuneChannelBySelectPosition(mListView.getWrappedList().getSelectedItemPosition());
                    return true;
            }
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // Maps the key to a pad index in the order of mDialDrawables: KEYCODE_1..KEYCODE_9
                // give 0..8 (KEYCODE_5 − KEYCODE_1 = 4), and KEYCODE_0 gives the last index, 9.
                int pos = keyCode == KeyEvent.KEYCODE_0 ? mDialDrawables.length - 1 : keyCode - KeyEvent.KEYCODE_1;
                swapDigitRes(mDialDrawables, pos);
                mDialAdapter.notifyDataSetChanged();
                // Each press queues its own swap-back, so two quick presses of the same key swap
                // four times in all and end on the digit image. Digit keys are not consumed and
                // still reach super.
                Message msg = mHandler.obtainMessage(MSG_SWAP_RESOURCE);
                msg.arg1 = pos;
                mHandler.sendMessageDelayed(msg, 300);
            }
        } else if (mListView.hasFocus()
                && keyCode != KeyEvent.KEYCODE_DPAD_DOWN
                && keyCode != KeyEvent.KEYCODE_DPAD_UP
                && keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                && keyCode != KeyEvent.KEYCODE_ENTER) {
            //获取EditText的焦点.
            mEditText.requestFocus();
            // When the list has focus, any key other than Up, Down or OK moves focus back to the
            // edit text; Left also deletes the last character.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                String currentText = mEditText.getText().toString();
                if (currentText.length() > 0) {
                    mEditText.setText(currentText.substring(0, currentText.length() - 1));
                    mEditText.setSelection(mEditText.length());
                }
            }
        }
        // Every key not returned above, digits included, is passed on to BaseFragment.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 刷新当前匹配的结果，过滤出频道号和名称符合从EditText输入的结果
     *
     * @param keyword 输入关键字
     */
    private void refreshMatchList(String keyword) {
        // Stored before the refill because the adapter's header methods read mKeyword through
        // isLcnMatched.
        mKeyword = keyword;
        mMatchChannels.clear();
        // Clear-then-addAll keeps the same list instance that ChannelAdapter holds, so
        // notifyDataSetChanged shows the new contents.
        mMatchChannels.addAll(ChannelSearchManager.getInstance().getMatchedChannels(keyword, mCurInputSource));
        // INVISIBLE hides the hint without freeing its layout space; the hint shows only when
        // there are no matches.
        mTextNoResults.setVisibility(mMatchChannels.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        //通知数据变化以更新 UI
        mAdapter.notifyDataSetChanged();

        //选中第一项
        mListView.setSelection(0);
    }

    /**
     * {@link StickyListHeadersListView}单击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //调用切换到当前选中频道
        tuneChannelBySelectPosition(position);
    }


    private void tuneChannelBySelectPosition(int position) {
        EntityChannel targetChannel = null;
        // A position of -1 (no selection) skips both tuning and closing; any other position must
        // be within mMatchChannels.
        if (position >= 0) {
            targetChannel = mMatchChannels.get(position);
            if (mChannelApi != null) {
                try {
                    mChannelApi.eventTVChannelsTuneChannelById(targetChannel.channelId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            TvFragmentManager.getInstance().cleanFragmentStack();
        }
    }

    /**
     * 判断当前键值 keyword 位于 Channel的LCN中
     */
    private boolean isLcnMatched(EntityChannel channel) {
        // Prefix test on the LCN digits: with keyword "1", LCNs 1, 12 and 105 match, but 21 does
        // not.
        return String.valueOf(channel.LCN).startsWith(mKeyword);
    }


    //监听文本变化，更新文本内容
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs for every change, including the setText in onStart and Left-key deletions, so
            // the list always follows the current text.
            refreshMatchList(s.toString());
        }
    };


    /**
     * Swaps the two images of one pad row in place; positions outside the array are ignored.
     * DialerAdapter holds this same array, so a notifyDataSetChanged afterwards shows the other
     * image.
     */
    private void swapDigitRes(int[][] drawables, int position) {
        if (drawables == null) {
            return;
        }
        if (position >= 0 && position < drawables.length) {
            int tmp = drawables[position][0];
            drawables[position][0] = drawables[position][1];
            drawables[position][1] = tmp;
        }
    }

    /**
     * Reads mMatchChannels directly rather than a copy, and gives each row a header id of 0 for an
     * LCN-prefix match or 1 otherwise.
     */
    class ChannelAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private List<EntityChannel> mChannelList;
        private Context mContext;

        public ChannelAdapter(Context context, List<EntityChannel> channelList) {
            mContext = context;
            mChannelList = channelList;
        }

        @Override
        public int getCount() {
            return mChannelList.size();
        }

        @Override
        public Object getItem(int position) {
            return mChannelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the channel id as the row id, so onItemClick's id argument is the channel id.
            return mChannelList.get(position).channelId;
        }

        class ViewHolder {
            TextView textView;
            TextView textChannelNum;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The first use inflates the row and caches its two TextViews in a ViewHolder tag;
            // recycled views reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_channel_list_item, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.textView_title);
                holder.textChannelNum = (TextView) convertView.findViewById(R.id.textView_channelNum);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // bind data and refresh ui
            EntityChannel channel = (EntityChannel) getItem(position);
            holder.textChannelNum.setText(String.valueOf(channel.LCN));
            holder.textView.setText(channel.serviceName);
            // Stays 0 for any category not listed below, which clears the right-hand icon on a
            // recycled row.
            int res = 0;
            switch (channel.tvCategory) {
                case INPUTSOURCE_DTMB:/*地面数字DTMB*/
                    res = R.drawable.channel_info_dtmb;
                    break;
                case INPUTSOURCE_DVBC:/*有线数字DVBC*/
                    res = R.drawable.channel_info_dvbc;
                    break;
                case INPUTSOURCE_ATV:/*模拟频道*/
                    res = R.drawable.channel_info_atv;
                    break;
                case INPUTSOURCE_DVBS:/*卫星数字DVBS*/
                    res = R.drawable.channel_info_dvbs;
                    break;
                case INPUTSOURCE_DVBT:/*地面数字DVBT*/
                    res = R.drawable.channel_info_dvbt;
                    break;
                default:
                    break;
            }
            // Draws the source icon to the right of the service name.
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,res,0);
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_list_header, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.textView_title);
            // Chooses the title with the same prefix test that getHeaderId uses, so each header's
            // title matches its group.
            if (isLcnMatched(mChannelList.get(position))) {
                textView.setText(getString(R.string.channel_search_group_ch_num));

            } else {
                textView.setText(getString(R.string.channel_search_group_ch_name));

            }
            return convertView;

        }

        @Override
        public long getHeaderId(int position) {
            // The sticky-header list shares one header across consecutive rows that have the same
            // id.
            return isLcnMatched(mChannelList.get(position)) ? 0 : 1;
        }

    }

    /**
     * Shows the ten pads from the fragment's shared mDialDrawables array, so swaps made by
     * swapDigitRes appear on the next refresh.
     */
    class DialerAdapter extends BaseAdapter {

        private Context mContext;
        private int[][] mDrawables;

        public DialerAdapter(Context context, int[][] drawables) {
            mContext = context;
            mDrawables = drawables;
        }

        @Override
        public int getCount() {
            return mDrawables.length;
        }

        @Override
        public Object getItem(int position) {
            return mDrawables[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_channel_num_button, parent, false);
            }

            // Only slot 0 of each row is displayed; when that slot holds 0, a recycled view keeps
            // its previous image.
            if (mDrawables[position][0] != 0) {
                ((ImageView) ((LinearLayout) convertView).findViewById(R.id.pic)).setImageDrawable(getResources().getDrawable(mDrawables[position][0]));
            }

            return convertView;
        }
    }

}
