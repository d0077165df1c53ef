/*
 * Builds the launcher screen and starts Jimmy's listen-and-talk loop, with shared state kept in
 * the static fields of Settings. onCreate works in a fixed order: it creates the recording
 * folders, sets the country flags, runs the coin plan and loads the talk frames. It then restores
 * the saved voice into the menu, logs in with the device id, and starts the mainThread workers for
 * listening, breathing, talking and recording. The workers and SoundTouchClient post their frame
 * changes to the handler, so every change to Jimmy's image runs on the main thread.
 */
package com.dalvetro.mytalkingjimmy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.view.View;
import android.widget.ImageView;

import com.dalvetro.mytalkingjimmy.client.SoundTouchClient;
import com.dalvetro.mytalkingjimmy.memory.add2M;
import com.dalvetro.mytalkingjimmy.thread.mainThread;
import com.dalvetro.mytalkingjimmy.utils.ADs;
import com.dalvetro.mytalkingjimmy.utils.Action;
import com.dalvetro.mytalkingjimmy.utils.CoinManager;
import com.dalvetro.mytalkingjimmy.utils.Settings;
import com.dalvetro.mytalkingjimmy.utils.SharepreferenceUtils;
import com.dalvetro.mytalkingjimmy.utils.WebAccess;
import com.dalvetro.mytalkingjimmy.view.PopView;
import com.dalvetro.mytalkingjimmy.view.ext.SatelliteMenu;

import java.io.File;

/**
 * The launcher: Jimmy breathes, listens and talks back, and the controls open the other screens
 * and popups.
 */
public class MainActivity extends Activity {
	/** The voices of Settings.ITEM_DRAWABLES, in the same order. */
	static final String[] VOICES = { "child", "grandma", "grandpa", "woman", "man" };

	/**
	 * The image the handler swaps frames into; it is set in onCreate before any worker thread
	 * starts.
	 */
	ImageView jimmy;
	SatelliteMenu menu;
	/**
	 * Created in onCreate and shared by the listening and recording threads and by the adult
	 * popup.
	 */
	SoundTouchClient soundTouchClient;
	PopView popView = new PopView();
	SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils();

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main looper and its messages may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Settings.ACTION_TALK:
				// arg1 picks the frame in Settings.drTalk, so senders must keep it within that
				// array's length.
				jimmy.setImageDrawable(Settings.drTalk[msg.arg1]);
				break;
			case Settings.ACTION_BREATH:
				jimmy.setImageDrawable(Settings.breathFrame);
				break;
			case Settings.CHANGEICON:
				popView.showGoldPopwindow(MainActivity.this);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		jimmy = (ImageView) findViewById(R.id.jimmy);
		menu = (SatelliteMenu) findViewById(R.id.menu);

		// Made before anything is recorded, because SoundTouchClient writes its sentence under
		// recordingPath and numbered copies under recordingPath2.
		new File(Settings.recordingPath).mkdirs();
		new File(Settings.recordingPath2).mkdirs();
		// Only the country codes CN and TW set a flag; for any other locale, both flags stay
		// false.
		String country = getResources().getConfiguration().locale.getCountry();
		Settings.isCN = "CN".equals(country);
		Settings.isTW = "TW".equals(country);

		// The coin plan runs before isShowDayPop is read, so a daily bonus it grants can be shown
		// by threadShowCoin.
		new CoinManager().coinPlan(this);
		mainThread thread = new mainThread(this, handler);
		if (Settings.isShowDayPop) {
			thread.threadShowCoin();
		}
		new add2M().addDRTalk(this);

		menu.addItems(Settings.ITEM_DRAWABLES);
		// Applies the voice saved earlier, so after a restart the pitch, tempo and rate match the
		// last menu choice.
		sharepreferenceUtils.getVoiceSetting(this, menu);
		menu.setOnItemClickedListener(new SatelliteMenu.OnItemClickedListener() {
			public void onItemClicked(int index) {
				// The index follows the order of addItems, so VOICES must stay parallel to
				// Settings.ITEM_DRAWABLES. Index 3 saves "woman", and re-reading it sets Pitch to
				// 8.
				sharepreferenceUtils.saveSharepf(MainActivity.this, VOICES[index]);
				sharepreferenceUtils.getVoiceSetting(MainActivity.this, menu);
			}
		});

		// The ANDROID_ID serves as both the user id and the password argument of Login, and it
		// also keys the ads.
		Settings.userId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
		ADs.newAD(this);
		ADs.getAD(Settings.userId);
		WebAccess webAccess = new WebAccess();
		webAccess.Login(this, Settings.userId, Settings.userId);
		webAccess.versions(this, Settings.userId);

		// The client must exist before the listening and recording threads receive it, and it
		// posts its breath frames through this same handler.
		soundTouchClient = new SoundTouchClient(this, handler);
		thread.startListening(soundTouchClient);
		thread.threadBreath();
		thread.threadTalk();
		thread.threadstartrecord(soundTouchClient);

		setOnClicks();
	}

	private void setOnClicks() {
		findViewById(R.id.btn_rosh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, RoshamboActivity.class));
			}
		});
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popView.showMenuPopwindow(MainActivity.this);
			}
		});
		findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popView.showCommentPopwindow(MainActivity.this, Settings.userId);
			}
		});
		findViewById(R.id.btn_adult).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popView.showAdultPopwindow(MainActivity.this, handler, soundTouchClient);
			}
		});
		findViewById(R.id.right_leg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Action(jimmy).doActions(MainActivity.this, "right_leg");
			}
		});
		// The first tap keeps each sentence Jimmy says back; the second merges them.
		findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// First tap: recNum restarts at 0, so saved sentences are numbered
				// soundtouch0.wav, soundtouch1.wav and so on.
				if (!Settings.isRec) {
					Settings.recNum = 0;
					Settings.isRec = true;
				} else {
					Settings.isRec = false;
					new WebAccess().uploadVideoRecord();
					// The video screen opens only when at least one sentence was saved while
					// recording was on; with recNum 0 it stays closed.
					if (Settings.recNum > 0) {
						startActivity(new Intent(MainActivity.this, TempVideoActivity.class));
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings.isCanRec is true only between onResume and onPause; the adult popup also clears
		// it, as PopupsTest checks.
		Settings.isCanRec = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Settings.isCanRec = false;
	}
}
