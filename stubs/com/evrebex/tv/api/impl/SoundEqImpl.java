// Stand-in for the TV service's sound modes and equaliser: each mode keeps its own 10 bands plus bass and treble (0-100).
package com.evrebex.tv.api.impl;

import android.os.Bundle;
import android.os.IBinder;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EntityEqBand;
import com.evrebex.tv.api.aidl.EnumEqBand;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumSoundEqMode;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SoundEqImpl implements ITVApiSoundEqAidl {
    private final List<EnumModeOptionId> mModes = Arrays.asList(EnumModeOptionId.MODE_STANDARD,
            EnumModeOptionId.MODE_MUSIC, EnumModeOptionId.MODE_MOVIE, EnumModeOptionId.MODE_NEWS,
            EnumModeOptionId.MODE_USER);
    private final Map<EnumModeOptionId, Map<EnumEqBand, EntityEqBand>> mBands = new EnumMap<>(EnumModeOptionId.class);
    private EnumModeOptionId mMode = EnumModeOptionId.MODE_STANDARD;
    /** Which controls the audio hardware offers: the 10-band equaliser, or bass and treble (tv_data.json). */
    private EnumSoundEqMode mEqMode = TvState.get().data.soundEqMode;

    public SoundEqImpl() {
        for (EnumModeOptionId mode : mModes) {
            Map<EnumEqBand, EntityEqBand> bands = new EnumMap<>(EnumEqBand.class);
            for (EnumEqBand band : EnumEqBand.values()) {
                EntityEqBand entity = new EntityEqBand();
                entity.bandValue = 50;
                entity.itemStatus = EnumItemStatus.ITEM_STATUS_ENABLE;
                bands.put(band, entity);
            }
            mBands.put(mode, bands);
        }
    }

    @Override
    public List<EnumModeOptionId> eventGetSoundModeOptions() {
        return new ArrayList<>(mModes);
    }

    @Override
    public EnumModeOptionId eventGetCurrentSoundMode() {
        return mMode;
    }

    /** A new mode brings its own bands, so the equaliser views are told to re-read them. */
    @Override
    public void eventSetCurrentSoundMode(EnumModeOptionId mode) {
        if (mode == mMode) {
            return;
        }
        mMode = mode;
        TvApiSDKManager.getInstance().sendNotify("notifySoundEqChange", new Bundle());
    }

    @Override
    public EnumSoundEqMode eventSoundEqGetMode() {
        return mEqMode;
    }

    @Override
    public EntityEqBand eventSoundEqGetBand(EnumEqBand band) {
        return mBands.get(mMode).get(band);
    }

    @Override
    public void eventSoundEqSetBand(EnumEqBand band, int value) {
        mBands.get(mMode).get(band).bandValue = value;
    }

    /**
     * Gives null in this stub, while Android's IInterface.asBinder gives the interface's Binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
