package com.evrebex.tv.setting.menuitem;

import android.content.Context;

/**
 * The group container is a container that can hold multiple containers. Each
 * container can serves a single value. Because it is a container of
 * containers, its "set value" only stores the given value.
 * <p>
 * You have to override following functions: 1. onGetValue 2. getTitle 3.
 * getStatus
 */
public abstract class CGroup<T> extends AContainer<T> {

    public CGroup(Context context) {
        super(context);
    }

    @Override
    public void onSetValue(T t) {
        // Only stores the value. A group has no view of its own to update.
        this.itemValue = t;
    }

    @Override
    public void onReset() {

    }
}
