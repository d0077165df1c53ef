/*
 * Saves the user's chosen voice name under the key "Setting" in the private "VoiceSetting"
 * preferences. It later restores that name into the shared Settings.Tempo, Pitch and Rate values.
 * One overload also sets the menu's main icon, the other records a whichVoice index. Loading gives
 * the saved voice only after saveSharepf has stored it. Before that it falls back to "default",
 * and any unrecognised name changes nothing.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvetro.mytalkingjimmy.R;
import com.dalvetro.mytalkingjimmy.view.ext.SatelliteMenu;

public class SharepreferenceUtils {
	public String sss = "hhh";

	public void saveSharepf(Context context, String voiceSetting) {
		SharedPreferences sp = context.getSharedPreferences("VoiceSetting",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Setting", voiceSetting);
		// commit() writes synchronously, so a later load in the same process sees the new value.
		editor.commit();
	}

	public void getVoiceSetting(Context context, SatelliteMenu slm) {
		SharedPreferences sp = context.getSharedPreferences("VoiceSetting",Context.MODE_PRIVATE);
		// "default" is returned when nothing has been saved yet.
		String Setting = sp.getString("Setting", "default");
		if("default".equals(Setting)){
			// The default branch changes only the icon; Tempo, Pitch and Rate keep whatever values
			// they already held.
			slm.setMainImage( R.drawable.icon_voice_default);
		}else if("man".equals(Setting)){
			Settings.Tempo = 0.0f;
			Settings.Pitch = -3;
			Settings.Rate = 0.0f;
			slm.setMainImage( R.drawable.icon_man);
		}else if("woman".equals(Setting)){
			Settings.Tempo = 0.0f;
			Settings.Pitch = 8;
			Settings.Rate = 0.0f;
			slm.setMainImage( R.drawable.icon_woman);
		}else if("grandma".equals(Setting)){
			slm.setMainImage( R.drawable.icon_grandma);
			// Grandma is the only voice with a non-zero tempo and a negative rate: Tempo 20, Rate
			// -30.
			Settings.Tempo = 20.0f;
			Settings.Pitch = 9;
			Settings.Rate = -30.0f;
		}else if("grandpa".equals(Setting)){
			slm.setMainImage( R.drawable.icon_grandpa);
			Settings.Tempo = 0.0f;
			Settings.Pitch = -6;
			Settings.Rate = 0.0f;
		}else if("child".equals(Setting)){
			Settings.Tempo = 0.0f;
			Settings.Pitch = 9;
			Settings.Rate = 6.0f;
			slm.setMainImage( R.drawable.icon_child);
		}
	}
	/**
	 * Applies the same voice values as the menu overload and records an index instead of an icon:
	 * default 0, child 1, woman 2, man 3, grandma 4, grandpa 5; both overloads must be kept in
	 * step when a voice changes.
	 */
	public void getVoiceSetting(Context context) {
		SharedPreferences sp = context.getSharedPreferences("VoiceSetting",Context.MODE_PRIVATE);
		String Setting = sp.getString("Setting", "default");
		if("default".equals(Setting)){
			Settings.whichVoice = 0;
		}else if("man".equals(Setting)){
			Settings.Tempo = 0.0f;
			Settings.Pitch = -3;
			Settings.Rate = 0.0f;
			Settings.whichVoice = 3;
		}else if("woman".equals(Setting)){
			Settings.Tempo = 0.0f;
			Settings.Pitch = 8;
			Settings.Rate = 0.0f;
			Settings.whichVoice =2;
		}else if("grandma".equals(Setting)){
			Settings.Tempo = 20.0f;
			Settings.Pitch = 9;
			Settings.Rate = -30.0f;
			Settings.whichVoice = 4;
		}else if("grandpa".equals(Setting)){
			Settings.Tempo = 0.0f;
			Settings.Pitch = -6;
			Settings.Rate = 0.0f;
			Settings.whichVoice = 5;
		}else if("child".equals(Setting)){
			Settings.Tempo = 0.0f;
			Settings.Pitch = 9;
			Settings.Rate = 6.0f;
			Settings.whichVoice = 1;
		}
	}

	}
