/*
 * Menu entry that lets the user lock or unlock individual input sources from a dialog list. When
 * the TV service connects, the constructor stores the input-source interface and loads the source
 * list into mSourceList, which InputSourceAdapter reads directly. The entry stays disabled until
 * SwitchSystemLock.mIsPwdConfirmed is true. Clicking builds a ListView inside a CustomDialog,
 * backed by the shared adapter. Tapping a row flips that source's lock through the service,
 * reloads the whole list and notifies the adapter so the tick and cross icons redraw.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;
import com.evrebex.tv.setting.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class TextLockInputsource extends CTextButton implements AdapterView.OnItemClickListener {
    /**
     * Both api and mSourceApi come from the same manager call. getStatus requires both to be
     * present, while only mSourceApi is used for the list and lock calls.
     */
    private ITVApiSystemInputSourceAidl api;
    private InputSourceAdapter mAdapter;

    /**
     * Shared with InputSourceAdapter, which reads it in getCount, getItem, getItemId and getView.
     * Once the connection callback has run it is not null, because a null reply is replaced with
     * an empty list.
     */
    private List<EntityInputSource> mSourceList;
    private ITVApiSystemInputSourceAidl mSourceApi;

    // 初始化按钮和适配器
    public TextLockInputsource(Context context) {
        super(context);

        // 获取系统输入源API接口
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemInputSource();

                    mSourceApi = iTvApiManager.getTVApiSystemInputSource();
                    if (null != mSourceApi) {
                        try {
                            // A RemoteException here is caught locally, so the empty-list fallback
                            // below still runs.
                            mSourceList = mSourceApi.eventSystemInputSourceGetList();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    if (mSourceList == null) {
                        mSourceList = new ArrayList<EntityInputSource>();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // 初始化适配器
        mAdapter = new InputSourceAdapter(context);
    }

    /**
     * Visibility depends on a static password-confirmation flag in SwitchSystemLock, read fresh on
     * each call; while it is false the entry is shown but disabled.
     */
    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // 如果系统输入源API为null，则返回HIDE状态
        if ((null == api) || (mSourceApi == null)) {
            return AContainer.ITEM_STATUS.HIDE;
        }

        // 如果系统锁定密码确认为true，则返回ENABLE状态
        return SwitchSystemLock.mIsPwdConfirmed ? AContainer.ITEM_STATUS.ENABLE
                : AContainer.ITEM_STATUS.DISABLE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_input_source_lock);
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void onSetValue(Boolean data) {
        // 创建自定义对话框
        CustomDialog dialog = CustomDialog.getInstance(mContext);

        // 创建列表视图并设置适配器和点击事件监听器
        ListView listView = (ListView) LayoutInflater.from(mContext).
                inflate(R.layout.dialog_lock_input_source_listview, dialog.getCustomViewContainer(), false);
        // The same adapter instance is reused for every dialog, so its rows always reflect the
        // current mSourceList.
        listView.setAdapter(mAdapter);
        // Row taps are handled by this object's own onItemClick.
        listView.setOnItemClickListener(this);

        // 设置自定义对话框的标题、消息和按钮，并显示对话框
        dialog.withTitle(getTitle())
                .withMessage(null)
                .setCustomView(listView, mContext)
                .setButton1(mContext.getString(R.string.ok), null)
                .show();
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取点击项的输入源信息
        EntityInputSource source = (EntityInputSource) parent.getItemAtPosition(position);
        if (null != mSourceApi) {
            // The id argument is the entity id from InputSourceAdapter.getItemId, cast to int for
            // the service. The new lock flag is the opposite of the row's status: a row with
            // INPUT_STATUS_LOCKED is sent false, and any other status is sent true.
            try {
                // 锁定或解锁输入源
                mSourceApi.eventSystemInputSourceSetLock((int) id, (source.status == EnumInputStatus.INPUT_STATUS_LOCKED) ? false : true);

                // 重新获取输入源列表并更新适配器
                mSourceList = mSourceApi.eventSystemInputSourceGetList();
                // The list is reloaded after every toggle so the rows match the lock states the
                // service reports; a null reply empties the list.
                if (mSourceList == null) {
                    mSourceList = new ArrayList<EntityInputSource>();
                }
                // Redraws the dialog's rows, swapping the tick and cross icons.
                mAdapter.notifyDataSetChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 显示输入源锁定对话框
        onSetValue(false);
    }

    /**
     * An inner class, so it reads the outer mSourceList directly instead of holding its own copy.
     */
    class InputSourceAdapter extends BaseAdapter {

        private Context mContext;

        public InputSourceAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // 返回列表中的数据项数
            return mSourceList.size();
        }

        @Override
        public Object getItem(int position) {
            // 返回指定位置的数据项
            return mSourceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // 返回指定位置的数据项的ID
            return mSourceList.get(position).id;
        }

        /**
         * A locked source gets the tick drawable on the right edge; every other status gets the
         * cross.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 如果convertView为null，则创建一个新的视图
            if (convertView == null) {
                // Rows use the platform one-line layout, whose root is a TextView; getView relies
                // on this when it casts convertView, including recycled views.
                convertView = LayoutInflater.from(mContext).
                        inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            // 设置视图的文本和图标
            ((TextView) convertView).setText(mSourceList.get(position).name);
            ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    (mSourceList.get(position).status == EnumInputStatus.INPUT_STATUS_LOCKED) ?
                            R.drawable.on_off_time_tick : R.drawable.on_off_time_cross,
                    0);

            // 返回更新后的视图
            return convertView;
        }
    }
}
