// Stand-in for the TV service's locks: a password and an on/off state per lock type.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;

import java.util.EnumMap;
import java.util.Map;

public class SystemLockImpl implements ITVApiSystemLockAidl {
    private static final String DEFAULT_PASSWORD = "0000";
    private final Map<EnumLockType, String> mPasswords = new EnumMap<>(EnumLockType.class);
    private final Map<EnumLockType, Boolean> mEnabled = new EnumMap<>(EnumLockType.class);

    public SystemLockImpl() {
        for (EnumLockType type : EnumLockType.values()) {
            mPasswords.put(type, DEFAULT_PASSWORD);
            mEnabled.put(type, false);
        }
    }

    /** Changes the password only when the old one is right. */
    @Override
    public boolean eventSystemLockChangePassword(EnumLockType type, String oldPassword, String newPassword) {
        if (!eventSystemLockConfirmPassword(type, oldPassword)) {
            return false;
        }
        mPasswords.put(type, newPassword);
        return true;
    }

    @Override
    public boolean eventSystemLockConfirmPassword(EnumLockType type, String password) {
        return mPasswords.get(type).equals(password);
    }

    @Override
    public boolean eventSystemLockIsLockEnabled(EnumLockType type) {
        return mEnabled.get(type);
    }

    @Override
    public void eventSystemLockSetLockEnable(EnumLockType type, boolean enable) {
        mEnabled.put(type, enable);
    }

    /**
     * Gives null in this stub, while Android's IInterface.asBinder gives the interface's Binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
