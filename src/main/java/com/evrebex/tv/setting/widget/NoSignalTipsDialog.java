package com.evrebex.tv.setting.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evrebex.tv.setting.R;

/**
 * Help dialog of the no-signal screen: a list of tips and a confirm button.
 */
public class NoSignalTipsDialog extends Dialog {

    private TextView mTipsView;
    private Button mConfirmButton;

    public NoSignalTipsDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nosignal_tips_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTipsView = (TextView) findViewById(R.id.tips_content);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
    }

    /**
     * @param arrayRes string array with one tip per item, shown one per line
     */
    public void setTips(int arrayRes) {
        mTipsView.setText(TextUtils.join("\n", getContext().getResources().getStringArray(arrayRes)));
    }

    /**
     * @param textRes  text of the confirm button
     * @param listener called with BUTTON_POSITIVE when the button is pressed
     */
    public void setOnConfirmListenr(int textRes, final DialogInterface.OnClickListener listener) {
        mConfirmButton.setText(textRes);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NoSignalTipsDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }
}
