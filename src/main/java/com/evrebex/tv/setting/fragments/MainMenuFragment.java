/*
 * Builds the main settings menu from the root menu sections held by MenuConfigManager, adding one
 * GridSectionLayout per section to a scroll view. Focus returns to the last focused grid, or else
 * goes to the first enabled grid. After the first layout pass, a breathing light image is placed
 * in a separate non-focusable window just below the default grid, and onStop takes that window
 * down again. Digit keys pressed while the menu is shown are also collected as a factory password;
 * a match leaves this menu and opens the factory menu activity if one is installed.
 */
package com.evrebex.tv.setting.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.AItem;
import com.evrebex.tv.setting.model.MenuInfo;
import com.evrebex.tv.setting.widget.FocusLockLayout;
import com.evrebex.tv.setting.widget.GridSectionLayout;
import com.evrebex.tv.setting.widget.MainMenuScrollView;

import java.util.List;

public class MainMenuFragment extends BaseFragment {
    /**
     * inputPassword - password ; inputPasswordNum  - total digits
     */
    private int inputPassword = 0;
    private int inputPasswordNum = 0;
    /**
     * mFacPassword - fac password;  mFacPswDigitCnt - digits usually is 4
     */
    private int mFacPassword = 1147;
    private int mFacPswDigitCnt = 4;

    private WindowManager.LayoutParams wmParam;
    private WindowManager wm;
    private ImageView focusBgImg;

    private AnimatorSet animation_focus_light_breathe;

