/*
 * Shows the screen that follows a recording. On creation it joins the per-segment WAV recordings
 * into one WAV file, and its buttons open the playback screen or the album screen, or clean up and
 * close. WavMux reads soundtouch0.wav through soundtouch(recNum-1).wav from
 * Settings.recordingPath2 and strips each file's 44-byte header. It then writes one new header
 * sized for the combined audio and saves the result as sdcard/Video_images/soundtouch.wav. Both
 * the finish button and the back key delete output.mp4 and the soundtouch segment files under
 * sdcard/Video_images, and they clear the shared Settings.playingBack flag.
 */
package com.dalvetro.mytalkingjimmy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvetro.mytalkingjimmy.utils.SDCardUtils;
import com.dalvetro.mytalkingjimmy.utils.Settings;
import com.dalvetro.mytalkingjimmy.utils.WaveHeader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class TempVideoActivity extends Activity {
	Button btnPlay, btnAlberm, btnClous;
	ImageView ivShare;
	Context context;

	SDCardUtils sdcardutils = new SDCardUtils();

	/**
	 * Includes each file's 44-byte header; filled by the first loop in WavMux and used to size the
	 * merged array.
	 */
	long fileByte = 0; // 所有的录音记录文件的总长度
	/**
	 * Starts at 44 so the first segment's audio lands right after the new header; WavMux advances
	 * it by each segment's data length.
	 */
	int nowArraysize = 44; // 当前正在写第i个数组的位置:

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp_video);
		// Must be set before findViews, which reads the locale through it.
		context = TempVideoActivity.this;

		// findViews has to run first, because onClicks attaches listeners to the buttons it looks
		// up.
		findViews();
		onClicks();

		WavMux(); // 把Wav文件聚合起来.

	}

	private void onClicks() {
		// 点击播放
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TempVideoActivity.this, PlayVideoActivity.class);
				startActivity(intent);
			}
		});

		// 点击查看
		btnAlberm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TempVideoActivity.this, AlbermActivity.class);
				startActivity(intent);
			}
		});

		// 点击完成
		btnClous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除暂时存放的播放文件
				sdcardutils.deleteFile(new File("sdcard/Video_images/output.mp4"));
				// 删除音频存放文件
				for (int i = 0; i <= Settings.recNum; i++) {
					sdcardutils.deleteFile(new File("sdcard/Video_images/soundtouch" + i + ".wav"));
				}
				finish();
				Settings.playingBack = false;
			}
		});
	}

	private void findViews() {
		btnPlay = (Button) findViewById(R.id.video_btn_playvideo);
		btnAlberm = (Button) findViewById(R.id.video_btn_alberm);
		btnClous = (Button) findViewById(R.id.video_btn_clous);
		ivShare = (ImageView) findViewById(R.id.video_tv_share);

		// 判断语言
		String localLanguage = context.getResources().getConfiguration().locale.getCountry();
		// Only the CN country code switches to the alternate drawables; every other locale keeps
		// the layout's defaults.
		if (localLanguage.equals("CN")) {
			btnPlay.setBackgroundResource(R.drawable.s_playvideo);
			btnAlberm.setBackgroundResource(R.drawable.s_alberm);
			ivShare.setBackgroundResource(R.drawable.wording_share);
		}
	}

	@Override
	public void onBackPressed() {
		// Same cleanup as the finish button, done before the default back handling closes the
		// screen.
		Settings.playingBack = false;
		sdcardutils.deleteFile(new File("sdcard/Video_images/output.mp4"));
		// 删除音频存放文件
		for (int i = 0; i <= Settings.recNum; i++) {
			sdcardutils.deleteFile(new File("sdcard/Video_images/soundtouch" + i + ".wav"));
		}

		super.onBackPressed();
	}

	/**
	 * 把Wav文件聚合起来.
	 */
	public void WavMux() {
		int existing = 0; // 存在的录音文件数
		// Counts only the files present, since each of them adds one header that must be
		// subtracted; any exception from the size lookup is logged and the loop goes on.
		for (int i = 0; i < Settings.recNum; i++) {
			if (new File(Settings.recordingPath2 + "soundtouch" + i + ".wav").exists()) {
				existing++;
			}
			try {
				fileByte = fileByte + sdcardutils.getFileSize(new File(Settings.recordingPath2 + "soundtouch" + i + ".wav"));
				Log.i("ADGN", "文件大小: " + Settings.recNum + "   " + fileByte + "    "
						+ sdcardutils.getFileSize(new File(Settings.recordingPath2 + "soundtouch" + i + ".wav")));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// 新的数组长度
		int RecByteArrayNum = (int) (fileByte - existing * 44);
		byte[] RecByteArray = new byte[RecByteArrayNum + 44];
		// 先写入头数据
		try {
			// The header is built for the audio length alone. If building it throws, the first 44
			// bytes of the array stay zero.
			WaveHeader wh = new WaveHeader(RecByteArrayNum);
			byte[] header = wh.getHeader();
			System.arraycopy(header, 0, RecByteArray, 0, 44);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 写入内容
		for (int i = 0; i < Settings.recNum; i++) {

			byte[] tempAudio = sdcardutils.readFile(new File(Settings.recordingPath2 + "soundtouch" + i + ".wav"));
			// An unreadable segment is skipped without moving the write position.
			if (tempAudio == null) {
				continue;
			}
			Log.w("ADGN", "(1)当前大小:" + nowArraysize + "   数据" + i + "大小" + tempAudio.length);
			// Reading from offset 44 drops the segment's own header. In the example, 1000 bytes go
			// to 44..1043, then 2000 bytes go to 1044..3043.
			System.arraycopy(tempAudio, 44, RecByteArray, nowArraysize, tempAudio.length - 44);
			nowArraysize = nowArraysize + tempAudio.length - 44; // 截掉头部
			Log.w("ADGN", "(2)当前大小:" + nowArraysize + "   数据" + i + "大小" + tempAudio.length);
		}

		sdcardutils.writeFile(RecByteArray, new File("sdcard/Video_images/soundtouch.wav"));

		Log.i("ADGN", "数组写入到文件,完成");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the Umeng analytics agent; it is paired with MobclickAgent.onPause
		// in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
