// Stand-in for the TV service's CI module menu: pages from the data file, each answer reported
// with notifyDtvCiInformationDataReady.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntityCiInformationPage;
import com.evrebex.tv.api.aidl.ITVApiDtvCiInformationAidl;

public class DtvCiInformationImpl extends BaseApi implements ITVApiDtvCiInformationAidl {
    private TvState.CiPage page() {
        return s.data.ci.pages.get(s.ciPage);
    }

    private void show(int page) {
        s.ciPage = page;
        TvState.notify("notifyDtvCiInformationDataReady", null);
    }

    /** A client connecting opens the module's main menu. */
    void open() {
        if (!s.data.ci.pages.isEmpty()) {
            show(0);
        }
    }

    @Override
    public synchronized boolean eventDtvCiInformationBackMenu() {
        if (page().parent < 0) {
            return false;
        }
        show(page().parent);
        return true;
    }

    @Override
    public synchronized EntityCiInformationPage eventDtvCiInformationGetCurrentPage(boolean refresh) {
        return TvState.copy(page(), EntityCiInformationPage.class);
    }

    @Override
    public synchronized boolean eventDtvCiInformationSetInputNumber(int number) {
        TvState.CiPage p = page();
        if ((p.code >= 0 && p.code != number) || p.next.isEmpty()) {
            return false;
        }
        show(p.next.get(0));
        return true;
    }

    @Override
    public synchronized void eventDtvCiInformationSetSelect(int index) {
        TvState.CiPage p = page();
        show(index < p.next.size() ? p.next.get(index) : s.ciPage);
    }

    @Override
    public boolean eventDtvCiIsInserted() {
        return s.data.ci.inserted;
    }
}
