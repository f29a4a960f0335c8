/*
 * Offers a menu entry that lets the user change the hotel master lock password through a dialog.
 * The constructor requests the system-lock API asynchronously, and getStatus hides the entry until
 * the connect callback has stored that API. onSetValue builds the dialog and stores its three text
 * fields, which the OK handler and onFocusChange read later, so onFocusChange relies on onSetValue
 * having run first. The old password is checked when its field loses focus, and the change is sent
 * only when the new and confirm fields match.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.evrebex.android.common.util.StringUtils;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;
import com.evrebex.tv.setting.widget.CustomDialog;

public class TextSystemChangePassword extends CTextButton implements View.OnFocusChangeListener {
    /**
     * Assigned in the connect callback. It stays null until that callback runs, or if the lookup
     * throws, and a null value keeps the entry hidden through getStatus.
     */
    private ITVApiSystemLockAidl api;
    private CustomDialog mDialog;
    private EditText mOldEditText;
    private EditText mNewEditText;
    private EditText mConfirmEditText;
    public TextSystemChangePassword(Context context) {
        super(context);
        // The API arrives asynchronously, so the entry can be built and its status queried before
        // api is assigned.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemLock();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_change_password);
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
        // A new content view is inflated on every call, and the three field references are
        // replaced with the fields of that view.
        mDialog = CustomDialog.getInstance(mContext);
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_change_password_view, mDialog.getCustomViewContainer(), false);
        mOldEditText = (EditText) view.findViewById(R.id.editText_oldPassword);
        mNewEditText = (EditText) view.findViewById(R.id.editText_newPassword);
        mConfirmEditText = (EditText) view.findViewById(R.id.editText_confirmPassword);
        // Only the old-password field gets this listener, which is why onFocusChange handles just
        // that id.
        mOldEditText.setOnFocusChangeListener(this);
        mDialog.withTitle(getResources().getString(R.string.setting_change_password)).setCustomView(view, mContext)
                .setWidthWrapContent().withMessageColor(getResources().getColor(R.color.item_color_red))
                .setButton1(getResources().getString(R.string.cancel), null)
                .setButton2(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On a mismatch the dialog stays open, shows the message in the red colour
                        // set above, and moves focus back to the confirm field.
                        if (!StringUtils.isEquals(mNewEditText.getText().toString(),
                                mConfirmEditText.getText().toString())) {
                            mDialog.withMessage(getResources().getString(R.string.lock_input_two_passwords_not_match));
                            mConfirmEditText.requestFocus();
                        } else {
                            try {
                                // The new and confirm texts are equal here, so the confirm text
                                // serves as the new password. The dialog closes only when the
                                // service reports success; otherwise it stays open with a failure
                                // message. A RemoteException leaves it open with no message.
                                if (api.eventSystemLockChangePassword(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK,
                                        mOldEditText.getText().toString(), mConfirmEditText.getText().toString())) {
                                    mDialog.dismiss();
                                } else {
                                    mDialog.withMessage(getResources()
                                            .getString(R.string.lock_change_password_fail));
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).show();
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.editText_oldPassword:
            // Gaining focus clears any earlier message, so an old error does not linger while the
            // user retypes.
            if (hasFocus) {
                mDialog.withMessage(null);
            } else {
                // Leaving the field verifies the old password against the master lock at once, for
                // early feedback. A wrong password only shows a message and does not block
                // pressing OK.
                if (api != null) {
                    try {
                        if (!api.eventSystemLockConfirmPassword(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK,
                                mOldEditText.getText().toString())) {
                            mDialog.withMessage(getResources().getString(R.string.setting_wrong_password_msg));
                        } 
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;

        default:
            break;
        }
    }


}
