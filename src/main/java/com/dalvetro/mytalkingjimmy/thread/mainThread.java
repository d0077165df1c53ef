package com.dalvetro.mytalkingjimmy.thread;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.dalvetro.mytalkingjimmy.client.SoundTouchClient;
import com.dalvetro.mytalkingjimmy.utils.Settings;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper that starts background threads; each only posts codes to the handler or changes Settings
 * flags, so all UI work stays on the handler's thread.
 */
public class mainThread {
	Handler mHandler;
	Context mContext;
	public mainThread(Context context,Handler handler){
		mHandler=handler;
		mContext=context;
	}
	/**
	 * 闪金币
	 */
	public void threadShowCoin(){
		new Thread(){
			public void run(){
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// CHANGEICON is sent once, two seconds after the call, even if the sleep was
				// interrupted.
				mHandler.sendEmptyMessage(Settings.CHANGEICON);
			}
		}.start();
	}
	/**
	 * 回话线程
	 */
	public void threadTalk(){
		new Thread(){
			public void run(){
				// This loop never ends and does not sleep while playingBack is false or isShowShare is
				// true, so it keeps spinning until those flags change.
				while(true){
					try{
						if(Settings.playingBack && !Settings.isShowShare){
							// With i <= Integer.MAX_VALUE the test is always true; the loop ends
							// only when playingBack goes false.
							for(int i=0;i<=Integer.MAX_VALUE;i++){
								sleep(21);
								// Mouth frame index in 0..12, repeating every 13 ticks of about 21
								// ms, so one cycle is roughly 273 ms.
								int frame=i%13;
								if(!Settings.playingBack){
									break;
								}
								Message msg=Message.obtain();
								msg.arg1=frame;
								msg.what=Settings.ACTION_TALK;
								mHandler.sendMessage(msg);
							}
						}
					}catch(InterruptedException e){
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	/**
	 * 提示语音嘴动
	 */
	public void talkHintThread(){
		new Thread(){
			public void run(){
				// Runs until isHintSoundPlayComplet is true; that flag is read only after a frame
				// has been sent, so at least one ACTION_TALK always goes out.
				for(int i=0;i<=Integer.MAX_VALUE;i++){
					try{
						sleep(21);
						int frame=i%13;
						Message msg=Message.obtain();
						msg.arg1=frame;
						msg.what=Settings.ACTION_TALK;
						mHandler.sendMessage(msg);
					}catch(InterruptedException e){
						e.printStackTrace();
					}
					if(Settings.isHintSoundPlayComplet){
						break;
					}
				}
			}
		}.start();
	}
	/**
	 * 发音线程
	 * @param soundTouchClient
	 */
	public void startListening(final SoundTouchClient soundTouchClient){
		new Thread(){
			public void run(){
				// Nothing starts while an ad is playing; play and waitingForVoice are raised before
				// start() so other threads see the client as busy.
				if(!Settings.isADplay){
					try{
						Settings.play=true;
						Settings.waitingForVoice=true;
						soundTouchClient.start();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	/**
	 * 收音线程
	 * @param soundTouchClient
	 */
	public void threadstartrecord(final SoundTouchClient soundTouchClient){
		new Thread(){
			public void run(){
				while(true){
					try {
						sleep(100);
						// Polled every 100 ms; play is set before start() so the next poll does
						// not start the client a second time.
						if((!Settings.play )&&Settings.isCanRec&& !Settings.isADplay && !Settings.isMPplay ){
							Settings.play=true;
							Settings.waitingForVoice=true;
							soundTouchClient.start();
						}
					} 
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	/**
	 * 呼吸动画线程，waitingForVoice为false时结束
	 */
	public void threadBreath(){
		new Thread(){
			public void run(){
				while(true){
					try {
						// Loads frame 0 before the check so breathFrame holds the first breath image
						// even when waitingForVoice is already false.
						Settings.btn=false;
						sleep(200);
						String firstPath="AnimationsTom/breath/breath0.jpeg";
						AssetManager am = mContext.getAssets();
						try {
							InputStream in = am.open(firstPath);
							Settings.breathFrame = Drawable.createFromStream(in,  
								    null);  
							in.close();
						} catch (IOException e) {  
							e.printStackTrace();  
						} 

						//check
						if(Settings.waitingForVoice){
							Settings.isBreath=true;
							// Frames 0..27; frame 0 is held about 2.1 s (seven 300 ms sleeps),
							// frames 1..27 about 45 ms each plus decode time.
							for(int j=0;j<=27;j++){
								if(j==0){
									mHandler.sendEmptyMessage(Settings.ACTION_BREATH);
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
									// waitingForVoice is checked between the short sleeps so a stop request
									// is seen within about 300 ms.
									sleep(300);
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
									sleep(300);
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
									sleep(300);
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
									sleep(300);
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
									sleep(300);
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
									sleep(300);
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
									sleep(300);
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
								}
								else{
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
									final String path="AnimationsTom/breath/breath"+j+".jpeg";
									try {
										InputStream in = am.open(path);
										Settings.breathFrame = Drawable.createFromStream(in,  
											    null);  
										in.close();
										//check
										if(!Settings.waitingForVoice){
											Settings.isBreath=false;
											break;
										}
									} catch (IOException e) {  
										e.printStackTrace();  
									}
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
									sleep(45);
									//check
									if(!Settings.waitingForVoice){
										Settings.isBreath=false;
										break;
									}
									mHandler.sendEmptyMessage(Settings.ACTION_BREATH);
								}
							}
						}
						// The thread ends only here, once waitingForVoice is false; otherwise it starts
						// another breath cycle.
						if(!Settings.waitingForVoice){
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
