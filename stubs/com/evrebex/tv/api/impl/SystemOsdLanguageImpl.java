// Stand-in for the TV service's menu (OSD) language setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITVApiSystemOsdLanguageAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemOsdLanguageImpl implements ITVApiSystemOsdLanguageAidl {
    private EnumLanguage mLanguage = EnumLanguage.LANGUAGE_EN;

    @Override
    public EnumLanguage eventSystemOsdLanguageGetLanguage() {
        return mLanguage;
    }

    @Override
    public List<EnumLanguage> eventSystemOsdLanguageGetLanguageOptions() {
        List<EnumLanguage> options = new ArrayList<>(Arrays.asList(EnumLanguage.values()));
        options.remove(EnumLanguage.LANGUAGE_NON);
        return options;
    }

    @Override
    public void eventSystemOsdLanguageSetLanguage(EnumLanguage language) {
        mLanguage = language;
    }

    /**
     * Gives null in this stub, while Android's IInterface.asBinder gives the interface's Binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
