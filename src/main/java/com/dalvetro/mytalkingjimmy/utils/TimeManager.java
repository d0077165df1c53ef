/*
 * Decides once per calendar day whether a coin award is due. It compares today's date key with the
 * one last stored in the "yymmdd" preferences, then stores today's key.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.Log;

public class TimeManager {

	/**
	 * Returns true only when a previous key exists and differs from today's; on the very first
	 * call the stored default "0" gives false, so the first award comes on a later day.
	 */
	public boolean isAddCoin(Context mContext){
		boolean isAdd = false;
		String currentYMD = getYMD();
		SharedPreferences sharedPreferences0 = mContext.getSharedPreferences(
				"yymmdd", Context.MODE_PRIVATE);
		String saveYmd = sharedPreferences0.getString("saveYmd", "0");
		Log.i("ADGN","获取的"+currentYMD+"     保存的"+saveYmd);
		if(currentYMD.equals(saveYmd)||"0".equals(saveYmd)){
			isAdd = false;
		}else{
			isAdd = true;
			SharedPreferences sp = mContext.getSharedPreferences("yymmdd",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("saveYmd", currentYMD);
			editor.commit();
		}
		// The key is written on every call, so a second call on the same day always returns false.
		SharedPreferences sp = mContext.getSharedPreferences("yymmdd",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("saveYmd", currentYMD);
		editor.commit();
		return isAdd;
	}


	public  String getYMD(){
		String y = "";String m = "";String d = "";
		// The day boundary follows the "GMT+8" zone, not the device's local zone.
		Time t=new Time("GMT+8"); 
		t.setToNow(); // 取得系统时间。 
		int year = t.year; 
		// Month is zero-based; month and day are padded to two digits, so no two days share a key.
		int month = t.month; 
		int date = t.monthDay; 
		// For March 5 of year Y the month field is 2, giving Y + "02" + "05".
		y = year+""; m = (month<10?"0":"")+month; d = (date<10?"0":"")+date;

		String reString = y+m+d;
		Log.i("ADGN",reString);
		return reString;
	}

}
