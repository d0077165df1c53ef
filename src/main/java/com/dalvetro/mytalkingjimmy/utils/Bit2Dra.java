/*
 * Wraps a bitmap in a BitmapDrawable built with the context's resources, so its density follows
 * that context's display.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class Bit2Dra {
	public Drawable bitmapToDrawble(Bitmap bitmap, Context context) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
