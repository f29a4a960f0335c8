/*
 * Shows a shared password-entry dialog and runs the caller's click listener when the typed
 * password passes the TV service's hotel master lock check. A single instance is created lazily
 * with double-checked locking. Its constructor asks the TV API manager for the system lock
 * interface, which arrives later in a callback. getInstance replaces the static context and
 * listener on every call, so show uses the latest caller's values, and that context must be an
 * Activity.
 */
package com.evrebex.tv.setting.widget;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;

/**
 * 密码输入弹窗
 */
public class InputPasswordDialog {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile InputPasswordDialog       instance;
    private static 			Context		  				mContext;
    private static			View.OnClickListener 		mClickListener;
    private					CustomDialog  				mCustomDialog;
    private 				ITVApiSystemLockAidl      	mSystemLockApi;
    private static final 	Object 						mLock = new Object();

    private InputPasswordDialog() {
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager itvApiManager) {
                try {
                    // Stays null until the service connects; a confirm press before then falls
                    // through to the wrong-password message.
                    mSystemLockApi = itvApiManager.getTVApiSystemLock();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static InputPasswordDialog getInstance(Context context , View.OnClickListener listener) {
        mContext = context;
        mClickListener = listener;
        if(InputPasswordDialog.instance == null){
            synchronized (mLock){
                if(InputPasswordDialog.instance == null){
                    InputPasswordDialog.instance = new InputPasswordDialog();
                }
            }
        }
        return InputPasswordDialog.instance;
    }

    public void 	show(){
        // The cast requires the context last given to getInstance to be an Activity; nothing is
        // shown once that Activity is finishing.
        if(!((Activity)mContext).isFinishing()){
            // 由于共用一个实例, 因此, 需要先关闭Dialog
            if (null != mCustomDialog && mCustomDialog.isShowing()) {
                mCustomDialog.dismiss();
            }

            mCustomDialog = CustomDialog.getInstance(mContext);
            // The edit text takes its layout parameters from the dialog's container but is not
            // attached to it, leaving it free for setCustomView.
            final EditText editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_view_editext,
                    mCustomDialog.getCustomViewContainer(),false);
            mCustomDialog.withTitle(mContext.getString(R.string.setting_input_password))
                    .withMessage(null)
                    .withMessageColor(mContext.getResources().getColor(R.color.item_color_red))
                    .setCustomView(editText , mContext)
                    .setButton1(mContext.getString(R.string.cancel), null)
                    .setButton2(mContext.getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mSystemLockApi !=null){
                                try {
                                    // Only a true result from the lock service runs the caller's
                                    // listener and closes the dialog; a false result, a
                                    // RemoteException or an unconnected service all reach the
                                    // wrong-password message below.
                                    if(mSystemLockApi.eventSystemLockConfirmPassword(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK , editText.getText().toString())){
                                        if(mClickListener !=null){
                                            mClickListener.onClick(v);
                                        }
                                        mCustomDialog.dismiss();
                                        return;
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            mCustomDialog.withMessage(mContext.getString(R.string.setting_wrong_password_msg));

                        }
                    }).show();
        }
    }

    public boolean isShowing(){
        return mCustomDialog != null && mCustomDialog.isShowing();
    }

    public void dismiss(){
        if(mCustomDialog != null && mCustomDialog.isShowing()){
            mCustomDialog.dismiss();
        }
    }
}
