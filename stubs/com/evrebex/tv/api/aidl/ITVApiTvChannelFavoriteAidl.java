// Stand-in for the TV service SDK interface ITVApiTvChannelFavoriteAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiTvChannelFavoriteAidl extends IInterface {
    void eventTVChannelsSetChannelFavorite(int channelId, int favoriteGroup) throws RemoteException;
}
