// Stand-in for the TV service's HDMI-CEC control: the devices come from the data file.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntityCecDevice;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;

import java.util.ArrayList;
import java.util.List;

public class SystemCecImpl extends BaseApi implements ITVApiSystemCecAidl {
    /** Connecting to a device switches to the HDMI input it is on. */
    @Override
    public void eventSystemCecConnectSlaveDevice(EntityCecDevice device) {
        for (TvState.CecDevice d : s.data.cec) {
            if (s.cec && d.deviceName.equals(device.deviceName)) {
                s.setSource(d.source);
            }
        }
    }

    @Override
    public List<EntityCecDevice> eventSystemCecGetSlaveDevicesList() {
        List<EntityCecDevice> l = new ArrayList<>();
        for (TvState.CecDevice d : s.data.cec) {
            if (s.cec) {
                l.add(TvState.copy(d, EntityCecDevice.class));
            }
        }
        return l;
    }

    @Override
    public boolean eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled() {
        return s.cecTvPowerOn;
    }

    @Override
    public boolean eventSystemCecIsAutoPowerConnectedDeviceEnabled() {
        return s.cecDevicePowerOff;
    }

    @Override
    public boolean eventSystemCecIsEnabled() {
        return s.cec;
    }

    @Override
    public void eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(boolean enable) {
        s.cecTvPowerOn = enable;
    }

    @Override
    public void eventSystemCecSetAutoPowerConnectedDeviceEnable(boolean enable) {
        s.cecDevicePowerOff = enable;
    }

    @Override
    public void eventSystemCecSetEnable(boolean enable) {
        s.cec = enable;
    }

    /** The key goes to the device on the current input (kept as the last key sent). */
    @Override
    public void eventSystemCecSetKeyEvent(int keyCode) {
        if (s.cec) {
            s.cecLastKey = keyCode;
        }
    }
}
