// Stand-in for the TV service's access to system properties: reads and writes the platform's properties,
// the same store the app reads directly through android.os.SystemProperties.
package com.evrebex.tv.api.impl;

import android.os.IBinder;
import android.os.SystemProperties;

import com.evrebex.tv.api.aidl.ITVApiSystemPropertiesAidl;

public class SystemPropertiesImpl implements ITVApiSystemPropertiesAidl {
    @Override
    public String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    @Override
    public void set(String key, String value) {
        SystemProperties.set(key, value);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
