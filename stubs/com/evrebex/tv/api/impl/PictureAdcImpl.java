// Stand-in for the TV service's PC (VGA) ADC settings: position, clock and phase on a 0-100 scale.
package com.evrebex.tv.api.impl;

import android.os.Bundle;
import android.os.IBinder;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EnumAdcItem;
import com.evrebex.tv.api.aidl.ITVApiPictureAdcAidl;

import java.util.EnumMap;
import java.util.Map;

public class PictureAdcImpl implements ITVApiPictureAdcAidl {
    private static final int CENTRE = 50;
    private static final int AUTO_ADJUST_MS = 2000;
    private final Map<EnumAdcItem, Integer> mValues = new EnumMap<>(EnumAdcItem.class);

    public PictureAdcImpl() {
        centre();
    }

    private synchronized void centre() {
        for (EnumAdcItem item : EnumAdcItem.values()) {
            mValues.put(item, CENTRE);
        }
    }

    /** Auto adjustment takes a while; it puts every item back to the centre and reports the change when done. */
    @Override
    public void eventPictureAdcDoPCAutoScreenPosition() {
        TvState.get().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                centre();
                TvApiSDKManager.getInstance().sendNotify("notifyPictureAdcChange", new Bundle());
            }
        }, AUTO_ADJUST_MS);
    }

    @Override
    public synchronized int eventPictureAdcGetValue(EnumAdcItem item) {
        return mValues.get(item);
    }

    @Override
    public synchronized void eventPictureAdcSetValue(EnumAdcItem item, int value) {
        mValues.put(item, value);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
