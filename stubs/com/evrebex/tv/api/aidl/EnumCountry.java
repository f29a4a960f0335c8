// Stand-in for the TV service SDK enum EnumCountry.
package com.evrebex.tv.api.aidl;

public enum EnumCountry {
    COUNTRY_CHINA, COUNTRY_GERMANY, COUNTRY_UK, COUNTRY_FRANCE
}
