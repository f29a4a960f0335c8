// Stand-in for the TV service SDK callback that hands over the connected service manager.
package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITvApiManager;

public interface TvServiceConnectListener {
    void OnConnected(ITvApiManager tvApiManager);
}
