// Stand-in for the TV service's binder objects: the service runs in-process, so there is no binder.
package com.evrebex.tv.api.impl;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BaseApi implements IInterface {
    final TvState s = TvState.get();

    @Override
    public IBinder asBinder() {
        return null;
    }
}
