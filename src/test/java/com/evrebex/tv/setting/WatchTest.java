package com.evrebex.tv.setting;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.evrebex.tv.api.impl.TvApiManagerImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WatchTest extends TvTestBase {
    private int source() throws Exception {
        return TvApiManagerImpl.getInstance().getTVApiSystemInputSource().eventSystemInputSourceGetInputSource().id;
    }

    private String channel() throws Exception {
        return TvApiManagerImpl.getInstance().getTVApiTvChannels().eventTVChannelsGetChannel().serviceName;
    }

    @Test
    public void launchedOnASourceChannelUpShowsTheNextChannel() throws Exception {
        tv.launch("inputSourceId=1").key("CHANNEL_UP");
        assertEquals(1, source());
        assertEquals("Channel 24", channel());
        assertTrue(tv.texts(), tv.texts().startsWith("Channel 24\nPAL DK\n"));
    }

    @Test
    public void theIdExtraWinsThenTheNameThenTheLastSourceAfterAndroid() throws Exception {
        tv.launch("inputSourceId=9", "SourceName=3");
        assertEquals(9, source());
        tv.launch("inputSourceId=13", "SourceName=3");
        assertEquals(3, source());

        tv.launch();
        tv.controller.pause().stop();
        TvApiManagerImpl.getInstance().getTVApiSystemInputSource().eventSystemInputSourceSetInputSource(13);
        tv.controller.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(3, source());
    }

    @Test
    public void favouriteKeyJumpsToTheFavouriteAndRecallReturns() throws Exception {
        tv.launch().keys("CHANNEL_UP", "1042");
        assertEquals("News 24", channel());
        tv.key("1032");
        assertEquals("Sports One", channel());
        assertTrue(tv.texts(), tv.texts().startsWith("Sports One\n"));
    }

    @Test
    public void theBannerShowsTheHearingImpairedIconOnlyWhereTheChannelHasIt() throws Exception {
        tv.launch("inputSourceId=2");
        assertEquals("News 24", channel());
        assertEquals(View.VISIBLE, tv.activity().findViewById(R.id.image_channel_hoh).getVisibility());
        tv.key("CHANNEL_UP");
        assertEquals("Sports One", channel());
        assertEquals(View.GONE, tv.activity().findViewById(R.id.image_channel_hoh).getVisibility());
    }

    @Test
    public void theHotkeyShowsTheBannerWhileTheNoteAppIsInFront() throws Exception {
        tv.launch().key("BACK");
        tv.controller.pause();
        ActivityManager.RunningTaskInfo note = new ActivityManager.RunningTaskInfo();
        note.topActivity = new ComponentName("com.seewo.easinote", "com.seewo.easinote.mark.MarkActivity");
        shadowOf(tv.activity().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(note));
        assertEquals("[]", tv.fragments().toString());
        tv.broadcast(new Intent("seewo.intent.action.KEY_GET"));
        assertEquals("[TVInfoFragment]", tv.fragments().toString());
    }

    @Test
    public void backIsSwallowedOnThePcSourceOnly() throws Exception {
        tv.launch("inputSourceId=12").key("BACK");
        assertEquals("[TVInfoFragment]", tv.fragments().toString());
        tv.launch("inputSourceId=9").key("BACK");
        assertEquals("[]", tv.fragments().toString());
    }
}
