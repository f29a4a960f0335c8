package com.evrebex.tv.setting.controller;

import com.evrebex.tv.setting.R;

public class TvInfoManager {
    /**
     * 
     * @return the drawable id of the dolby logo to show.
     */
    public static int getDolbyLogoDrawableId(){
        // Only the exact value "1" selects the new logo. A missing key or any other value gives
        // the old one.
        boolean newDolby = MenuConfigManager.getInstance().getProperty("enable_dolby_logo_new", "0").equals("1");
        return newDolby? R.drawable.channel_info_dolby_d : R.drawable.channel_info_dolby_d_old;
    }
}
