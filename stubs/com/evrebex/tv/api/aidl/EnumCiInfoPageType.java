// Stand-in for the TV service SDK enum EnumCiInfoPageType.
package com.evrebex.tv.api.aidl;

public enum EnumCiInfoPageType {
    CI_PAGE_TYPE_LIST, CI_PAGE_TYPE_MENU, CI_PAGE_TYPE_NUMBER_EDIT, CI_PAGE_TYPE_PASSWORD_EDIT
}
