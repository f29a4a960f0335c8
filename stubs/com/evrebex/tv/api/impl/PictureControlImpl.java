// Stand-in for the TV service's picture control: picture modes, each keeping its own 0-100 values.
package com.evrebex.tv.api.impl;

import android.os.Bundle;
import android.os.IBinder;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class PictureControlImpl implements ITVApiPictureControlAidl {
    private final List<EnumModeOptionId> mModes = Arrays.asList(EnumModeOptionId.MODE_STANDARD,
            EnumModeOptionId.MODE_VIVID, EnumModeOptionId.MODE_SOFT, EnumModeOptionId.MODE_MOVIE,
            EnumModeOptionId.MODE_USER);
    private final Map<EnumModeOptionId, Map<EnumPictureControlItem, Integer>> mValues = new EnumMap<>(EnumModeOptionId.class);
    private EnumModeOptionId mMode = EnumModeOptionId.MODE_STANDARD;

    public PictureControlImpl() {
        for (EnumModeOptionId mode : mModes) {
            Map<EnumPictureControlItem, Integer> values = new EnumMap<>(EnumPictureControlItem.class);
            for (EnumPictureControlItem item : EnumPictureControlItem.values()) {
                values.put(item, 50);
            }
            mValues.put(mode, values);
        }
    }

    @Override
    public List<EnumModeOptionId> eventGetPictureModeOptions() {
        return new ArrayList<>(mModes);
    }

    @Override
    public EnumModeOptionId eventGetCurrentPictureMode() {
        return mMode;
    }

    /** A new mode brings its own values, so the picture items are told to re-read them. */
    @Override
    public void eventSetCurrentPictureMode(EnumModeOptionId mode) {
        if (mode == mMode) {
            return;
        }
        mMode = mode;
        TvApiSDKManager.getInstance().sendNotify("notifyPictureControlChange", new Bundle());
    }

    @Override
    public EnumItemStatus eventPictureControlGetItemStatus(EnumPictureControlItem item) {
        return TvState.get().itemStatus(item.name());
    }

    @Override
    public int eventPictureControlGetValue(EnumPictureControlItem item) {
        return mValues.get(mMode).get(item);
    }

    @Override
    public void eventPictureControlSetValue(EnumPictureControlItem item, int value) {
        mValues.get(mMode).put(item, value);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
