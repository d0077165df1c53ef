/*
 * Plays a scripted animation and its sounds from asset files. doActions picks a JSON asset by dir
 * and parses it into motions. It expands each motion into per-frame PicBean entries in picList and
 * schedules that motion's sounds on their own threads. playFrames then starts one thread that
 * walks picList and posts one ACTION_BTN message per frame. The handler draws the frame decoded by
 * the previous message and decodes the next one into Settings.nextFrame, a one-frame lookahead.
 * picList is shared by doActions, the frame thread and the handler.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.dalvetro.mytalkingjimmy.bean.Motion;
import com.dalvetro.mytalkingjimmy.bean.PicBean;
import com.dalvetro.mytalkingjimmy.bean.RecAudioBean;
import com.dalvetro.mytalkingjimmy.json.action;
import com.dalvetro.mytalkingjimmy.json.getJson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Action {
	AssetManager assetManager;
	ImageView imageView;
	MediaPlayer mp;
	Thread palyThread;
	InputStream inputStream;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs Action. The
	 * drawing done here therefore needs Action to be created on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int index;
			String nextName;
			switch (msg.what) {
			// arg2 marks the frame's role: 2 for the first, 1 for the last, 0 for any other; arg1
			// is its picList index.
			case Settings.ACTION_BTN:
				String name =(String) msg.obj;
				// The first frame only preloads: picList entry 1 is decoded into nextFrame for the
				// next message and nothing is drawn yet.
				if(msg.arg2==2){
					try {
						inputStream = assetManager.open(name);
						Drawable.createFromStream(inputStream, null);
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Reading entry 1 needs at least two frames. A one-frame list never reaches
					// here, because playFrames overwrites arg2 = 2 with 1 when index 0 is also the
					// last.
					nextName=picList.get(1).getFileName();
					try {
						inputStream = assetManager.open(nextName);
						Settings.nextFrame=Drawable.createFromStream(inputStream, null);
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				// Shows the drawable decoded while handling the previous message, so each draw
				// needs no file work of its own.
				imageView.setImageDrawable(Settings.nextFrame);
				if(msg.arg2==1){
					// The last frame empties picList, leaving it ready for the next doActions.
					picList.clear();
				}else {
					index = msg.arg1;
					// Guard for the last index. For example, with 10 frames, index 9 would try to
					// read entry 10, which does not exist.
					if(index<picList.size()-1){
						nextName=picList.get(index + 1).getFileName();
					try {
						inputStream = assetManager.open(nextName);
						Settings.nextFrame=Drawable.createFromStream(inputStream, null);
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					}
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Holds the frame sequence for the whole action, all motions concatenated in order.
	 */
	ArrayList<PicBean> picList = new ArrayList<PicBean>();
	ArrayList<RecAudioBean> RecAudioList = new ArrayList<RecAudioBean>();
	public Action(ImageView iv){
		imageView = iv;
	}
	boolean isLastMotion = false;// 是否为最后一个动作
	/**
	 * 根据assets中的动作数据来做动作。
	 * @param dir 存放在本地的assets文件的名字。
	 */
	public void doActions(Context context, String dir){
		String json;
		assetManager = context.getAssets();
		// picList is created with the object and is never set to null, so this check always
		// passes.
		if(picList != null){
			picList.clear();
		}
		// The three rock/paper/scissors names read their JSON through getRSPJson; every other dir
		// uses getJson.
		if("scissor".equals(dir)||"rock".equals(dir)||"paper".equals(dir)){
			json = new getJson().getRSPJson(context, dir);
			Log.i("ADGN", "json"+json);
		}else{
			json = new getJson().getJson(context, dir);
			Log.i("ADGN", "json"+json);
		}
		ArrayList<Motion> listM = new action().parseJson2(json);
		// Sound threads start as each motion is expanded, before any frame is played. Each sound's
		// delay therefore counts from roughly the moment doActions runs, not from the start of its
		// motion.
		for(int j=0;j<listM.size();j++){
			Motion m = listM.get(j);
			isLastMotion = false;
			// Only the last motion sets isLastMotion to true, and that final value is what goes to
			// playFrames.
			if(j==listM.size()-1){
				isLastMotion = true;
			}
			addFrames(m);
			playSounds(m,isLastMotion,context);
		}
		playFrames(isLastMotion,dir);
	}
	/**
	 * 执行读取picList并做动作
	 * @param isLastMotion
	 */
	private void playFrames(final boolean isLastMotion,final String fileName) {
		// One thread runs the whole sequence. Each frame is posted, then the thread sleeps that
		// frame's time, so pacing comes from the PicBean timings.
		palyThread = new Thread() {
			public void run() {
				// picList.size() is read again on every pass, while the handler thread clears the
				// list after the last frame.
				for (int i = 0; i < picList.size(); i++) {
					boolean flag=true;
					// flag is set false at the end of the first pass, so the body runs once per
					// frame.
					while(flag){
						 String fName = picList.get(i).getFileName();
						 final int sTime = picList.get(i).getEveryTime();
						 android.os.Message msg=Message.obtain();
						 msg.arg2=0;
						 // The last-frame test comes second and wins. A one-frame list sends arg2
						 // = 1 and not 2.
						 if(i==0){
							 msg.arg2=2;
						 }
						 if(i==picList.size()-1){
							 msg.arg2=1;
							 Settings.timeLayout=0;
						 }
						 msg.arg1 = i;
						 msg.obj = fName;
						 msg.what = Settings.ACTION_BTN;
						Log.i("ADGN",fName);
						handler.sendMessage(msg);
						try {
							Thread.sleep(sTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						flag=false;
					}
				}
			};
		};
		palyThread.start();
	}
	/**
	 * 解析动作并把每帧图片加入picList
	 * @param motion 动作类
	 */
	private void addFrames(Motion motion) {
		String pictureName = motion.getPictureName();
		int startFrame = Integer.parseInt(motion.getStartFrame());
		int endFrame = Integer.parseInt(motion.getEndFrame());
		double duration = Double.parseDouble(motion.getDuration());
		int repeatCount = Integer.parseInt(motion.getRepeatCount());
		for (int i = 0; i < repeatCount; i++) {
			// Spreads one repetition's duration evenly over its frames. For example, duration 1.5
			// over frames 1 to 10 gives 1000*1.5/10 = 150 ms per frame; repeatCount 2 adds those
			// 10 entries twice.
			int everyTime = (int) (1000 * duration / (endFrame - startFrame+1));
			for (int j = startFrame; j <= endFrame; j++) {
				// For example, pictureName "eat" and j = 3 give "AnimationsTom/eat/eat3.jpeg".
				String picName = "AnimationsTom/"+pictureName+"/"+pictureName + j + ".jpeg";
				PicBean p = new PicBean(picName, everyTime);
				picList.add(p);
			}
		}
	}
	//播放动画声音
	private void playSounds(Motion motion,Boolean isLastMotion,Context context) {
		String pictureName = motion.getPictureName();
		double time=Double.parseDouble(motion.getDuration());
		int repeatCount = Integer.parseInt(motion.getRepeatCount());
			if (motion.getSounds().size() > 0) {
				for (int j = 0; j < motion.getSounds().size(); j++) {
					String soundName = motion.getSounds().get(j).getName();
					double soundPalyTime = Double.parseDouble(motion.getSounds().get(j).getStartPlayTime());
					playActionMusic(pictureName,soundName,soundPalyTime,context);
				}
			}

	}
	//前段播放声音
	private void playActionMusic(final String pictureName,final String soundName, final double soundPalyTime,final Context context) {
		new Thread() {
			public void run() {
				try {
					// startPlayTime is read in seconds: 0.75 becomes a 750 ms delay.
					int soundPing = (int) (soundPalyTime * 1000);
					String filePath;
					// The folder comes from the name's prefix. For example, "dance01.mp3" resolves
					// to "Sounds/dance/dance01.mp3", and names with no known prefix sit directly
					// under "Sounds/".
					if(soundName.startsWith("dance")){
						filePath = "Sounds/dance/"+soundName;
					}else if(soundName.startsWith("piano")){
						filePath = "Sounds/piano/"+soundName;
					}else if(soundName.startsWith("street")){
						filePath = "Sounds/streetDance/"+soundName;
					}else{
						filePath = "Sounds/"+soundName;
					}
					sleep(soundPing);
					// The delay has already elapsed in this thread, so no extra offset is passed
					// on.
					playActionSound(filePath, 0,context);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	};
	private void playActionSound(String filePath, int soundPing,Context context) {
		// Records each played sound with its start time in milliseconds.
		RecAudioList.add(new RecAudioBean(filePath, System.currentTimeMillis()+soundPing));
		AssetManager asm = context.getAssets();
		MediaPlayer player = new MediaPlayer();
		mp = player;
		try {
			AssetFileDescriptor afd=  asm.openFd(filePath);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			// isMPplay stays true from start until completion. While it is true, the recording
			// loop in mainThread.threadstartrecord does not restart the client.
			Settings.isMPplay=true;
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The mp field is replaced on every call; each thread sets the listener on its own player,
		// which is released when its sound completes.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				Settings.isMPplay=false;
				arg0.release();
			}
		});
	}
}
