package com.dalvetro.mytalkingjimmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioRecord;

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
            mouthMoved[0] |= Settings.playbf && Arrays.asList(Settings.drTalk).contains(activity.jimmy.getDrawable());
            return mouthMoved[0] && !Settings.playbf;
        }));

        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(data.array(), 0, 4));
        assertEquals(data.limit() - 44, data.getInt(40));
        // A 440 Hz sentence comes back six semitones higher: about 1.41 times the cycles.
        int cycles = 0;
        boolean high = false;
        for (int i = 44; i < data.limit(); i += 2) {
            short sample = data.getShort(i);
            if (sample > 1000 && !high) {
                cycles++;
                high = true;
            } else if (sample < -1000) {
                high = false;
            }
        }
        int bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        double inputCycles = 29.0 * bufferSize * 440 / 16000;
        assertTrue(cycles + " cycles for " + inputCycles, cycles > inputCycles * 1.25 && cycles < inputCycles * 1.6);

        // Then he listens again: the next sentence stops his breathing.
        assertTrue(Host.runUntil(5000, () -> Settings.play && Settings.playzb));
        Host.loudReads = 30;
        assertTrue(Host.runUntil(5000, () -> !Settings.playzb));
    }
}
