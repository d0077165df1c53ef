/*
 * startWatch registers the receiver on the given context for ACTION_CLOSE_SYSTEM_DIALOGS. Each
 * broadcast's reason extra then picks which listener method to call. The listener can be set or
 * replaced at any time, since the receiver reads the field on each broadcast.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the home key ("homekey") or the recent apps key ("recentapps") closes
 * the system dialogs.
 */
public class HomeWatcher {
	private Context mContext;
	private OnHomePressedListener mListener;

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			if (mListener == null) {
				return;
			}
			// A missing extra (null) or any other reason matches neither branch, so the broadcast
			// is ignored.
			if ("homekey".equals(reason)) {
				mListener.onHomePressed();
			} else if ("recentapps".equals(reason)) {
				mListener.onHomeLongPressed();
			}
		}
	};

	public HomeWatcher(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
}
