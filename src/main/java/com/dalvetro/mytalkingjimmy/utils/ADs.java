/*
 * Sets up eight interstitial ads kept in static fields of Settings and wires each to its unit id
 * and a listener. newAD must run before getAD, because getAD dereferences every Settings ad field
 * it builds. getAD loads an ad at once only for the test and flower slots. For every slot, a
 * closed ad loads a new one. The seven feature listeners also report opens and exits from the app
 * to WebAccess, tagged with userId and the slot's tag string. requestNewInterstitial is the single
 * place where a load is issued.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ADs {
	/**
	 * Shared by all slots and overwritten by every requestNewInterstitial call, so it holds only
	 * the most recently built request.
	 */
	static AdRequest adRequest;
	//test
	public static final String AD_TEST = "ca-app-pub-3940256099942544/1033173712";
	//舞蹈间
	public static final String AD_DANCE = "YOUR_AD_UNIT_ID_DANCE";
	//花式骑车
	public static final String AD_STREET = "YOUR_AD_UNIT_ID_STREET";
	//绘画间
	public static final String AD_PICTURE = "YOUR_AD_UNIT_ID_PICTURE";
	//钢琴
	public static final String AD_PIANO = "YOUR_AD_UNIT_ID_PIANO";
	//飞花令
	public static final String AD_FLOWER = "YOUR_AD_UNIT_ID_FLOWER";
	//魔术台
	public static final String AD_MAGIC = "YOUR_AD_UNIT_ID_MAGIC";
	//麦霸
	public static final String AD_SING="YOUR_AD_UNIT_ID_SING";
	
	/**
	 * Replaces all eight Settings ad objects with fresh ones bound to cont. Listeners and unit ids
	 * set earlier by getAD are lost, so getAD has to be called again after this.
	 */
	public static void newAD(Context cont){
		Settings.adTest=new InterstitialAd(cont);
		Settings.adDance=new InterstitialAd(cont);
		Settings.adStreet=new InterstitialAd(cont);
		Settings.adPicture=new InterstitialAd(cont);
		Settings.adPiano=new InterstitialAd(cont);
		Settings.adMagic=new InterstitialAd(cont);
		Settings.adFlower=new InterstitialAd(cont);
		Settings.adSing=new InterstitialAd(cont);
	}
	
	/**
	 * userId is captured by every feature listener, so each later open or click is reported under
	 * the id passed to this call.
	 */
	public static void getAD(final String userId){
		//test
		Settings.adTest.setAdUnitId(AD_TEST);
		// The test ad is loaded before its listener is attached. Its close handler only matters
		// once an ad has been shown.
		requestNewInterstitial(Settings.adTest);
		// Reloads on close so the slot has a fresh ad for its next showing. The test slot reports
		// nothing to WebAccess.
		Settings.adTest.setAdListener(new AdListener() {  
		    public void onAdClosed() {  
		        requestNewInterstitial(Settings.adTest); 
		    }
		});
		//舞蹈间
		Settings.adDance.setAdUnitId(AD_DANCE);
		Settings.adDance.setAdListener(new AdListener() {  
		    public void onAdClosed() {  
		        requestNewInterstitial(Settings.adDance);
		    }
		    public void onAdOpened() {
		    	//统计播放量
		    	new WebAccess().watchAd(userId, "dance");
		        // Reports the open first, then lets AdListener run its default handling.
		        super.onAdOpened();
		    }
		    public void onAdLeftApplication() {
		    	//统计点击量
		    	new WebAccess().clickAd(userId, "dance");
		        // onAdLeftApplication fires when the user leaves the app from the ad, for example
		        // by tapping it, so this counts as a click.
		        super.onAdLeftApplication();
		    }
		});
		//花式骑车
		Settings.adStreet.setAdUnitId(AD_STREET);
		Settings.adStreet.setAdListener(new AdListener() {  
		    public void onAdClosed() {  
		        requestNewInterstitial(Settings.adStreet);
		    }
		    public void onAdOpened() {
		    	//统计播放量
		    	new WebAccess().watchAd(userId, "streetDance");
		        super.onAdOpened();
		    }
		    public void onAdLeftApplication() {
		    	//统计点击量
		    	new WebAccess().clickAd(userId, "streetDance");
		        super.onAdLeftApplication();
		    }
		});
		//绘画间
		Settings.adPicture.setAdUnitId(AD_PICTURE);
		Settings.adPicture.setAdListener(new AdListener() {  
		    public void onAdClosed() {  
		        requestNewInterstitial(Settings.adPicture);
		    }
		    public void onAdOpened() {
		    	//统计播放量
		    	new WebAccess().watchAd(userId, "picture");
		        super.onAdOpened();
		    }
		    public void onAdLeftApplication() {
		    	//统计点击量
		    	new WebAccess().clickAd(userId, "picture");
		        super.onAdLeftApplication();
		    }
		});
		//钢琴
		Settings.adPiano.setAdUnitId(AD_PIANO);
		Settings.adPiano.setAdListener(new AdListener() {  
		    public void onAdClosed() {  
		        requestNewInterstitial(Settings.adPiano);
		    }
		    public void onAdOpened() {
		    	//统计播放量
		    	new WebAccess().watchAd(userId, "piano");
		        super.onAdOpened();
		    }
		    public void onAdLeftApplication() {
		    	//统计点击量
		    	new WebAccess().clickAd(userId, "piano");
		        super.onAdLeftApplication();
		    }
		});
		//飞花令
		Settings.adFlower.setAdUnitId(AD_FLOWER);
		// Besides the test slot, the flower slot is the only one that getAD loads immediately.
		requestNewInterstitial(Settings.adFlower);
		Settings.adFlower.setAdListener(new AdListener() {  
		    public void onAdClosed() {  
		        requestNewInterstitial(Settings.adFlower);
		    }
		    public void onAdOpened() {
		    	//统计播放量
		    	new WebAccess().watchAd(userId, "flower");
		        super.onAdOpened();
		    }
		    public void onAdLeftApplication() {
		    	//统计点击量
		    	new WebAccess().clickAd(userId, "flower");
		        super.onAdLeftApplication();
		    }
		});
		//魔术台
		Settings.adMagic.setAdUnitId(AD_MAGIC);
		Settings.adMagic.setAdListener(new AdListener() {  
		    public void onAdClosed() {  
		        requestNewInterstitial(Settings.adMagic);
		    }
		    public void onAdOpened() {
		    	//统计播放量
		    	new WebAccess().watchAd(userId, "magic");
		        super.onAdOpened();
		    }
		    public void onAdLeftApplication() {
		    	//统计点击量
		    	new WebAccess().clickAd(userId, "magic");
		        super.onAdLeftApplication();
		    }
		});
		//麦霸
		Settings.adSing.setAdUnitId(AD_SING);
		Settings.adSing.setAdListener(new AdListener() {  
		    public void onAdClosed() {  
		        requestNewInterstitial(Settings.adSing);
		    }
		    public void onAdOpened() {
		    	//统计播放量
		    	new WebAccess().watchAd(userId, "sing");
		        super.onAdOpened();
		    }
		    public void onAdLeftApplication() {
		    	//统计点击量
		    	new WebAccess().clickAd(userId, "sing");
		        super.onAdLeftApplication();
		    }
		});
	}   
	/**
	 * Builds a default AdRequest with no extra options for each load, and stores it in the shared
	 * adRequest field before passing it to loadAd.
	 */
	public static void requestNewInterstitial(InterstitialAd ad) {  
		adRequest=new AdRequest.Builder().build();
		ad.loadAd(adRequest);
	  }
}
