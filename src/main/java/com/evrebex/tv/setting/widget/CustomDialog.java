package com.evrebex.tv.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evrebex.tv.setting.R;

/**
 * Dialog with a title, a message, an optional custom view and up to two buttons. The setters
 * return the dialog so calls can be chained, and work before and while it is shown.
 */
public class CustomDialog extends Dialog {

    private TextView mTitleView;
    private TextView mMessageView;
    private ViewGroup mParentPanel;
    private ViewGroup mCustomPanel;
    private Button mButton1;
    private Button mButton2;

    private CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custome_dialog);
        // The panel draws its own background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mParentPanel = (ViewGroup) findViewById(R.id.parentPanel);
        mTitleView = (TextView) findViewById(R.id.alertTitle);
        mMessageView = (TextView) findViewById(R.id.message);
        mCustomPanel = (ViewGroup) findViewById(R.id.customPanel);
        mButton1 = (Button) findViewById(R.id.button1);
        mButton2 = (Button) findViewById(R.id.button2);
    }

    /**
     * Every call makes a new dialog, so callers that keep two dialogs get two.
     */
    public static CustomDialog getInstance(Context context) {
        return new CustomDialog(context);
    }

    public CustomDialog withTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    /**
     * @param message text to show; null hides the message line
     */
    public CustomDialog withMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog withMessage(int resId) {
        return withMessage(getContext().getString(resId));
    }

    public CustomDialog withMessageColor(int color) {
        mMessageView.setTextColor(color);
        return this;
    }

    /**
     * @param listener click action; null makes the button just close the dialog
     */
    public CustomDialog setButton1(String text, View.OnClickListener listener) {
        setButton(mButton1, text, listener);
        return this;
    }

    public CustomDialog setButton2(String text, View.OnClickListener listener) {
        setButton(mButton2, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Shows the view below the message, in place of any earlier custom view.
     */
    public CustomDialog setCustomView(View view, Context context) {
        mCustomPanel.removeAllViews();
        mCustomPanel.addView(view);
        mCustomPanel.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The dialog takes the width of its content instead of the fixed width.
     */
    public CustomDialog setWidthWrapContent() {
        ViewGroup.LayoutParams lp = mParentPanel.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParentPanel.setLayoutParams(lp);
        return this;
    }

    /**
     * @param index 1 or 2, the button to focus
     */
    public void setButtonFocused(int index) {
        (index == 1 ? mButton1 : mButton2).requestFocus();
    }

    /**
     * @return the parent for inflating a custom view
     */
    public ViewGroup getCustomViewContainer() {
        return mCustomPanel;
    }
}
