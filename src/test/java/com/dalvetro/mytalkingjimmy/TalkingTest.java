/*
 * An end-to-end test of talking. Loud reads given through Host.loudReads make the main activity
 * record a sentence and play it back in a higher voice while the mouth frames show. The test then
 * picks another voice in the settings menu and checks the pitch of the next recording, using
 * Host.pitchRatio on the written wav.
 */
package com.dalvetro.mytalkingjimmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dalvetro.mytalkingjimmy.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TalkingTest {
    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void jimmySaysTheSentenceBackInHisVoiceWhileHisMouthMoves() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final File wav = new File(Settings.recordingPath + Settings.FILENAMERECORDING);
        final boolean[] mouthMoved = {false};
        Host.loudReads = 30;
        assertTrue(Host.runUntil(30000, () -> {
            // Latches once any frame from Settings.drTalk shows during playback. The wait ends
            // only when playback has finished after that.
            mouthMoved[0] |= Settings.playingBack && Arrays.asList(Settings.drTalk).contains(activity.jimmy.getDrawable());
            return mouthMoved[0] && !Settings.playingBack;
        }));

        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(data.array(), 0, 4));
        // The data size field at byte 40 must equal the number of bytes after the 44-byte header.
        assertEquals(data.limit() - 44, data.getInt(40));
        // Six semitones higher: about 1.41 times the cycles.
        double ratio = Host.pitchRatio(wav, 30);
        assertTrue("ratio " + ratio, ratio > 1.3 && ratio < 1.55);

        // Then he listens again, and the next sentence takes the voice chosen in the settings menu:
        // six semitones lower, about 0.71 times the cycles.
        assertTrue(Host.runUntil(5000, () -> Settings.play && Settings.waitingForVoice));
        activity.findViewById(R.id.btn_menu).performClick();
        // menu_rb4 selects the lower voice checked below. The old wav is deleted so that the wait
        // can only succeed on the new recording.
        Host.popup().getContentView().findViewById(R.id.menu_rb4).performClick();
        Host.popup().dismiss();
        wav.delete();
        Host.loudReads = 30;
        assertTrue(Host.runUntil(30000, () -> wav.exists() && Settings.playingBack));
        ratio = Host.pitchRatio(wav, 30);
        assertTrue("ratio " + ratio, ratio > 0.6 && ratio < 0.8);
    }
}
