// Stand-in for the TV service's preferred DTV audio languages: a primary and a secondary choice.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguagePreferenceAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DtvAudioLanguagePreferenceImpl implements ITVApiDtvAudioLanguagePreferenceAidl {
    private final EnumLanguage[] mPreferences = new EnumLanguage[2];

    public DtvAudioLanguagePreferenceImpl() {
        Arrays.fill(mPreferences, EnumLanguage.LANGUAGE_EN);
    }

    @Override
    public EnumLanguage eventDtvAudioGetPreferenceLanguage(int prefer) {
        return mPreferences[prefer];
    }

    @Override
    public int eventDtvAudioGetPreferenceLanguageGroupCount() {
        return mPreferences.length;
    }

    @Override
    public List<EnumLanguage> eventDtvAudioGetPreferenceLanguageOptions() {
        List<EnumLanguage> options = new ArrayList<>(Arrays.asList(EnumLanguage.values()));
        options.remove(EnumLanguage.LANGUAGE_NON);
        return options;
    }

    @Override
    public void eventDtvAudioSetPreferenceLanguage(int prefer, EnumLanguage language) {
        mPreferences[prefer] = language;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