    /**
     * Kept across onCreateView calls while this fragment instance lives, so a rebuilt menu gives
     * focus back to the grid the user last left.
     */
    private View mLastFocusView;
    /**
     * Screen coordinates of the default grid. They are filled on the first layout pass only and
     * reused afterwards, so later rebuilds put the light window at the first computed spot.
     */
    private int[] location;
    /**
     * Menu id of the first enabled grid found across the root sections; once set to a non-null id
     * it is not searched for again.
     */
    private String mDefFocusGrid = null;
    private FocusLockLayout.OnFocusListener focusListener = new FocusLockLayout.OnFocusListener() {

        @Override
        public void onViewFocused(View view) {
            // Only views whose class name starts with "Grid" are remembered; focus on any other
            // view leaves the last grid in place.
            if (view.getClass().getSimpleName().startsWith("Grid")) {
                mLastFocusView = view;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each digit shifts the running value one decimal place: with the password 1147, the keys
        // 1, 1, 4, 7 give 1, 11, 114, 1147, and the fourth digit triggers the compare.
        if ((keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9)) {
            inputPassword = inputPassword * 10 + (keyCode - KeyEvent.KEYCODE_0);
            inputPasswordNum++;

            Log.d("Robin", "inputPasswordNum=" + inputPasswordNum);

            // The check runs once the configured number of digits is in, and both counters reset
            // whether or not it matched, so a wrong try starts over. Leading zeros are lost in the
            // value but kept in the count: a password "0147" is stored as 147 with four digits,
            // and the keys 0, 1, 4, 7 match it.
            if (inputPasswordNum >= mFacPswDigitCnt) {
                if (inputPassword == mFacPassword) {

                    Log.d("Robin", "Password Match");
                    // Leaves the main menu before the factory activity is started.
                    TvFragmentManager.getInstance().backToPrevFragment(null);

                    Intent intent = new Intent();
                    intent.setAction("cvte.factory.intent.action.FactorymenuActivity");
                    Activity activity = getActivity();
                    // queryIntentActivities guards startActivity, which would otherwise throw
                    // ActivityNotFoundException when no activity handles the action.
                    if ((activity != null) && (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0))
                    {
                        startActivity(intent);//跳转到FactorymenuActivity
                    }

                }
                inputPasswordNum = 0;
                inputPassword = 0;
            }

        }
        else
        {
            //a non-digit key resets the password input
            inputPasswordNum = 0;
            inputPassword = 0;
        }

        // Every key, digits included, still goes on to the base handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The light window is removed only while focusBgImg is still attached, since onStop can
        // come before the layout listener has added it.
        animation_focus_light_breathe.end();
        if ((null != wm) && (focusBgImg.getParent() != null)) {
            wm.removeView(focusBgImg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        /**
         * factory password
         */
        String psw = MenuConfigManager.getInstance().getProperty("factory_password","1147");

        // Only property values of up to ten characters replace the default; a longer one leaves
        // 1147 and four digits in place. The value must parse as an int.
        if (psw.length() <= 10) {
            mFacPassword = Integer.parseInt(psw);
            mFacPswDigitCnt = psw.length();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        final MainMenuScrollView scrollView = (MainMenuScrollView) view.findViewById(R.id.mainMenuContainer);

        List<MenuInfo> sectionList = MenuConfigManager.getInstance().getRootMenuInfos();

        int sectionOffset = 0;
        for (MenuInfo sectionInfo : sectionList) {
            // The default focus target comes from the first section that has an enabled grid;
            // later sections are not searched once it is set.
            if (mDefFocusGrid == null) {
                mDefFocusGrid = getFirstVisibleGrid(sectionInfo.getChildes());
            }
            GridSectionLayout sectionLayout = new GridSectionLayout(getActivity(), sectionInfo.getMenuId(), sectionInfo.getChildes());
            sectionLayout.addOnFocusListener(focusListener);
            sectionLayout.setDefLockChild(0);
            scrollView.addView(sectionLayout);
            // Overwritten on each pass, so after the loop it holds the lock position of the last
            // section added; that value shifts the light window's x.
            sectionOffset = sectionLayout.getLockPosition();
        }


        //set focus view
        if (mLastFocusView != null) {
            // Focus is requested while the views are being built, before they are laid out.
            mLastFocusView.requestFocus();
        }
        else {
            ((AItem) (MenuConfigManager.getInstance().getElementInstance(mDefFocusGrid))).requestFocus();

        }

        // light and breath effect
        {
            focusBgImg = new ImageView(getActivity());
            focusBgImg.setImageResource(R.drawable.mainmenu_focus_bg);

            animation_focus_light_breathe = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.mainmenu_focus_light_breathe);
            animation_focus_light_breathe.setTarget(focusBgImg);

            wmParam = new WindowManager.LayoutParams();

			/*
             * ViewTreeObserver , get the view of the leaf node coordinates
			 */
            ViewTreeObserver vto = scrollView.getViewTreeObserver();
            // Copied into a final local so the anonymous listener can read it.
            final int finalSectionOffset = sectionOffset;

            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself on its first call, so the light window is
                        // added once per view. removeOnGlobalLayoutListener exists from Jelly Bean
                        // on; the older method serves earlier releases.
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // The fragment can be detached by the time layout finishes; getResources and
                    // the window work are then skipped.
                    if ((getActivity() != null) && isAdded())
                    {
                        View focusView = (AItem) (MenuConfigManager.getInstance().getElementInstance(mDefFocusGrid));
                        View iconView = focusView.findViewById(R.id.imageView_grid_icon);

                        if (null == location) {
                            location = new int[2];
                            focusView.getLocationOnScreen(location);
                        }

                        int bgWidth = (int) getResources().getDimension(R.dimen.p824);
                        int bgHeight = (int) getResources().getDimension(R.dimen.p330);
                        // Centres the background horizontally on the grid: a 400 px grid with an
                        // 800 px background gives (400 - 800) / 2 = -200, so the background starts
                        // 200 px left of the grid's x plus the section offset.
                        wmParam.x = location[0] + finalSectionOffset + (focusView.getWidth() - bgWidth) / 2;
                        // Puts the top edge 80 percent of the way down the grid icon, shifted by
                        // the scroll view's lock position.
                        wmParam.y = location[1] + scrollView.getLockPosition() + (int) (iconView.getHeight() * 0.8);

                        wmParam.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                        // FLAG_NOT_FOCUSABLE keeps key events going to the menu window instead of
                        // the light window.
                        wmParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        wmParam.width = bgWidth;
                        wmParam.height = bgHeight;
                        // LEFT|TOP gravity makes x and y offsets from the top-left corner.
                        wmParam.gravity = Gravity.LEFT | Gravity.TOP;
                        wmParam.format = PixelFormat.RGBA_8888;

                        wm.addView(focusBgImg, wmParam);

                        animation_focus_light_breathe.start();
                    }
                }
            });
        }

        return view;
    }

    /**
     * Returns the menu id of the first grid in list order whose item status is ENABLE, or null
     * when none is enabled or the list is empty.
     */
    private String getFirstVisibleGrid(List<MenuInfo> gridItems) {
        for (MenuInfo grid : gridItems) {
            AItem item = ((AItem) (MenuConfigManager.getInstance().getElementInstance(grid.getMenuId())));

            //取第一个enable的Grid作为focus默认项
            if (item.getStatus() == AContainer.ITEM_STATUS.ENABLE) {
                return grid.getMenuId();
           }
        }
        return null;
    }
}
