// Stand-in for the TV service SDK enum EnumLanguage.
package com.evrebex.tv.api.aidl;

public enum EnumLanguage {
    LANGUAGE_NON, LANGUAGE_EN, LANGUAGE_ZH, LANGUAGE_DE, LANGUAGE_FR
}
