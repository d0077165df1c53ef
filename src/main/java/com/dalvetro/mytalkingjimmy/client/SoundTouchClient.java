/*
 * Records one sentence at a time: start() creates a fresh queue, and RecordingThread fills it and
 * reports start and stop to a main-looper handler. On stop, a worker thread pushes the queued
 * samples through SoundTouch and writes a WAV, then posts playback back to the main thread. The
 * queue object works as a token for the current round: stop() clears recordQueue, so messages and
 * playbacks from an older round are dropped. The player is static, so stopmedia halts playback
 * whichever instance started it.
 */
package com.dalvetro.mytalkingjimmy.client;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvetro.androidtomcat.JNISoundTouch;
import com.dalvetro.mytalkingjimmy.record.RecordingThread;
import com.dalvetro.mytalkingjimmy.thread.mainThread;
import com.dalvetro.mytalkingjimmy.utils.SDCardUtils;
import com.dalvetro.mytalkingjimmy.utils.Settings;
import com.dalvetro.mytalkingjimmy.utils.WaveHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Listens for one sentence, changes it with SoundTouch to the chosen voice, saves it as a WAV and
 * plays it back; when playback ends, Settings.play goes false so the next round can start.
 */
public class SoundTouchClient {
	/**
	 * Static so that the static stopmedia and every client share one player; play replaces it each
	 * round.
	 */
	private static MediaPlayer mediaPlayer;
	private Context mContext;
	private Handler mHandler;
	private RecordingThread recordingThread;
	/** The queue of the running recording; null once stop() was called. */
	private volatile BlockingQueue<short[]> recordQueue;

	public SoundTouchClient(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void start() {
		final BlockingQueue<short[]> queue = new LinkedBlockingQueue<short[]>();
		recordQueue = queue;
		// Runs on the main looper, so both the flag changes and the later play(path) happen on the
		// UI thread.
		recordingThread = new RecordingThread(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A handler from an earlier start(), or one left after stop(), no longer matches
				// recordQueue and ignores its messages.
				if (queue != recordQueue) {
					return;
				}
				if (msg.what == Settings.MSG_RECORDING_START) {
					Settings.waitingForVoice = false;
				} else if (msg.what == Settings.MSG_RECORDING_STOP) {
					soundTouch(queue, this);
				}
			}
		}, queue);
		recordingThread.start();
	}

	public void stop() {
		recordQueue = null;
		if (recordingThread != null) {
			recordingThread.stopRecording();
		}
	}

	public static void stopmedia() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		Settings.playingBack = false;
	}

	private void soundTouch(final BlockingQueue<short[]> queue, final Handler handler) {
		new Thread() {
			public void run() {
				JNISoundTouch soundTouch = new JNISoundTouch();
				soundTouch.setSampleRate(Settings.SAMPLERATE);
				soundTouch.setChannels(Settings.CHANNELS);
				soundTouch.setPitchSemiTones(Settings.Pitch);
				soundTouch.setRateChange(Settings.Rate);
				soundTouch.setTempoChange(Settings.Tempo);
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				short[] chunk;
				// poll does not block; it returns null once the queue is empty, which ends the
				// loop.
				while ((chunk = queue.poll()) != null) {
					soundTouch.putSamples(chunk, chunk.length);
					for (short sample : soundTouch.receiveSamples()) {
						// write(int) keeps only the low 8 bits, so each sample goes low byte
						// first. For example, 0x1234 becomes 0x34, 0x12, the little-endian 16-bit
						// PCM that the WAV header declares.
						data.write(sample);
						data.write(sample >> 8);
					}
				}
				ByteArrayOutputStream wav = new ByteArrayOutputStream();
				try {
					// The header needs the data length, which is why all samples are buffered
					// before it is written.
					wav.write(new WaveHeader(data.size()).getHeader());
					data.writeTo(wav);
				} catch (IOException e) {
					e.printStackTrace();
				}
				final String path = Settings.recordingPath + Settings.FILENAMERECORDING;
				byte[] bytes = wav.toByteArray();
				SDCardUtils.writeFile(bytes, new File(path));
				// While recording is on, each sentence is also kept under its own number, and
				// recNum counts how many were saved.
				if (Settings.isRec) {
					SDCardUtils.writeFile(bytes, new File(Settings.recordingPath2 + "soundtouch" + Settings.recNum + ".wav"));
					Settings.recNum++;
				}
				handler.post(new Runnable() {
					public void run() {
						// This is checked again on the main thread, since stop() may have run
						// while the worker was processing.
						if (queue == recordQueue) {
							play(path);
						}
					}
				});
			}
		}.start();
	}

	private void play(String path) {
		// Stops any earlier playback first, which also clears playingBack until the new start.
		stopmedia();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					listenAgain();
				}
			});
			Settings.playingBack = true;
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			// If the file cannot be played, the code goes straight back to listening, so the loop
			// does not stall waiting for a completion that never comes.
			listenAgain();
		}
	}

	private void listenAgain() {
		Settings.playingBack = false;
		Settings.play = false;
		// A new breathing thread with the constructor's context and handler returns Jimmy to the
		// breath frame.
		new mainThread(mContext, mHandler).threadBreath();
	}
}
