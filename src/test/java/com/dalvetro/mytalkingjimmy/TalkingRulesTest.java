/*
 * Tests the voice detection in RecordingThread, the volume level it sets, and WaveHeader. record()
 * feeds a scripted series of loud and quiet reads through Robolectric's ShadowAudioRecord, then
 * returns the buffers the thread queued. The message codes the thread sends are collected in
 * messages by a handler on the main looper.
 */
package com.dalvetro.mytalkingjimmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvetro.mytalkingjimmy.record.RecordingThread;
import com.dalvetro.mytalkingjimmy.utils.Settings;
import com.dalvetro.mytalkingjimmy.utils.WaveHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class TalkingRulesTest {
    final List<Integer> messages = new CopyOnWriteArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    /** Feeds the reads (true for loud) to a new RecordingThread and returns what it queued. */
    LinkedBlockingQueue<short[]> record(final boolean... loud) throws Exception {
        // read counts the reads served so far. Each read fills the whole buffer with 3000 if loud
        // or 100 if quiet. Once the script is used up, the read blocks for up to a minute, so the
        // thread gets no more data instead of seeing silence; an interrupt returns 0.
        final int[] read = {0};
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                if (read[0] == loud.length) {
                    try {
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (loud[read[0]] ? 3000 : 100);
                }
                read[0]++;
                return size;
            }
        });
        messages.clear();
        LinkedBlockingQueue<short[]> queue = new LinkedBlockingQueue<>();
        new RecordingThread(handler, queue).start();
        // Waits until every scripted read has been served, then a little longer so the last
        // message can reach the handler.
        Host.runUntil(3000, () -> read[0] == loud.length);
        Host.run(200);
        return queue;
    }

    @Test
    public void listeningStartsAfterTwoLoudReadsAndStopsAfterMoreThanFiveQuietOnes() throws Exception {
        Settings.play = true;
        // A single loud read is not enough to start listening.
        record(true, false, false, false, false, false, false, false);
        assertFalse(messages.contains(Settings.MSG_RECORDING_START));

        // Two loud reads and five quiet ones, seven reads in all, leave six buffers queued and
        // only the start message. A sixth quiet read adds a seventh buffer and then the stop and
        // release messages, in that order.
        assertEquals(6, record(true, true, false, false, false, false, false).size());
        assertEquals(List.of(Settings.MSG_RECORDING_START), messages);

        assertEquals(7, record(true, true, false, false, false, false, false, false).size());
        assertEquals(List.of(Settings.MSG_RECORDING_START, Settings.MSG_RECORDING_STOP, Settings.MSG_RECORDING_RELEASE), messages);
    }

    @Test
    public void theLastReadSetsTheVolumeLevel() {
        RecordingThread thread = new RecordingThread(handler, new LinkedBlockingQueue<short[]>());
        short[] silence = new short[10];
        // Pairs of a value and the rV level expected for it. The value is passed ten times larger,
        // with a length of 10: 25000 gives 0, 17000 gives 1, 12000 gives 3 and 5000 gives 5, so a
        // louder value gives a lower level.
        int[][] levels = {{25000, 0}, {17000, 1}, {12000, 3}, {5000, 5}};
        for (int[] level : levels) {
            thread.rStopRecord(silence, 10, 10.0 * level[0]);
            assertEquals(level[1], Settings.rV);
        }
    }

    @Test
    public void theWaveHeaderDescribesSixteenKilohertzMonoPcm() throws Exception {
        ByteBuffer header = ByteBuffer.wrap(new WaveHeader(1000).getHeader()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44, header.limit());
        assertEquals("RIFF", new String(header.array(), 0, 4));
        // The RIFF size is 1000 data bytes + 36 = 1036. The byte rate is 16000 samples × 1 channel
        // × 2 bytes = 32000, and the block align is 2. All fields are little-endian.
        assertEquals(1036, header.getInt(4));
        assertEquals("WAVEfmt ", new String(header.array(), 8, 8));
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));
        assertEquals(32000, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(header.array(), 36, 4));
        assertEquals(1000, header.getInt(40));
    }
}
