/*
 * Runs a rock-paper-scissors screen with coin stakes, frame-by-frame character animation and timed
 * sounds. A hand button gates on the isbtning flag and the coin count, then doActions parses
 * motion JSON into picList and starts sound threads. A worker thread posts one message per frame
 * to the main-thread handler, which shows each frame and decodes the next one into
 * Settings.nextFrame. After the last frame, the handler settles the round's coins from
 * Settings.rspCoin and starts the idle breathing loop. Coins, decoded frames and the ad-credit
 * flag are shared through static Settings fields. onPause sets isbtning to stop the loops, and
 * onResume clears it again.
 */
package com.dalvetro.mytalkingjimmy;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetro.mytalkingjimmy.application.MyApplication;
import com.dalvetro.mytalkingjimmy.bean.Motion;
import com.dalvetro.mytalkingjimmy.bean.PicBean;
import com.dalvetro.mytalkingjimmy.bean.RecAudioBean;
import com.dalvetro.mytalkingjimmy.json.action;
import com.dalvetro.mytalkingjimmy.json.getJson;
import com.dalvetro.mytalkingjimmy.utils.Bit2Dra;
import com.dalvetro.mytalkingjimmy.utils.CoinManager;
import com.dalvetro.mytalkingjimmy.utils.Dec;
import com.dalvetro.mytalkingjimmy.utils.HomeWatcher;
import com.dalvetro.mytalkingjimmy.utils.Settings;
import com.dalvetro.mytalkingjimmy.utils.WebAccess;
import com.dalvetro.mytalkingjimmy.view.FlakeView;
import com.dalvetro.mytalkingjimmy.view.PopView;
import com.umeng.analytics.MobclickAgent;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Also acts as the HomeWatcher listener: a home press finishes the screen, and a long press does
 * nothing.
 */
public class RoshamboActivity extends Activity implements HomeWatcher.OnHomePressedListener {

    ImageView roshBackground;
    ImageView cn1;
    ImageView cn2;
    ImageView cn3;
    ImageView cn4;
    ImageView animationCoin;
    RelativeLayout rlCoinBg;
    Button btnClose;
    Button btnRock;
    Button btnScissor;
    Button btnPaper;
    Button btnADCoin;
    TextView tvGoldCoin;
    Bit2Dra bit2Dra;
    Dec dec;
    AssetManager assetManager;
    InputStream inputStream;
    /**
     * Holds only the most recently started idle thread. The idle threads end on their own once
     * they see isbtning set to true, not through this reference.
     */
    Thread breathThread;
    Animation Coinanimation;
    btnChangeListener btnCListener;
    RelativeLayout rlAdd;
    RelativeLayout rlReduce;
    /**
     * Ordered frame list for the current action, filled by addFrames and read both by the playback
     * thread and by the handler by index. It is cleared at the start of doActions, after the last
     * frame is handled, and in onPause.
     */
    ArrayList<PicBean> picList = new ArrayList<>();
    /**
     * Logs each requested sound path with its scheduled time. Within this class it is only
     * appended to in playActionSound and emptied in onPause.
     */
    ArrayList<RecAudioBean> RecAudioList = new ArrayList<>();

    HomeWatcher homeWatcher;
    MediaPlayer mp;
    private FlakeView flakeView;
    LinearLayout container;
    /**
     * Set per Motion inside doActions, so after the loop it tells whether at least one Motion was
     * parsed.
     */
    boolean isLastMotion = false;
    /**
     * Busy gate shared by the UI and the worker threads. While it is true, the hand and ad buttons
     * ignore taps and the idle loop exits at its next check. It is cleared when the last frame is
     * posted and in onResume.
     */
    boolean isbtning = false;
    /**
     * playActionSound creates media players only while this is true. It is false from onPause
     * until the next onResume.
     */
    boolean isInView = true;
    /**
     * Taken from the application context rather than the activity, so it can be set during field
     * initialisation, before onCreate runs.
     */
    AudioManager am = (AudioManager) MyApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    final VunglePub vunglePub = VunglePub.getInstance();
    public interface btnChangeListener {
    }

