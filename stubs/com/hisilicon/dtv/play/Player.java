// Stand-in for the platform's DTV player (Player): takes the surface to show video and subtitles on; draws nothing here.
package com.hisilicon.dtv.play;

import android.view.SurfaceHolder;

public class Player {
    private SurfaceHolder mSurface;

    public void setSurface(SurfaceHolder surface) {
        mSurface = surface;
    }
}
