// Stand-in for the TV service SDK listener of service notifications.
package com.evrebex.tv.api.aidl;

import android.os.Bundle;

public interface ITvNotifyListener {
    void onTvNotify(String action, Bundle bundle);
}
