// Stand-in for the TV service SDK entity EntityCiInformationPage.
package com.evrebex.tv.api.aidl;

import java.util.List;

public class EntityCiInformationPage {
    public String pageTitle;
    public String pageSubTitle;
    public EnumCiInfoPageType pageType;
    public List<String> selectionList;
    public int editNumLen;
}