    PopView popView = new PopView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_roshambo);
        vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
        // The same listener object is removed in onDestroy, which keeps registration and removal
        // paired.
        vunglePub.setEventListeners(vungleDefaultListener);

        dec = new Dec();
        bit2Dra = new Bit2Dra();
        isInView = true;
        // findViews must run before SetOnclick, because the click wiring and the coin display use
        // the views it looks up.
        findViews();
        SetOnclick();
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(this);
        // A home press from here on calls onHomePressed, which finishes the screen. onPause
        // detaches the listener.
        homeWatcher.startWatch();

    }

    /**
     * Wires every button. The three hand buttons share one rule: taps are ignored while isbtning
     * is set. With more than 5 coins, a tap sets isbtning and starts the round. With fewer, it
     * plays an ad if one is ready, and otherwise grants 20 coins, saves them and shows the popup.
     * Example: coinNum 5 fails the check, so with no ad ready it becomes 25.
     */
    private void SetOnclick() {


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        btnRock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isbtning) {
                    // The threshold is strictly greater than 5, so exactly 5 coins cannot start a
                    // round.
                    if (Settings.coinNum > 5) {
                        // The flag is set before doActions, so a second tap during JSON parsing or
                        // frame building is already ignored.
                        isbtning = true;
                        doActions(RoshamboActivity.this, "rock");
                    } else {
                        if (vunglePub.isAdPlayable()) {
                            // Watching an ad grants no coins directly. onVideoView sets
                            // Settings.isbacetoAd on a completed view, and onResume then adds 20.
                            vunglePub.playAd();
                        } else {
                            Settings.coinNum += 20;
                            CoinManager coinManager = new CoinManager();
                            // Persists the new total through CoinManager, so the grant survives
                            // the screen closing.
                            coinManager.createCoinFile(Settings.coinNum);
                            popView.showRoshGoldPopwindow(RoshamboActivity.this);
                            // Each branch that grants coins refreshes the text counter as well as
                            // the digit images.
                            tvGoldCoin.setText("" + Settings.coinNum);
                            SetCN(Settings.coinNum);
                        }
                    }
                }
            }
        });
        btnScissor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isbtning) {
                    if (Settings.coinNum > 5) {
                        isbtning = true;
                        doActions(RoshamboActivity.this, "scissor");
                    } else {
                        if (vunglePub.isAdPlayable()) {
                            vunglePub.playAd();
                        } else {
                            Settings.coinNum += 20;
                            CoinManager coinManager = new CoinManager();
                            coinManager.createCoinFile(Settings.coinNum);
                            popView.showRoshGoldPopwindow(RoshamboActivity.this);
                            tvGoldCoin.setText("" + Settings.coinNum);
                            SetCN(Settings.coinNum);
                        }
                    }
                }
            }
        });
        btnPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isbtning) {
                    if (Settings.coinNum > 5) {
                        isbtning = true;
                        doActions(RoshamboActivity.this, "paper");
                    } else {
                        if (vunglePub.isAdPlayable()) {
                            vunglePub.playAd();
                        } else {
                            Settings.coinNum += 20;
                            CoinManager coinManager = new CoinManager();
                            coinManager.createCoinFile(Settings.coinNum);
                            popView.showRoshGoldPopwindow(RoshamboActivity.this);
                            tvGoldCoin.setText("" + Settings.coinNum);
                            SetCN(Settings.coinNum);
                        }
                    }
                }
            }
        });
        btnADCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the hand buttons, this one sets isbtning before playAd. That blocks
                // further taps until onResume clears the flag after the ad.
                if (!isbtning) {

                    if (vunglePub.isAdPlayable()) {
                        isbtning = true;
                        vunglePub.playAd();
                    } else {
                        // no ad available: give free coins only when the player has none left
                        if (Settings.coinNum == 0) {
                            Settings.coinNum += 20;
                            CoinManager coinManager = new CoinManager();
                            coinManager.createCoinFile(Settings.coinNum);
                            popView.showRoshGoldPopwindow(RoshamboActivity.this);
                            tvGoldCoin.setText("" + Settings.coinNum);
                            SetCN(Settings.coinNum);
                        }
                    }
                }
            }
        });
    }


    private void findViews() {
        roshBackground = (ImageView) findViewById(R.id.rosh_background);
        btnClose = (Button) findViewById(R.id.rosh_close);
        btnRock = (Button) findViewById(R.id.rosh_rock);
        btnScissor = (Button) findViewById(R.id.rosh_scissor);
        btnPaper = (Button) findViewById(R.id.rosh_paper);
        btnADCoin = (Button) findViewById(R.id.rosh_ADCoin);
        tvGoldCoin = (TextView) findViewById(R.id.roshambo_gold_tv);
        rlAdd = (RelativeLayout) findViewById(R.id.rosh_rl_add);
        rlReduce = (RelativeLayout) findViewById(R.id.rosh_rl_reduce);
        cn1 = (ImageView) findViewById(R.id.cn_1);
        cn2 = (ImageView) findViewById(R.id.cn_2);
        cn3 = (ImageView) findViewById(R.id.cn_3);
        cn4 = (ImageView) findViewById(R.id.cn_4);
        animationCoin = (ImageView) findViewById(R.id.animotion_coin);
        rlCoinBg = (RelativeLayout) findViewById(R.id.rosh_rl_coin_bg);
        Coinanimation = AnimationUtils.loadAnimation(this, R.anim.pupshow_anim);

        // The win and lose banners get locale-specific backgrounds. Only the hand buttons below
        // also have an isTW variant.
        if (Settings.isCN) {
            rlAdd.setBackgroundResource(R.drawable.bg_win_ch);
            rlReduce.setBackgroundResource(R.drawable.bg_lose_ch);
        }
        // The text counter and the digit images are filled from the same Settings.coinNum, so both
        // start out in step.
        tvGoldCoin.setText("" + Settings.coinNum);
        SetCN(Settings.coinNum);

        // A single FlakeView with 50 flakes is built here and reused. It is added to container
        // only while the win banner shows and removed 2 seconds later.
        flakeView = new FlakeView(this);
        container = (LinearLayout)findViewById(R.id.container);
        flakeView.addFlakes(50);
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
        assetManager = getAssets();

        if (Settings.isCN) {
            btnRock.setBackgroundResource(R.drawable.s_rock_ch);
            btnScissor.setBackgroundResource(R.drawable.s_scissor_ch);
            btnPaper.setBackgroundResource(R.drawable.s_paper_ch);
        }
        // This runs after the isCN block, so if both flags are true the isTW drawables are the
        // ones that stay.
        if (Settings.isTW) {
            btnRock.setBackgroundResource(R.drawable.s_rock_sh);
            btnScissor.setBackgroundResource(R.drawable.s_scissor_sh);
            btnPaper.setBackgroundResource(R.drawable.s_paper_sh);
        }
    }

    @Override
    public void onHomePressed() {
        // Invoked through HomeWatcher; leaving by home closes the game screen instead of leaving
        // it in the background.
        finish();
    }

    @Override
    public void onHomeLongPressed() {

    }

    /**
     * Builds and starts one animated action. It clears picList, loads the JSON for the name,
     * appends frames and schedules sounds for each parsed Motion in order, then starts playback.
     * Frames of all Motions end up in one list and play back to back. Each sound, though, is
     * delayed from the moment it is scheduled here, not from the start of its own Motion.
     */
    public void doActions(Context context, String fileName) {

        if (picList != null) {
            picList.clear();
        }
        getJson getJson = new getJson();
        String json = null;

        // Only the three hand names take the rock-paper-scissors path and report the round. Any
        // other name loads plain action JSON with no upload.
        if ("scissor".equals(fileName) || "rock".equals(fileName) || "paper".equals(fileName)) {
                json = getJson.getRSPJson(context, fileName);
            WebAccess web = new WebAccess();
            // The upload reads both guesses from Settings after getRSPJson returns. Each value is
            // lowered by one before string concatenation, so a stored 3 is sent as "2".
            web.rspUpload(RoshamboActivity.this,(Settings.userSelectGuess)-1+"",(Settings.JimmySelectGuess)-1+"");
        } else {
            json = getJson.getJson(context, fileName);
        }

        action action = new action();
        ArrayList<Motion> listM = action.parseJson2(json);
        for (int j = 0; j < listM.size(); j++) {
            Motion m = listM.get(j);
            isLastMotion = false;
            // Only the last Motion is flagged. After the loop, isLastMotion holds that flag, which
            // is true when at least one Motion was parsed.
            if (j == listM.size() - 1) {
                isLastMotion = true;

            }
            // Frames must be appended before playFrames starts, because the playback thread reads
            // picList by index.
            addFrames(m);
            playSounds(m, isLastMotion, context);
        }
        playFrames(isLastMotion, fileName);
    }

    /**
     * Worker thread that steps through picList, posting one ACTION_BTN message per frame and
     * sleeping for that frame's time. The frame index travels in arg1 and the frame's role in arg2.
     */
    private void playFrames(final boolean isLastMotion, String fileName) {

        // Re-reads picList.size() on each pass, so a clear from the handler or from onPause ends
        // further posting.
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < picList.size(); i++) {
                    boolean flag = true;
                    // The flag is reset at the end of the first pass, so this inner loop runs its
                    // body exactly once per frame.
                    while (flag) {
                        // Frames are posted only when the list holds at least three entries. The
                        // first-frame branch of the handler reads index 1, and three or more
                        // entries keep the first and last roles on different frames.
                        if (picList.size() >= 3) {
                            String fName = picList.get(i).getFileName();
                            int sTime = picList.get(i).getEveryTime();
                            Message msg = Message.obtain();
                            msg.arg2 = 0;
                            if (i == 0) {
                                isbtning = true;
                                msg.arg2 = 2;
                            }
                            if (i == picList.size() - 1) {
                                msg.arg2 = 1;
                                // isbtning is cleared when the last frame is posted, not when it
                                // is shown, so the buttons reopen just before the handler settles
                                // coins.
                                Settings.timeLayout = 0;
                                isbtning = false;

                            }
                            msg.arg1 = i;
                            msg.obj = fName;
                            msg.what = Settings.ACTION_BTN;
                            // The message is sent first and the thread sleeps afterward, so each
                            // frame stays on screen for its own everyTime. Example: with 50 ms
                            // frames, frame i appears about 50 ms before frame i+1.
                            handler.sendMessage(msg);
                            try {
                                sleep(sTime);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        flag = false;

                    }

                }
            }
        }.start();


    }

    /**
     * Runs on the main thread. Each frame message shows the drawable decoded by the previous
     * message and decodes the next frame into Settings.nextFrame ahead of time, so decoding work
     * stays one step ahead of display.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Settings.ACTION_BTN:
                    // arg2: 2 = first frame, 1 = last frame, 0 = frame in between
                    String picName = (String) msg.obj;
                    // The first frame is decoded and shown right away, and frame 1 is pre-decoded.
                    // The break skips the code below, so the first frame never reaches the
                    // last-frame or lookahead paths.
                    if (msg.arg2 == 2) {
                        Log.i("ADGN", "ActionBtn2");
                        roshBackground.setImageDrawable(bit2Dra.bitmapToDrawble(dec.getImageFromAssets(RoshamboActivity.this, picName), RoshamboActivity.this));
                        String nextName = picList.get(1).getFileName();
                        Settings.nextFrame = bit2Dra.bitmapToDrawble(dec.getImageFromAssets(RoshamboActivity.this, nextName), RoshamboActivity.this);
                        break;

                    } else {
                        // Every frame after the first shows the drawable that the previous message
                        // decoded.
                        roshBackground.setImageDrawable(Settings.nextFrame);
                    }
                    // Last frame: the list is dropped, the idle loop restarts, and
                    // Settings.rspCoin decides the stake. A value of 10 is a win, -10 is a loss,
                    // and any other value leaves the coins unchanged.
                    if (msg.arg2 == 1) {
                        picList.clear();
                        threadBreath();
                        // A win adds 10, saves the total, and shows the flakes and the win banner.
                        // A worker thread hides them again after 2 seconds.
                        if (Settings.rspCoin == 10) {
                            Settings.coinNum += 10;
                            tvGoldCoin.setText("" + Settings.coinNum);
                            SetCN(Settings.coinNum);
                            CoinManager coinManager = new CoinManager();
                            coinManager.createCoinFile(Settings.coinNum);
                            container.addView(flakeView);
                            isShow = true;
                            rlAdd.setVisibility(View.VISIBLE);
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        sleep(2000);

                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            container.removeAllViews();
                                            isShow = false;
                                            rlAdd.setVisibility(View.INVISIBLE);
                                        }
                                    });

                                }
                            }.start();
                        } else if (Settings.rspCoin == -10) {
                            // A loss is clamped at zero. Example: 7 coins minus 10 gives max(0,
                            // -3) = 0, never a negative count.
                            Settings.coinNum = Math.max(0, Settings.coinNum - 10);
                            tvGoldCoin.setText("" + Settings.coinNum);
                            SetCN(Settings.coinNum);
                            CoinManager coinManager = new CoinManager();
                            coinManager.createCoinFile(Settings.coinNum);

                            rlReduce.setVisibility(View.VISIBLE);
                            // The lose banner is hidden from the UI thread after a 2-second sleep
                            // on a background thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        sleep(2000);

                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rlReduce.setVisibility(View.INVISIBLE);
                                        }
                                    });

                                }
                            }.start();
                        }

                    } else {
                        // Middle frames decode the following frame ahead of time. With 5 frames,
                        // index 3 decodes index 4, which the last message then shows. The index
                        // guard stops a read past the end.
                        int index = msg.arg1;
                        if (index < picList.size() - 1) {
                            String nextName = picList.get(index + 1).getFileName();
                            Settings.nextFrame = bit2Dra.bitmapToDrawble(dec.getImageFromAssets(RoshamboActivity.this, nextName), RoshamboActivity.this);
                        }

                    }
                    break;

                case Settings.ACTION_BREATH:
                    // The message carries no image. It shows whatever the idle thread last stored
                    // in Settings.breathFrame.
                    roshBackground.setImageDrawable(Settings.breathFrame);
                    break;
            }
        }

    };

    /**
     * Expands one Motion into timed frame entries. Example: frames 1..10, duration 0.5 and
     * repeatCount 2 give everyTime = (int)(1000*0.5/10) = 50 ms and 20 entries. The int cast
     * truncates, so 1.0 second over 3 frames gives 333 ms each. A repeatCount of 0 or less adds
     * nothing, and non-numeric fields throw NumberFormatException.
     */
    private void addFrames(Motion motion) {
        String pictureName = motion.getPictureName();
        int startFrame = Integer.parseInt(motion.getStartFrame());
        int endFrame = Integer.parseInt(motion.getEndFrame());
        double duration = Double.parseDouble(motion.getDuration());
        int repeatCount = Integer.parseInt(motion.getRepeatCount());
        for (int i = 0; i < repeatCount; i++) {
            int everyTime = (int) (1000 * duration / (endFrame - startFrame + 1));
            for (int j = startFrame; j <= endFrame; j++) {
                // Asset paths follow AnimationsTom/<name>/<name><index>.jm. Dec.getImageFromAssets
                // later loads them by this exact string.
                String picName = "AnimationsTom/" + pictureName + "/" + pictureName + j + ".jm";
                PicBean p = new PicBean(picName, everyTime);
                picList.add(p);
            }
        }
    }

    /**
     * Schedules each sound of the Motion on its own thread. A Motion with no sounds adds none.
     */
    private void playSounds(Motion motion, Boolean isLastMotion, Context context) {
        String pictureName = motion.getPictureName();
        double duration = Double.parseDouble(motion.getDuration());
        int repeatCount = Integer.parseInt(motion.getRepeatCount());
        if (motion.getSounds().size() > 0) {
            for (int j = 0; j < motion.getSounds().size(); j++) {
                String soundName = motion.getSounds().get(j).getName();
                double soundPalyTime = Double.parseDouble(motion.getSounds().get(j).getStartPlayTime());
                playActionMusic(pictureName, soundName, soundPalyTime, context);
            }
        }
    }

    /**
     * startPlayTime is in seconds, and the thread sleeps that long before playing. Example: 1.25
     * gives a 1250 ms delay.
     */
    private void playActionMusic(final String pictureName, final String soundName, final double soundPalyTime, final Context context) {

        new Thread() {

            @Override
            public void run() {
                try {
                    String filePath = "Sounds/rspen.mp3";
                    int soundPing = (int) (soundPalyTime * 1000);
                    // An empty sound name falls back to Sounds/rspen.mp3, and any other name is
                    // read from the Sounds/ asset folder.
                    if (!"".equals(soundName)) {
                        filePath = "Sounds/" + soundName;
                    }
                    sleep(soundPing);
                    playActionSound(filePath, 0, context);

                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
        }.start();

    }

    /**
     * mp always points at the newest player, so onPause stops only the most recent sound. Each
     * player is released when its sound completes.
     */
    private void playActionSound(String filePath, int soundPing, Context context) {
        // The entry's time is the current time plus soundPing. The only caller passes 0, so it
        // records the moment playback was requested.
        RecAudioList.add(new RecAudioBean(filePath, System.currentTimeMillis() + soundPing));

        AssetManager asm = context.getAssets();
        // When the screen is no longer in view, delayed sounds that wake up after onPause are
        // recorded but not played.
        if (isInView) {
            MediaPlayer player = new MediaPlayer();
            // Each new player replaces mp, so the previous player keeps playing without being
            // referenced by the activity.
            mp = player;
            try {
                AssetFileDescriptor afd = asm.openFd(filePath);
                // AssetManager.openFd works on assets stored uncompressed, and it passes the
                // offset and length inside the packed asset file.
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                player.prepare();
                Settings.isMPplay = true;
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Settings.isMPplay = false;
                    // mp is cleared only if it still refers to this player, so a newer player
                    // stays reachable for onPause to stop.
                    if (RoshamboActivity.this.mp == mp) {
                        RoshamboActivity.this.mp = null;
                    }
                    mp.release();
                }
            });
        }

    }

    /**
     * Idle animation loop. Each pass sleeps 200 ms and loads breath0. Frame 0 is shown and held
     * for seven 300 ms sleeps, then frames 1..27 are loaded, each waits 45 ms and is posted. One
     * full pass is about 200 + 2100 + 27×45 = 3515 ms plus decode time.
     */
    public void threadBreath() {
        breathThread = new Thread(){
            @Override
            public void run() {
                while (true) {
                    try {
                        sleep(200);
                        String breathFile = "AnimationsTom/breath/breath0.jpeg";
                        AssetManager assets = getAssets();
                        try {
                            InputStream in = assets.open(breathFile);
                            Drawable d = Drawable.createFromStream(in, null);
                            in.close();
                            // Drawables are handed to the UI through the shared
                            // Settings.breathFrame field. Message ACTION_BREATH only tells the
                            // handler to show whatever that field holds at that moment.
                            Settings.breathFrame = d;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A break inside the for loop leaves only that loop. The check after the
                        // loop is what ends the while loop and the thread.
                        if (isbtning) {
                            break;
                        }

                        // Frame 0 is already in Settings.breathFrame from the load above, so its
                        // branch only posts and waits.
                        for (int frame = 0; frame <= 27; frame++) {

                            // isbtning is checked between each 300 ms sleep, so a button tap or
                            // onPause stops the hold within about 300 ms.
                            if (frame == 0) {
                                handler.sendEmptyMessage(Settings.ACTION_BREATH);
                                    if (isbtning) {
                                        break;
                                    }
                                    sleep(300);
                                    if (isbtning) {
                                        break;
                                    }
                                    sleep(300);
                                    if (isbtning) {
                                        break;
                                    }
                                    sleep(300);
                                    if (isbtning) {
                                        break;
                                    }
                                    sleep(300);
                                    if (isbtning) {
                                        break;
                                    }
                                    sleep(300);
                                    if (isbtning) {
                                        break;
                                    }
                                    sleep(300);
                                    if (isbtning) {
                                        break;
                                    }
                                    sleep(300);
                                    if (isbtning) {
                                        break;
                                    }
                            } else {

                                if (isbtning) {
                                    break;
                                }
                                String frameFile = "AnimationsTom/breath/breath" + frame + ".jpeg";
                                try {
                                    InputStream in = assets.open(frameFile);
                                    Drawable d = Drawable.createFromStream(in, null);
                                    in.close();
                                    Settings.breathFrame = d;
                                    if (isbtning) {
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (isbtning) {
                                    // Settings.isBreath is reset only on this exit path, not on
                                    // the other isbtning checks.
                                    Settings.isBreath = false;
                                    break;
                                }
                                sleep(45);
                                if (isbtning) {
                                    break;
                                }
                                // The frame is posted after its 45 ms wait. The handler may still
                                // show a newer breathFrame if one replaces it before the message
                                // is handled.
                                handler.sendEmptyMessage(Settings.ACTION_BREATH);
                            }

                        }
                        // Ends the thread once a button, the last-frame handler or onPause has set
                        // isbtning to true.
                        if (isbtning) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        breathThread.start();
    }


    @Override
    protected void onResume() {
        vunglePub.onResume(); // sdk返回activity 该方法放到activity的 onResume()
        MobclickAgent.onResume(this);          //统计时长
        // Completes the ad reward: onVideoView sets the flag when a view finishes, and the next
        // resume adds 20 coins once, then clears the flag.
        if (Settings.isbacetoAd) {
            Settings.coinNum += 20;
            CoinManager coinManager = new CoinManager();
            coinManager.createCoinFile(Settings.coinNum);
            popView.showRoshGoldPopwindow(this);
            tvGoldCoin.setText("" + Settings.coinNum);
            SetCN(Settings.coinNum);
            Settings.isbacetoAd =false;
        }
        // Clears any busy state left from before the pause, including the flag set by the ad
        // button, so taps work and the idle loop can run.
        isbtning = false;
        isInView = true;
        // The ad coin stays hidden and disabled until onAdPlayableChanged(true) shows it again.
        animationCoin.setVisibility(View.GONE);
        rlCoinBg.setBackgroundResource(R.drawable.icon_bigcoins_disable);
        // Each resume starts a fresh idle thread; the one from before the pause has already
        // stopped on isbtning.
        threadBreath();
        super.onResume();

    }

    private boolean isShow;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vunglePub.removeEventListeners(vungleDefaultListener);
    }

    @Override
    protected void onPause() {
        // Setting the busy flag makes the idle loop exit and blocks button taps while the screen
        // is not in front.
        isbtning = true;
        // Emptying the frame list ends the playback thread's loop, which re-reads the list size on
        // each pass.
        picList.clear();
        RecAudioList.clear();
        homeWatcher.setOnHomePressedListener(null);
        // Only the player held in mp is stopped here. Sound threads still sleeping will find
        // isInView false and play nothing.
        if (mp != null) {
            mp.stop();
        }
        isInView = false;
        vunglePub.onPause(); //sdk从activity退出，该方法放到activity的onPause()
        super.onPause();
        MobclickAgent.onPause(this);
        rlCoinBg.setBackgroundResource(R.drawable.icon_bigcoins_disable);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        // The volume keys adjust the music stream, which is the stream the MediaPlayer sounds use
        // by default, show the system volume UI and consume the event. All other keys go to the
        // default handling.
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                handled = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Performs the same +10 win sequence as the handler's last-frame branch: update the display,
     * save the total, then show the flakes and banner for 2 seconds.
     */
    void showAddcoinPic() {
        Settings.coinNum += 10;
        tvGoldCoin.setText("" + Settings.coinNum);
        SetCN(Settings.coinNum);
        CoinManager coinManager = new CoinManager();
        coinManager.createCoinFile(Settings.coinNum);
        container.addView(flakeView);
        isShow = true;
        rlAdd.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeAllViews();
                        isShow = false;
                        rlAdd.setVisibility(View.INVISIBLE);
                    }
                });

            }
        }.start();
    }


    /**
     * Shows the count right-aligned across the digit images, with cn4 for the ones place, and
     * hides unused leading slots. Example: 305 has 3 digits, so cn4 gets 5, cn3 gets 0, cn2 gets
     * 3, and cn1 is hidden. A negative value counts its minus sign as a digit.
     */
    void SetCN(int coin_a) {
        String coinText = coin_a + "";
        int digits = coinText.length();
        // All four slots are made visible first and the unused ones hidden after, so each branch
        // sets visibility from a known state.
        if (digits == 1) {
            cn1.setVisibility(View.VISIBLE);
            cn2.setVisibility(View.VISIBLE);
            cn3.setVisibility(View.VISIBLE);
            cn4.setVisibility(View.VISIBLE);
            setNumImage(cn4, coin_a);
            cn1.setVisibility(View.GONE);
            cn2.setVisibility(View.GONE);
            cn3.setVisibility(View.GONE);
        } else if (digits == 2) {
            cn1.setVisibility(View.VISIBLE);
            cn2.setVisibility(View.VISIBLE);
            cn3.setVisibility(View.VISIBLE);
            cn4.setVisibility(View.VISIBLE);
            int ones = coin_a % 10;
            int tens = coin_a / 10;
            setNumImage(cn4, ones);
            setNumImage(cn3, tens);
            cn1.setVisibility(View.GONE);
            cn2.setVisibility(View.GONE);
        } else if (digits == 3) {
            cn1.setVisibility(View.VISIBLE);
            cn2.setVisibility(View.VISIBLE);
            cn3.setVisibility(View.VISIBLE);
            cn4.setVisibility(View.VISIBLE);
            int ones = coin_a % 10;
            int tens = coin_a / 10 % 10;
            int hundreds = coin_a / 100;
            setNumImage(cn4, ones);
            setNumImage(cn3, tens);
            setNumImage(cn2, hundreds);
            cn1.setVisibility(View.GONE);
        } else if (digits == 4) {
            cn1.setVisibility(View.VISIBLE);
            cn2.setVisibility(View.VISIBLE);
            cn3.setVisibility(View.VISIBLE);
            cn4.setVisibility(View.VISIBLE);
            int ones = coin_a % 10;
            int tens = coin_a / 10 % 10;
            int hundreds = coin_a / 100 % 10;
            int thousands = coin_a / 1000;
            setNumImage(cn4, ones);
            setNumImage(cn3, tens);
            setNumImage(cn2, hundreds);
            setNumImage(cn1, thousands);
        } else {
            setNumImage(cn4, 9);
            setNumImage(cn3, 9);
            setNumImage(cn2, 9);
            setNumImage(cn1, 9);
        }

    }

    /**
     * Digits 0..9 map to big digit images. Any other value shows icon_jian.
     */
    void setNumImage(ImageView iv, int num) {

        switch (num) {
            case 0:
                iv.setBackgroundResource(R.drawable.big0);
                break;
            case 1:
                iv.setBackgroundResource(R.drawable.big1);
                break;
            case 2:
                iv.setBackgroundResource(R.drawable.big2);
                break;
            case 3:
                iv.setBackgroundResource(R.drawable.big3);
                break;
            case 4:
                iv.setBackgroundResource(R.drawable.big4);
                break;
            case 5:
                iv.setBackgroundResource(R.drawable.big5);
                break;
            case 6:
                iv.setBackgroundResource(R.drawable.big6);
                break;
            case 7:
                iv.setBackgroundResource(R.drawable.big7);
                break;
            case 8:
                iv.setBackgroundResource(R.drawable.big8);
                break;
            case 9:
                iv.setBackgroundResource(R.drawable.big9);
                break;
            default:
                iv.setBackgroundResource(R.drawable.icon_jian);
                break;

        }
    }

    /**
     * Leaves with no transition animation, the same as the close button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Default Listener
     */

    private final EventListener vungleDefaultListener = new EventListener() {


        /**
         * Override to get notified every time an ad has been completely viewed.
         *
         * @param isCompletedView Whether the ad was completely watched or not.
         * @param watchedMillis How long the video was actually watched, in milliseconds.
         * @param videoDurationMillis Total duration of the video, in milliseconds.
         */
        @Override
        @Deprecated
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            // Called each time an add completes.
            // isCompletedView = true means that the ad can be credited (i.e. reward the user)
            Log.d("ADGN", "VideoView" + isCompletedView + "  " + watchedMillis + "   " + videoDurationMillis );
            // Only a completed view sets the credit flag. The coins themselves are added in
            // onResume when the screen comes back.
            if (isCompletedView){
                Settings.isbacetoAd = true;
            }
        }


        /**
         * Override to get notified when an ad is viewable.
         */
        @Override
        public void onAdStart() {
            // Called before playing an ad.
            Log.d("ADGN", "开始");
            // Reports the ad start to the server with the user id and the network name "vungle".
            WebAccess web = new WebAccess();
            web.watchAd(Settings.userId,"vungle");

        }


        /**
         * Override to get notified when an ad is not available to be viewed.
         */
        @Override
        public void onAdUnavailable(String reason) {
            // Called when VunglePub.playAd() was called but no ad was available to be played.
            Log.d("ADGN", "onAdUnavailable");
        }


        /**
         * Override to get notified when an ad has ended.
         *
         * @param wasCallToActionClicked Whether the call to action button was clicked.
         */
        @Override
        public void onAdEnd(boolean wasCallToActionClicked) {
            Log.d("ADGN", "结束");

        }

        /**
         * Override to know when an ad has changed state to playable or not playable.
         *
         * @param isAdPlayable The value of the ad playable state has changed to.
         */
        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            // Called when the value returned by VunglePub.isAdPlayable() changes.
            Log.d("ADGN", "广告播放状态发生改变");
            // The playable state drives the look of the ad coin button, and the view changes are
            // posted to the UI thread.
            final boolean enabled = isAdPlayable;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // When playable, the coin shows with a pulsing animation and an enabled
                    // background. Otherwise it plays a dismiss animation, is hidden, and the
                    // background switches to the disabled image.
                    if (enabled) {
                        animationCoin.setVisibility(View.VISIBLE);
                        Animation ADCoinAni = AnimationUtils.loadAnimation(RoshamboActivity.this, R.anim.s_bigsmall_coin);
                        animationCoin.startAnimation(ADCoinAni);
                        rlCoinBg.setBackgroundResource(R.drawable.icon_bigcoins);
                    } else {
                        Animation ANIADDISMISS = AnimationUtils.loadAnimation(RoshamboActivity.this, R.anim.s_dismiss_coin);
                        animationCoin.startAnimation(ANIADDISMISS);
                        animationCoin.setVisibility(View.GONE);
                        rlCoinBg.setBackgroundResource(R.drawable.icon_bigcoins_disable);
                    }

                }
            });

        }
    };

}
