// Stand-in for the platform's DTV middleware entry (DTV): one instance per plugin name, holding its player manager.
package com.hisilicon.dtv;

import com.hisilicon.dtv.play.PlayerManager;

import java.util.HashMap;
import java.util.Map;

public class DTV {
    private static final Map<String, DTV> INSTANCES = new HashMap<>();
    private final PlayerManager mPlayerManager = new PlayerManager();

    public static synchronized DTV getInstance(String pluginName) {
        DTV dtv = INSTANCES.get(pluginName);
        if (dtv == null) {
            dtv = new DTV();
            INSTANCES.put(pluginName, dtv);
        }
        return dtv;
    }

    public PlayerManager getPlayerManager() {
        return mPlayerManager;
    }
}
