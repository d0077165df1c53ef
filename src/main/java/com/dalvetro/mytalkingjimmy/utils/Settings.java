/*
 * Holds process-wide state as public static members that any component may read or change: message
 * and action codes, advertisement slot codes, share targets, server endpoints, UI and playback
 * flags, storage paths, voice-processing and audio-format values, advertisement instances, coin
 * values and drawables. Only isShowShare and playingBack are volatile. The other flags give no
 * cross-thread visibility guarantee. The storage paths are built once at class initialisation from
 * each other in declaration order. change() turns a raw address into a percent-encoded URI string.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.dalvetro.mytalkingjimmy.R;

import java.net.URI;
import java.net.URL;

public class Settings {


	/**
	 * The 0x01–0x08 message codes share their values with SHARE_FACEBOOK through SHARE_WEIBO
	 * (1–8), so codes from these two groups must not be handled in the same switch.
	 */
	public static final int MSG_RECORDING_START = 0x01;

	/** 录音停止 */
	public static final int MSG_RECORDING_STOP = 0x02;
	/** 录音机状态不佳 */
	public static final int MSG_RECORDING_STATE_ERROR = 0x03;
	/** 未知录音异常 */
	public static final int MSG_RECORDING_EXCEPTION = 0x04;
	/** 录音释放 */
	public static final int MSG_RECORDING_RELEASE = 0x05;
	/** 保存文件成功 */
	public static final int MSG_FILE_SAVE_SUCCESS = 0x06;
	/** 保存文件失败 */
	public static final int MSG_FILE_EXCEPTION = 0x07;
	/** 保存文件成功 */
	public static final int MSG_REC_FILE_SAVE_SUCCESS = 0x08;
	/**
	 * Eight consecutive codes, 0x64–0x6B (100–107), one for each InterstitialAd field declared
	 * further down.
	 */
	public static final int AD_TEST = 0x064;
	public static final int AD_DANCE = 0x065;
	public static final int AD_FLAWER = 0x066;
	public static final int AD_MAGIC = 0x067;
	public static final int AD_PIANO = 0x068;
	public static final int AD_PICTURE = 0x069;
	public static final int AD_STREET = 0x06A;
	public static final int AD_SING = 0x06B;

	/**
	 * These codes sit in 0x385–0x38E (901–910), with ACTION_MIKI at 0x398 (920) and CHANGEICON at
	 * 0x378 (888), well clear of the lower groups.
	 */
	public static final int ACTION_BTN = 0x385;
	public static final int ACTION_TALK = 0x386;
	public static final int ACTION_BREATH = 0x387;
	public static final int ACTION_SING = 0x388;
	public static final int ACTION_BTN2 = 0x389;
	public static final int RECOND_LIGHT = 0x38A;
	public static final int SHARE_NUM = 0x38B;
	public static final int SHARE_CALLBACK = 0x38C;
	public static final int SHARE_PB = 0x38D;
	public static final int SHARE_VIDEOTEXT = 0x38E;
	public static final int ACTION_MIKI = 0x398;

	public static final int CHANGEICON = 0x378;

	public static final int SHARE_FACEBOOK = 1;
	public static final int SHARE_MESSAGER = 2;
	public static final int SHARE_TWITER = 3;
	public static final int SHARE_QQ = 4;
	public static final int SHARE_QZONE = 5;
	public static final int SHARE_WX = 6;
	public static final int SHARE_PYQ = 7;
	public static final int SHARE_WEIBO = 8;

	/**
	 * Ends in "param=", so callers append the parameter value straight after it; each sound
	 * endpoint has an -us counterpart carrying the En suffix.
	 */
	public static String urlPath = "http://api.example/interface/interface.php?param=";
	public static String soundPath = "http://api.example/interface/sendCatMessage.php";
	public static String soundHandPath = "http://api.example/";
	public static String soundPathEn = "http://api-us.example/interface/sendCatMessage.php";
	public static String soundHandPathEn = "http://api-us.example/";

	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static String WX_APP_ID = "YOUR_WX_APP_ID";



	public static String userId = "";

	public static boolean canSing = true;
	public static boolean isCanRec = true;
	public static boolean isMPplay = false;
	public static boolean isBreath =false;
	public static boolean isRecording = false;
	public static boolean isADplay = false;
	public static boolean isLoadAD = false;
	public static boolean isHintSoundPlayComplet = false;
	/**
	 * volatile makes writes to this flag visible to other threads, unlike the plain boolean flags
	 * around it.
	 */
	public static volatile boolean isShowShare = false;

	public static boolean sVplay = true;

	public static boolean isShareChating = false;
	public static boolean isAudlt = false;
	public static boolean isCN = false;
	public static boolean isTW = false;
	public static boolean isPB = false;

	public static boolean isRoshPoP = false;

	public static boolean isbtning = false;
	public static boolean rotated = false;
	public static boolean rotateding = false;
	public static boolean status = false;
	public static String sharePath ="";

	public static int userSelectGuess = 0;//用户选择的手势
	public static int JimmySelectGuess = 0;//	机器选择的手势
	public static int icon = 0;

	public static int whichVoice = 0;
	public static int recNum = 0;
	public static int rV = 0;
	public static int timeLayout = 0;

	/**
	 * Evaluated once when the class loads; recordingPath, recordingPath2 and coinPath are
	 * concatenated from it at that moment, so changing sdcardPath later does not update them, and
	 * moving these declarations above it would build the paths from null.
	 */
	public static String sdcardPath = Environment.getExternalStorageDirectory().toString();
	public static String recordingPath = Settings.sdcardPath + "/Talking Jimmy/";
	public static String recordingPath2 = Settings.sdcardPath + "/Video_images/";
	public static final String FILENAMERECORDING = "soundtouch.wav";
	//语音设置
	public static int Pitch = 6;
	/**
	 * Starting voice values; SharepreferenceUtils.getVoiceSetting overwrites Pitch, Rate and Tempo
	 * for every saved voice except "default".
	 */
	public static float Rate = -0.7f;
	public static float Tempo = 0.5f;
	/**
	 * 16,000 samples per second × 2 bytes per sample × 1 channel = 32,000 bytes per second of PCM.
	 */
	public static final short  SAMPLERATE = 16000;
	public static final short  BITSPERSAMPLE = 16;// 8 or 16
	public static final short  CHANNELS = 1;
	public static int checkRBnum = 7;
	//官方聊天
	public static boolean play = true;
	public static boolean waitingForVoice = false;
	public static boolean playly = false;
	public static volatile boolean playingBack = false;
	public static ImageView RoshIv;
	public static boolean btn = false;
	public static InterstitialAd adTest;
	public static InterstitialAd adDance;
	public static InterstitialAd adFlower;
	public static InterstitialAd adMagic;
	public static InterstitialAd adPiano;
	public static InterstitialAd adPicture;
	public static InterstitialAd adStreet;
	public static InterstitialAd adSing;


	/**
	 * Resolves to the storage root + "/Talking Jimmy/JimmyCat.gold", because recordingPath is
	 * already set when this initialiser runs.
	 */
	public static String coinPath = Settings.recordingPath + "JimmyCat.gold";
	public static boolean coinFileExists = false;
	/**
	 * Starting coin balance of 200.
	 */
	public static int coinNum = 200;
	public static boolean isShowDayPop = false;
	public static int rspCoin =0;
	public static int rspWin = 28;
	public static int rspLost = 48;
	public static int rspBalance =24;
	public static  boolean isbacetoAd = false;
	public static boolean isRec = false;
	public static long timeRecLong = 0;
	public static boolean isFirstMux = false;
	public static  String lastRectime ="";
	public static boolean isPhotoCanShow = true;

	public static  InterstitialAd  adTemp;


	public static Drawable nextFrame;
	public static Drawable breathFrame;

	//点击头像修改
	public static final int[] ITEM_DRAWABLES = {
			R.drawable.icon_child,
			R.drawable.icon_grandma,
			R.drawable.icon_grandpa,
			R.drawable.icon_woman,
			R.drawable.icon_man
	};
	public static Drawable[] drTalk;

	public static String change(String address){

		URL url = null;
		URI uri = null;
		try {
			url = new URL(address);
			uri = new URI(url.getProtocol(), url.getHost(), url.getPath(), url.getQuery(), null);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Precondition: the address must parse, because uri is still null here when construction
		// fails.
		return uri.toString();
	}












}
