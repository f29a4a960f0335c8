package com.evrebex.tv.setting.base;

import android.app.Activity;
import android.app.Fragment;
import android.view.KeyEvent;

/**
 * Base of the pages shown by TvFragmentManager. BaseActivity hands each key to the page on top
 * before the views and the activity see it.
 */
public class BaseFragment extends Fragment {

    /**
     * Implemented by the activity that hosts these pages.
     */
    public interface OnFragmentTransactionListener {
    }

    /**
     * The activity the page is attached to; set in onAttach.
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * @return true if the page consumed the key. Nothing is consumed by default, so the key goes on
     * to the focused view and then to the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * @return true if the page consumed the key. Nothing is consumed by default.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
