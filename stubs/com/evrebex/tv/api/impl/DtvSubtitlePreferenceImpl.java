// Stand-in for the TV service's preferred DTV subtitle languages: a primary and a secondary choice.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitlePreferenceAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DtvSubtitlePreferenceImpl implements ITVApiDtvSubtitlePreferenceAidl {
    private final EnumLanguage[] mPreferences = new EnumLanguage[2];

    public DtvSubtitlePreferenceImpl() {
        Arrays.fill(mPreferences, EnumLanguage.LANGUAGE_EN);
    }

    @Override
    public EnumLanguage eventDtvSubtitleGetPreferenceLanguage(int prefer) {
        return mPreferences[prefer];
    }

    @Override
    public int eventDtvSubtitleGetPreferenceLanguageGroupCount() {
        return mPreferences.length;
    }

    @Override
    public List<EnumLanguage> eventDtvSubtitleGetPreferenceLanguageOptions() {
        List<EnumLanguage> options = new ArrayList<>(Arrays.asList(EnumLanguage.values()));
        options.remove(EnumLanguage.LANGUAGE_NON);
        return options;
    }

    @Override
    public void eventDtvSubtitleSetPreferenceLanguage(int prefer, EnumLanguage language) {
        mPreferences[prefer] = language;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
