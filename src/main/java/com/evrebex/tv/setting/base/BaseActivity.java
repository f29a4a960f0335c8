package com.evrebex.tv.setting.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.TvApplication;

/**
 * Base activity: fixes the screen configuration, runs queued tasks on the UI thread and hands keys
 * to the page shown in R.id.menufragment before the views get them.
 */
public class BaseActivity extends Activity {

    // Tasks queued from any thread run here, on the UI thread, in order.
    private final Handler mTaskHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before the content is inflated, so layouts use the adjusted density. A copy is
        // passed so the change is seen against the current configuration.
        TvApplication.ensureConfiguration(this, new Configuration(getResources().getConfiguration()));
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the task later on the UI thread.
     */
    public void addTask(Runnable task) {
        mTaskHandler.post(task);
    }

    /**
     * Drops every task that has not run yet.
     */
    public void clearTask() {
        mTaskHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The page on top sees the key first; what it does not consume goes to the focused view
        // and then to onKeyDown/onKeyUp.
        Fragment top = getFragmentManager().findFragmentById(R.id.menufragment);
        if (top instanceof BaseFragment && top.isResumed()) {
            BaseFragment page = (BaseFragment) top;
            if (event.getAction() == KeyEvent.ACTION_DOWN && page.onKeyDown(event.getKeyCode(), event)) {
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && page.onKeyUp(event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
