/*
 * Starts the settings app through the shared tv harness on an input source and sends it key
 * presses. It then checks the open fragments, the shown texts and the state the TV API singleton
 * holds afterwards. The tests cover the audio language list, the subtitle Off row and the analog
 * NICAM fragment, including its config switch.
 */
package com.evrebex.tv.setting;

import com.evrebex.tv.api.aidl.EnumNicamMts;
import com.evrebex.tv.api.impl.TvApiManagerImpl;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AudioSubtitleTest extends TvTestBase {
    @Test
    public void audioKeyListsTheTracksAndOkChoosesOne() throws Exception {
        tv.launch("inputSourceId=2").key("MEDIA_AUDIO_TRACK");
        assertEquals("[AudioLanguageFragment]", tv.fragments().toString());
        // The track list must show English before German.
        assertTrue(tv.texts(), tv.texts().matches("(?s).*English.*German.*"));

        // Down then centre chooses the second track, so the current language index must become 1.
        tv.keys("DPAD_DOWN", "DPAD_CENTER");
        assertEquals(1, api().getTVApiDtvAudioLanguage().eventDtvAudioGetCurrentAudioLanguage());
    }

    @Test
    public void theOffRowTurnsSubtitlesOff() throws Exception {
        tv.launch("inputSourceId=2").key("CAPTIONS");
        // Up then centre lands on the Off row, which must be the focused row in the dump while
        // subtitles report disabled.
        tv.keys("DPAD_UP", "DPAD_CENTER");
        assertTrue(tv.dump(), tv.dump().contains("[focused]\n  text_subtitle_language \"Off\""));
        assertFalse(api().getTVApiDtvSubtitle().eventDtvSubtitleIsEnabled());
    }

    @Test
    public void audioKeyOnAtvCyclesNicamWhenEnableNicamIsOne() throws Exception {
        // The second press, made while the NICAM fragment is open, must leave the mode at
        // A2_STEREO.
        tv.launch("inputSourceId=1").key("MEDIA_AUDIO_TRACK").key("MEDIA_AUDIO_TRACK");
        assertEquals("[NicamFragment]", tv.fragments().toString());
        assertEquals(EnumNicamMts.A2_STEREO, api().getTVApiAtvNicamMts().eventAtvNicamMtsGetValue());
    }

    @Test
    public void audioKeyOnAtvOpensNothingWhenEnableNicamIsZero() throws Exception {
        // The board's config folder overrides the setting.properties of the assets.
        File config = Files.createTempDirectory("tv-config").toFile();
        // With enable_nicam=0 in the overriding folder, the audio key must not open the NICAM
        // fragment.
        Files.write(new File(config, "setting.properties").toPath(), "enable_nicam=0\n".getBytes());
        System.setProperty("tv.config.path", config.getPath());
        try {
            tv.launch("inputSourceId=1").key("MEDIA_AUDIO_TRACK");
        } finally {
            // Cleared even when launch throws, so later tests read the assets' settings again.
            System.clearProperty("tv.config.path");
        }
        assertFalse(tv.fragments().toString(), tv.fragments().contains("NicamFragment"));
    }

    /**
     * The API singleton whose state the app's key handling changes.
     */
    private static TvApiManagerImpl api() {
        return TvApiManagerImpl.getInstance();
    }
}
