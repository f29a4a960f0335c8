// Stand-in for the TV service SDK enum EnumItemStatus.
package com.evrebex.tv.api.aidl;

public enum EnumItemStatus {
    ITEM_STATUS_ENABLE, ITEM_STATUS_DISABLE, ITEM_STATUS_HIDE
}
