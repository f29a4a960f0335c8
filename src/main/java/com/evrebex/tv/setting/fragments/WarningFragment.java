/*
 * Shows a short warning text on top of AutoHideFragment, which is constructed with 2000 and null.
 * The text view is moved to 10 px from the top left, and onStart sets the not-supported message
 * when the arguments ask for it. Keys get no handling.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrebex.tv.setting.R;

public class WarningFragment extends AutoHideFragment {

    public static final String TVSETTING_WARNING_ACTION = "TVSETTING_WARNING_ACTION";

    public static final String TVSETTING_WARNING_KEY_NOTSUPPORT = "TVSETTING_WARNING_KEY_NOTSUPPORT";

    private TextView warningView;

    public WarningFragment() {
        // 2000 and a null list are passed to the AutoHideFragment constructor.
        super(2000, null);
    }

    @Override
    public void processKey(int keyCode, KeyEvent event) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment_no_signal, container, false);

        warningView = (TextView)rootView.findViewById(R.id.text_channel_control);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        // Pixel margins of 10 on the left and top and 0 on the other sides.
        params.setMargins(10,10,0,0);
        warningView.setLayoutParams(params);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Arguments must be set before onStart, or this line fails. Any action other than the
        // not-supported key keeps the layout's own text.
        String action = getArguments().getString(TVSETTING_WARNING_ACTION);

        if ( action != null ) {
            if ( action.equals(TVSETTING_WARNING_KEY_NOTSUPPORT))
                warningView.setText(R.string.KEY_NOT_SUPPORT);
        }
    }

    @Override
    public void processBeforeHide() {

    }
}
