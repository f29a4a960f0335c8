// Stand-in for the TV service SDK enum EnumTeletextCharset.
package com.evrebex.tv.api.aidl;

public enum EnumTeletextCharset {
    CHARSET_WEST_EUROPE, CHARSET_EAST_EUROPE, CHARSET_CYRILLIC, CHARSET_ARABIC
}
