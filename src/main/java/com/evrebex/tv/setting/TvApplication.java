/*
 * Starts the TV API SDK when the application process is created, points PreferencesUtils at the
 * APP_CONFIG store, and destroys the SDK when the application terminates. The static
 * ensureConfiguration helper makes three exact screen resolutions report the same 960 x 540 dp
 * layout size by setting the density to match each one.
 */
package com.evrebex.tv.setting;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evrebex.android.common.util.PreferencesUtils;
import com.evrebex.tv.api.TvApiSDKManager;

/**
 * 功能描述：配置初始化
 */
public class TvApplication extends Application {
    /**
     * These are public string keys plus one default value; DEFAULT_TIMER is 15 * 1000 = 15 000
     * milliseconds.
     */
    public static final String FIRST_RUN      = "first_run";
    public static final String APP_CONFIG     = "app_config";
    public static final String OSD_TIMER      = "osd_timer";
    public static final String SLEEP_TIMER    = "sleep_timer";
    public static final long DEFAULT_TIMER	  = 15 * 1000L;
    private static final String TAG = "TvApplication";

    @Override
	public void onCreate() {
    	super.onCreate();
    	
    	// This call pairs with TvApiSDKManager.destroy() in onTerminate.
    	TvApiSDKManager.init(TvApplication.this);

        /* 设置SharedPreference参数 */
        PreferencesUtils.PREFERENCE_NAME = APP_CONFIG;
	}

    @Override
    public void onTerminate() {
        super.onTerminate();

        TvApiSDKManager.destroy();
    }
    
    /**
     * The helper writes the result into the caller's configuration, and into the shared Resources
     * only when something actually changed. A resolution other than the three listed leaves
     * everything untouched.
     */
    public static void ensureConfiguration(Context context, Configuration configuration) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();

        int width=metrics.widthPixels;
        int height=metrics.heightPixels;

        Configuration tmpConfig = null;

        // Each branch keeps 960 x 540 dp and picks the density whose scale fits the pixels. 1280 /
        // 960 = 1.333 = 213 / 160 (DENSITY_TV), 1920 / 960 = 2 = 320 / 160, and 3840 / 960 = 4 =
        // 640 / 160.
        if (width == 1280 && height == 720) {

            tmpConfig = new Configuration();
            tmpConfig.densityDpi = DisplayMetrics.DENSITY_TV;

            tmpConfig.screenWidthDp = 960;
            tmpConfig.screenHeightDp = 540;
            tmpConfig.smallestScreenWidthDp = 540;


            // The DisplayMetrics from getResources is changed in place and then passed to
            // updateConfiguration below.
            metrics.densityDpi = DisplayMetrics.DENSITY_TV;
            metrics.xdpi = 213.0f;
            metrics.ydpi = 213.0f;
            Log.d(TAG, "720P ");
        }else if (width == 1920 && height == 1080) {

            tmpConfig = new Configuration();
            tmpConfig.densityDpi = DisplayMetrics.DENSITY_XHIGH;

            tmpConfig.screenWidthDp = 960;
            tmpConfig.screenHeightDp = 540;
            tmpConfig.smallestScreenWidthDp = 540;

            metrics.densityDpi = DisplayMetrics.DENSITY_XHIGH;
            metrics.xdpi = 320.0f;
            metrics.ydpi = 320.0f;
            Log.d(TAG, "1080P ");
        }else if (width == 3840 && height == 2160) {

            tmpConfig = new Configuration();
            tmpConfig.densityDpi = DisplayMetrics.DENSITY_XXXHIGH;
            
            tmpConfig.screenWidthDp = 960;
            tmpConfig.screenHeightDp = 540;
            tmpConfig.smallestScreenWidthDp = 540;

            metrics.densityDpi = DisplayMetrics.DENSITY_XXXHIGH;
            metrics.xdpi = 640.0f;
            metrics.ydpi = 640.0f;

        }

        // updateFrom copies the fields set in tmpConfig and returns a bit mask of what changed.
        // Zero means the configuration already matched, so the resource update is skipped.
        if (tmpConfig != null) {
            int config_change = configuration.updateFrom(tmpConfig);
            if (config_change != 0) {
                res.updateConfiguration(configuration, metrics);
                Configuration final_cfg = res.getConfiguration();
                DisplayMetrics final_metrics = res.getDisplayMetrics();
                Log.d(TAG, "Configuration updated: conf = " + final_cfg.toString() + ", metrics = "
                        + final_metrics.toString());
            }
        }
    }
}
