/*
 * Keeps the coin balance in a file at Settings.coinPath and mirrors it in Settings.coinNum. On the
 * first run, coinPlan writes 200. Later runs read the file, add 20 when TimeManager allows,
 * rewrite it and raise isShowDayPop.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.content.Context;

import java.io.File;

public class CoinManager {
	public CoinManager(){
	}
	public void coinPlan(Context mContext){
		boolean exitsts = new SDCardUtils().FileIsExists(mContext, Settings.coinPath);
		if(exitsts){
			Settings.coinFileExists = true;
			Settings.coinNum = readCoinFile(mContext);
			if(new TimeManager().isAddCoin(mContext)){
				Settings.coinNum += 20;
				createCoinFile(Settings.coinNum);
				Settings.isShowDayPop = true;
			}
		}else{
			createCoinFile(200);
			Settings.coinFileExists = true;
			Settings.coinNum = 200;
		}
	}
	/**
	 * Write failures are swallowed, so coinNum can differ from the file.
	 */
	public void createCoinFile(int coinNum){
		try{
			byte[] bb = new Int2Byte().intToBytes(coinNum);
			new SDCardUtils().writeFile(bb, new File(Settings.coinPath));
		}catch(Exception e){
		}
	}
	/**
	 * On any read or parse failure, rewrites the file with 200 and returns 200.
	 */
	int readCoinFile(Context mContext){
		int num = 200;
		try{
			byte[] bytes = new SDCardUtils().readFile(new File(Settings.coinPath));
			num = new Byte2Int().bytesToInt(bytes, 0);
		}catch(Exception e){
			createCoinFile(200);
			Settings.coinFileExists = true;
			Settings.coinNum = 200;
		}
		return num;
	}
}
