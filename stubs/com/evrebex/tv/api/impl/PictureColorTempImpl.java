// Stand-in for the TV service's colour temperature: modes, each keeping its own 0-100 gains and offsets.
package com.evrebex.tv.api.impl;

import android.os.Bundle;
import android.os.IBinder;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EnumColorTempItem;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.ITVApiPictureColorTempAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class PictureColorTempImpl implements ITVApiPictureColorTempAidl {
    private final List<EnumModeOptionId> mModes = Arrays.asList(EnumModeOptionId.MODE_COOL,
            EnumModeOptionId.MODE_STANDARD, EnumModeOptionId.MODE_WARM, EnumModeOptionId.MODE_USER);
    private final Map<EnumModeOptionId, Map<EnumColorTempItem, Integer>> mValues = new EnumMap<>(EnumModeOptionId.class);
    private EnumModeOptionId mMode = EnumModeOptionId.MODE_STANDARD;

    public PictureColorTempImpl() {
        for (EnumModeOptionId mode : mModes) {
            Map<EnumColorTempItem, Integer> values = new EnumMap<>(EnumColorTempItem.class);
            for (EnumColorTempItem item : EnumColorTempItem.values()) {
                values.put(item, 50);
            }
            mValues.put(mode, values);
        }
    }

    @Override
    public List<EnumModeOptionId> eventGetColorTempModeOptions() {
        return new ArrayList<>(mModes);
    }

    @Override
    public EnumModeOptionId eventGetCurrentColorTempMode() {
        return mMode;
    }

    /** A new mode brings its own gains and offsets, so their items are told to re-read them. */
    @Override
    public void eventSetCurrentColorTempMode(EnumModeOptionId mode) {
        if (mode == mMode) {
            return;
        }
        mMode = mode;
        TvApiSDKManager.getInstance().sendNotify("notifyPictureColorTempChange", new Bundle());
    }

    @Override
    public EnumItemStatus eventPictureColorTempGetItemStatus(EnumColorTempItem item) {
        return TvState.get().itemStatus(item.name());
    }

    @Override
    public int eventPictureColorTempGetValue(EnumColorTempItem item) {
        return mValues.get(mMode).get(item);
    }

    @Override
    public void eventPictureColorTempSetValue(EnumColorTempItem item, int value) {
        mValues.get(mMode).put(item, value);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
