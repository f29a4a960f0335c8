/*
 * Base for pages that close the whole fragment stack after a timeout. onStart registers a new
 * timer in TvTimerManager under one key shared by every subclass and starts it. When it fires, the
 * subclass's processBeforeHide runs before the stack is cleared. Keys listed in keyCodes restart
 * the countdown and are passed to processKey, while onStop stops the timer and unregisters it only
 * if it is still the one registered.
 */
package com.evrebex.tv.setting.fragments;

import android.view.KeyEvent;

import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.controller.TvTimerManager;

import java.util.List;
import java.util.TimerTask;

/**
 * 计时结束后自动清空Fragment栈，拦截到注册的按键时重新计时
 */
public abstract class AutoHideFragment extends BaseFragment {

    //当前Fragment隐藏的时间
    int time;

    //当前Fragment拦截的按键
    List<Integer> keyCodes;

    /**
     * All subclasses use the same key, so only the most recently started page's timer is
     * registered.
     */
    protected final String ABSTRACT_TIMER_FRAGMENT = "ABSTRACT_TIMER_FRAGMENT";

    private TvTimerManager.BaseTvSettingTimer mHideTimer;

    public AutoHideFragment(int time) {
        this.time = time;
    }

    public AutoHideFragment(int time, List<Integer> keyCodes) {
        this.time = time;
        this.keyCodes = keyCodes;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new timer is built on every start, and each firing gets a fresh TimerTask from
        // newTimerTask.
        TvTimerManager.BaseTvSettingTimer hideTimer = new TvTimerManager.BaseTvSettingTimer() {
            @Override
            protected TimerTask newTimerTask() {
                return new TimerTask() {
                    @Override
                    public void run() {
                        // The subclass hook runs before the stack is cleared, while the page still
                        // exists.
                        processBeforeHide();
                        TvFragmentManager.getInstance().cleanFragmentStack();
                    }
                };
            }
        };
        // Kept so that onStop stops this page's own timer even after another page has replaced it
        // under the shared key.
        mHideTimer = hideTimer;
        TvTimerManager.getInstance().putTimer(ABSTRACT_TIMER_FRAGMENT,hideTimer);
        // Starts the timer just stored, looked up again through the registry.
        TvTimerManager.getInstance().getTimer(ABSTRACT_TIMER_FRAGMENT).start(time,0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart. A page popped for another one stops after the new page started, so
        // the shared key is removed only while it still holds this page's timer.
        mHideTimer.stop();
        if (TvTimerManager.getInstance().getTimer(ABSTRACT_TIMER_FRAGMENT) == mHideTimer) {
            TvTimerManager.getInstance().removeTimer(ABSTRACT_TIMER_FRAGMENT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With keyCodes null, no key is intercepted and every key is passed on.
        if(keyCodes!=null){

            //当拦截到被注册的按键时，需要重置计时器
            for (int i = 0; i < keyCodes.size(); i++) {
                if (keyCode == keyCodes.get(i)) {
                    // The timer is restarted through the shared key, which is this page's timer
                    // while it is on top.
                    TvTimerManager.getInstance().getTimer(ABSTRACT_TIMER_FRAGMENT).restart();
                    processKey(keyCode, event);
                    // Returning true consumes a registered key. Unregistered keys return false, so
                    // the caller handles them.
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }
    }

    /**
     * 返回原界面时，需要处理的逻辑
     */
    public abstract void processBeforeHide();

    /**
     * 拦截按键后，需要处理的逻辑
     */
    public abstract void processKey(int keyCode, KeyEvent event);
}
