// Stand-in for the TV service's power-on and power-off timers (minute of the day and the week days).
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EntityCycleTime;
import com.evrebex.tv.api.aidl.ITVApiSystemOnOffTimeAidl;

public class SystemOnOffTimeImpl implements ITVApiSystemOnOffTimeAidl {
    private EntityCycleTime mOnTime = new EntityCycleTime();
    private EntityCycleTime mOffTime = new EntityCycleTime();

    @Override
    public EntityCycleTime eventSystemOnOffTimeGetOnTime() {
        return mOnTime;
    }

    @Override
    public EntityCycleTime eventSystemOnOffTimeGetOffTime() {
        return mOffTime;
    }

    @Override
    public void eventSystemOnOffTimeSetOnTime(EntityCycleTime time) {
        mOnTime = time;
    }

    @Override
    public void eventSystemOnOffTimeSetOffTime(EntityCycleTime time) {
        mOffTime = time;
    }

    /**
     * Gives null in this stub, while Android's IInterface.asBinder gives the interface's Binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
