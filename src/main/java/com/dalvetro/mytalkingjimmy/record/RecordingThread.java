/*
 * Records mono 16-bit microphone audio at Settings.SAMPLERATE on its own thread, judges speech by
 * the mean squared sample of each buffer, and adds copies of voiced buffers to a shared
 * BlockingQueue for another thread to consume. Progress and failures go to the Handler as Settings
 * message codes. The loop ends when stopRecording sets the volatile flag from another thread, or
 * when rStopRecord runs after enough quiet voiced buffers; Settings flags isADplay, play and
 * isShareChating change when capture starts and stops.
 */
package com.dalvetro.mytalkingjimmy.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.dalvetro.mytalkingjimmy.utils.Settings;

import java.util.concurrent.BlockingQueue;

public class RecordingThread extends Thread {
	private static int FREQUENCY = Settings.SAMPLERATE;// 16K采样率
	private static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;// 单声道
	private static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;// 16位采集
	/* 语音输入最小缓存大小 */
	private static int bufferSize = AudioRecord.getMinBufferSize(FREQUENCY,
			CHANNEL, ENCODING);

	private Handler handler;

	/**
	 * Volatile so a stop requested from another thread is seen by the read loop.
	 */
	private volatile boolean setToStopped = false;

	private BlockingQueue<short[]> recordQueue;

	public RecordingThread(Handler handler, BlockingQueue<short[]> queue) {
		this.handler = handler;
		this.recordQueue = queue;
	}

	public void stopRecording() {
		setToStopped = true;
	}

	@Override
	public void run() {
		AudioRecord audioRecord = null;
		try {
			/* 从录音机中读取数据 */
			short[] buffer;
			try {
				buffer = new short[bufferSize];
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY,
						CHANNEL, ENCODING, bufferSize);
			} catch (Exception e) {
				//录音出错
				handler.sendEmptyMessage(Settings.MSG_RECORDING_EXCEPTION);
				return;
			}
			int audioRecordState = audioRecord.getState();
			if (audioRecordState == AudioRecord.STATE_INITIALIZED) {
				audioRecord.startRecording();
				boolean isFirstRead = true;
				int len = 0;
				boolean isVoiceWave = false;
				int zeroCount = 0;
				int loudCount = 0;

				while (!setToStopped) {
					/* 透过 AudioRecord 物件将录音资料写到Buffer里 */
					len = audioRecord.read(buffer, 0, buffer.length);

					/* 获取短时间能量 */
					double energy = 0;
					for (int i = 0; i < len; i++) {
						int val = buffer[i];
						energy += val * val;
					}
					// d is the mean squared amplitude; samples held near ±800 give 640000, which
					// counts as loud.
					double d = energy / len;

					if (d > 600000) {
						loudCount++;
						// loudCount is never reset, so capture starts on the second loud buffer of
						// the session, whether or not the two loud buffers are adjacent.
						if (loudCount > 1 && !isVoiceWave) {
							if (!Settings.isADplay) {
									isVoiceWave = true;
									if (Settings.play) {
										handler.obtainMessage(Settings.MSG_RECORDING_START).sendToTarget();
									}
							}

						}

					} else {
						// In share-chat mode a quiet buffer also turns capture on, and since
						// isVoiceWave is not checked here, the start message can be sent again for
						// every quiet buffer.
						if (Settings.isShareChating) {
							isVoiceWave = true;
							if (Settings.play) {
								handler.obtainMessage(Settings.MSG_RECORDING_START).sendToTarget();
							}
						}
					}

					/* 部分机型去除无效头部：跳过全零的开头数据 */
					if (isFirstRead) {
						// The sum is zero only when every sample is zero, and continue then skips
						// queueing for that buffer; detection above has already run for it.
						double sum = 0;
						for (int i = 0; i < len; i++) {
							sum += Math.abs(buffer[i]) * 15;
						}
						if (sum == 0) {
							continue;
						}
						isFirstRead = false;
					}

					if (isVoiceWave) {
						/* 获取数据 */
						short[] chunk = new short[len];
						System.arraycopy(buffer, 0, chunk, 0, len);
						recordQueue.add(chunk);
						/* 判断结束 */
						if (d < 150000) {
							zeroCount++;
							/* 可修改值 */
							if (!Settings.isShareChating) {
								if (zeroCount > 5) {
									rStopRecord(buffer, len, energy);
								}
							}

						}
					}
				}
				audioRecord.stop();
			} else {
				handler.sendEmptyMessage(Settings.MSG_RECORDING_STATE_ERROR);
			}
		} catch (Exception e) {
			//录音出错
			handler.sendEmptyMessage(Settings.MSG_RECORDING_EXCEPTION);
		} finally {

			try {
				// If the recorder was never created, audioRecord is null here, the release throws,
				// and MSG_RECORDING_RELEASE is not sent.
				audioRecord.release();

				handler.sendEmptyMessage(Settings.MSG_RECORDING_RELEASE);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Squares are added to the energy already passed in, so _d is twice the caller's d; a d of
	 * 8000 gives _d 16000 and rV 1. Setting the flag ends the read loop after this pass.
	 */
	public void rStopRecord(short[] buffer, int len, double energy) {
		handler.sendEmptyMessage(Settings.MSG_RECORDING_STOP);
		setToStopped = true;
		for (int i = 0; i < len; i++) {
			int val = buffer[i];
			energy += val * val;
		}
		double _d = energy / len;

		if (_d < 20000 && _d >= 15000) {
			Settings.rV = 1;
		} else if (_d < 15000 && _d >= 10000) {
			Settings.rV = 3;
		} else if (_d < 10000) {
			Settings.rV = 5;
		}else {
			Settings.rV = 0;
		}

	}

	// 调整音量
	void calc1(short[] lin, int off, int len) {
		int i, j;
		for (i = 0; i < len; i++) {
			j = lin[i + off];
			// An arithmetic shift by two divides by four, rounding toward negative infinity.
			lin[i + off] = (short) (j >> 2);
		}
	}

	// 调整音量
	void calc2(short[] lin, int off, int len) {
		int i, j;
		for (i = 0; i < len; i++) {
			j = lin[i + off];
			if (Settings.playly) {
			}
			// Samples under 100 in size become zero, larger ones up to 1000 are scaled down by
			// shifts or halving, and those beyond 1000 stay unchanged; 400 becomes 50 and -300
			// becomes -38.
			if (j > -100 && j < 100) {
				j = 0;
			} else if ((j >= 100 && j <= 500) || (j <= -100 && j >= -500)) {
				j = j >> 3;
			} else if ((j > 500 && j <= 800) || (j < -500 && j >= -800)) {
				j = j >> 2;
			} else if ((j > 800 && j <= 1000) || (j < -800 && j >= -1000)) {
				j = j * 1 / 2;
			}
			lin[i + off] = (short) j;
		}
	}

	// 调整音量
	void calc3(short[] lin, int off, int len) {
		int i, j;
		for (i = 0; i < len; i++) {
			j = lin[i + off];
			// The product is truncated, and the short cast wraps values beyond the 16-bit range,
			// so 30000 becomes 39000 and then -26536.
			j = (int) (j * 1.3);
			lin[i + off] = (short) j;
		}
	}
}
