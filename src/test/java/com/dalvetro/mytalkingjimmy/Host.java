package com.dalvetro.mytalkingjimmy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.widget.PopupWindow;

import com.dalvetro.mytalkingjimmy.utils.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import gameserver.GameServer;

/** The host's part of a run: a phone with its card at sdcard/, a microphone, media and the server. */
public class Host {
    /** Loud reads still to come from the microphone; then it is quiet. */
    public static volatile int loudReads;

    public static void prepare() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(new File("sdcard").getAbsoluteFile().toPath());
        try (Stream<Path> files = Files.walk(new File("sdcard").toPath())) {
            // Reverse order deletes each file before its folder, so every folder is empty when its
            // turn comes.
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            // no card yet
        }
        new File("sdcard/Video_images").mkdirs();
        GameServer.start();
        // Requests go to the server started just above.
        Settings.urlPath = GameServer.URL_PATH;
        Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Secure.ANDROID_ID, "device-1");
        // Every file reports 300 ms and no prepare delay, so playback ends soon.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                // Counts down only while positive, so it stops at 0 and later reads stay quiet.
                boolean loud = loudReads > 0 && loudReads-- > 0;
                for (int i = 0; i < size; i++) {
                    // A 440 Hz tone at 16000 samples a second, with amplitude 8000 of 32767.
                    data[offset + i] = loud ? (short) (8000 * Math.sin(0.3 + i * 2 * Math.PI * 440 / 16000)) : 0;
                }
                try {
                    // Keeps the recording loop from spinning and lets real time pass between
                    // reads.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The colour at the centre of an image, as 0xRRGGBB, or -1 for none. */
    public static int centre(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The mask drops the alpha.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    /** Whether a colour is near the expected one. */
    public static boolean near(int colour, int expected) {
        // Blue, green and red must each be within 24, e.g. 0x40A0F0 is near 0x42A5F5.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((colour >> shift & 0xFF) - (expected >> shift & 0xFF)) > 24) {
                return false;
            }
        }
        // -1, no image, is never near.
        return colour >= 0;
    }

    /** Sentences of a 440 Hz tone come back at this many times the tone's cycles. */
    public static double pitchRatio(File wav, int loudReads) throws IOException {
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav.toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        int cycles = 0;
        boolean high = false;
        // Skips the 44-byte header; samples are 16-bit little-endian.
        for (int i = 44; i < data.limit(); i += 2) {
            short sample = data.getShort(i);
            // A cycle counts only on a rise past 1000 after a fall below -1000, so noise near zero
            // is ignored.
            if (sample > 1000 && !high) {
                cycles++;
                high = true;
            } else if (sample < -1000) {
                high = false;
            }
        }
        // Expects each loud read to fill bufferSize samples: 11 loud reads of 1280 give 10 × 1280
        // × 440 / 16000 = 352 cycles, so 704 counted is a ratio of 2.
        int bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The first loud read only starts the sentence.
        return cycles / ((loudReads - 1.0) * bufferSize * 440 / 16000);
    }

    /** Runs the main looper for about ms milliseconds of real and host time. */
    public static void run(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            // idleFor moves the looper's clock, and sleep lets background threads run for the same
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until done holds, for at most ms milliseconds. */
    public static boolean runUntil(long ms, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            if (done.call()) {
                return true;
            }
            run(10);
        }
        // One last check once time is up.
        return done.call();
    }
}
