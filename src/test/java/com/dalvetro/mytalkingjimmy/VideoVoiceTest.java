/*
 * Tests video mode. Each recorded sentence is saved as soundtouch<i>.wav under recordingPath2, and
 * Settings.recNum counts these segments. TempVideoActivity merges the segments into
 * sdcard/Video_images/soundtouch.wav with a new header. The first test drives the whole path from
 * the main screen, including the video screen's buttons. The second test checks that the merge
 * leaves out a segment that does not exist.
 */
package com.dalvetro.mytalkingjimmy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvetro.mytalkingjimmy.utils.Settings;
import com.dalvetro.mytalkingjimmy.utils.WaveHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class VideoVoiceTest {
    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    File segment(int i) {
        return new File(Settings.recordingPath2 + "soundtouch" + i + ".wav");
    }

    byte[] data(File wav) throws Exception {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // Drops the 44-byte header, which leaves only the samples.
        return Arrays.copyOfRange(bytes, 44, bytes.length);
    }

    @Test
    public void twoSentencesRecordedAreMergedIntoOneWav() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_video).performClick();
        for (int sentence = 1; sentence <= 2; sentence++) {
            final int kept = sentence;
            assertTrue(Host.runUntil(5000, () -> Settings.play && Settings.waitingForVoice));
            // The first sentence gets 5 loud reads and the second gets 6. recNum must reach the
            // sentence's number before the next one starts.
            Host.loudReads = 4 + sentence;
            assertTrue(Host.runUntil(20000, () -> Settings.recNum == kept));
        }
        assertTrue(Host.runUntil(5000, () -> Settings.play && Settings.waitingForVoice));
        // The second click ends recording, sends 1015 and starts the video screen, which is built
        // next from that intent.
        main.findViewById(R.id.btn_video).performClick();
        assertFalse(Settings.isRec);
        assertTrue(Host.runUntil(3000, () -> !GameServer.received("1015").isEmpty()));
        Intent next = shadowOf(main).getNextStartedActivity();
        TempVideoActivity video = Robolectric.buildActivity(TempVideoActivity.class, next).setup().get();

        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.write(data(segment(0)));
        both.write(data(segment(1)));
        File merged = new File("sdcard/Video_images/soundtouch.wav");
        // The merged header must equal a new header for the combined sample length, not either
        // segment's header.
        assertArrayEquals(new WaveHeader(both.size()).getHeader(), Arrays.copyOf(Files.readAllBytes(merged.toPath()), 44));
        assertArrayEquals(both.toByteArray(), data(merged));

        video.findViewById(R.id.video_btn_playvideo).performClick();
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        video.findViewById(R.id.video_btn_alberm).performClick();
        assertEquals(AlbermActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        video.findViewById(R.id.video_btn_clous).performClick();
        // Closing the screen deletes both segments and finishes the activity.
        assertFalse(segment(0).exists() || segment(1).exists());
        assertTrue(video.isFinishing());
    }

    @Test
    public void aMissingSegmentIsLeftOut() throws Exception {
        byte[] samples = {1, 2, 3, 4, 5, 6};
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write(new WaveHeader(samples.length).getHeader());
        wav.write(samples);
        Files.write(segment(1).toPath(), wav.toByteArray());
        segment(0).delete();
        // recNum 2 asks for segments 0 and 1. With segment 0 deleted, the merged file must be
        // exactly segment 1: its header and its 6 bytes.
        Settings.recNum = 2;
        Robolectric.buildActivity(TempVideoActivity.class).setup();
        assertArrayEquals(wav.toByteArray(), Files.readAllBytes(new File("sdcard/Video_images/soundtouch.wav").toPath()));
    }
}
