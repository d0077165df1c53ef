/*
 * Reads an asset into a fixed buffer, swaps byte pairs at fixed positions, and decodes the result
 * into a Bitmap. It returns null if opening the asset throws or decoding fails.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Dec{
	//	获取assets中的图片
	public static Bitmap getImageFromAssets(Context context,String fileName){
	    Bitmap image = null;
	    AssetManager am = context.getResources().getAssets();
	    try{
		    InputStream is=am.open(fileName);
		    // Holds at most 1,000,000 bytes of the asset. The whole buffer, trailing zeros
		    // included, is passed to the decoder.
		    byte[] buffer = new byte[1000000];
			is.read(buffer);
			// 每隔5000字节交换第i与第i+5字节以还原图片数据
			for (int i = 0; i < buffer.length; i=i+5000){
				byte temp=buffer[i];
				buffer[i]=buffer[i+5];
				buffer[i+5]=temp;
			}
			image = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		    is.close();
	    }
	    catch(IOException e){
	      e.printStackTrace();
	    }
	    return image;
  }
}
