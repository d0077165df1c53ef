/*
 * Builds and shows full-screen popup windows over the current activity: a digit check that sets an
 * adult flag, a feedback form, a voice-preset menu and a timed coin notice. Each show method
 * inflates a layout, anchors the window to a view the activity must contain, and wires listeners
 * that read or write static Settings fields. The adult popup pauses recording and playback, and
 * its dismiss listener restores the flags and restarts listening. The two coin popups close
 * themselves after a two-second background sleep by posting to the shared handler.
 */
package com.dalvetro.mytalkingjimmy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvetro.mytalkingjimmy.R;
import com.dalvetro.mytalkingjimmy.client.SoundTouchClient;
import com.dalvetro.mytalkingjimmy.thread.mainThread;
import com.dalvetro.mytalkingjimmy.utils.Settings;
import com.dalvetro.mytalkingjimmy.utils.WebAccess;
import com.tencent.mm.sdk.platformtools.Log;

public class PopView {
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs PopView, so the
	 * delayed dismiss in the coin popups runs there and not on the sleeping worker thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			// Only messages with this code and a PopupWindow in obj are acted on; anything else is
			// ignored.
			switch (msg.what) {
			case 0x235:
				PopupWindow window = (PopupWindow) msg.obj;
				window.dismiss();
				break;
			}
			
		};
	};
	
	//综合 pop_adult
	
	public void showAdultPopwindow(final Activity context,
			final Handler mHandler, final SoundTouchClient soundTouchClient) {
		// Recording and every playback flag are switched off and both audio players stopped before
		// the popup appears, so nothing plays or records while digits are entered.
		Settings.isCanRec = false;
		
		Settings.play=false;
		Settings.waitingForVoice=false;
		Settings.playly=false;
		Settings.playingBack=false;
		soundTouchClient.stop();
		SoundTouchClient.stopmedia();
		
		// These two flags stay true until the dismiss listener below resets them.
		Settings.btn = true;
		Settings.isShowShare=true;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_adult, null);
		
		// showAtLocation needs the window token of an attached view, so the activity passed in
		// must contain the right_leg view or this call fails.
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		//设置popwindow 及其中控件属性
		window.setFocusable(true);

		window.showAtLocation((View) context.findViewById(R.id.right_leg),
				Gravity.BOTTOM, 0, 0);
		
		
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.pop_adult_ll);
		Button close = (Button) view.findViewById(R.id.pop_adult_close);
	
		final Button btndel = (Button)view.findViewById(R.id.pop_adult_inputNO_del);
		final Button btn0 = (Button) view.findViewById(R.id.pop_adult_btn0);
		final Button btn1 = (Button) view.findViewById(R.id.pop_adult_btn1);
		final Button btn2 = (Button) view.findViewById(R.id.pop_adult_btn2);
		final Button btn3 = (Button) view.findViewById(R.id.pop_adult_btn3);
		final Button btn4 = (Button) view.findViewById(R.id.pop_adult_btn4);
		final Button btn5 = (Button) view.findViewById(R.id.pop_adult_btn5);
		 
		
		ImageView iv1 = (ImageView) view.findViewById(R.id.pop_adult_ShowNO1);
		ImageView iv2 = (ImageView) view.findViewById(R.id.pop_adult_ShowNO2);
		ImageView iv3 = (ImageView) view.findViewById(R.id.pop_adult_ShowNO3);
		
		ImageView bgiv = (ImageView)view.findViewById(R.id.pop_adult_bg_iv);
		final TextView tv = (TextView) view.findViewById(R.id.pop_adult_inputNO);
		tv.setText(inputNum);
		// Math.random() is in [0, 1), so each value is 0 to 5, matching the six cases in
		// ivSetImageCH/EN and the six digit buttons; for example 0.83 * 6 = 4.98 gives 4.
		final int rnd1 = (int)(Math.random()*6);//随机换掉第一个
		final int rnd2 = (int)(Math.random()*6);//随机换掉第二个
		final int rnd3 = (int)(Math.random()*6);//随机换掉第三个
		// A device country of "CN" selects the Chinese number images and background; every other
		// country gets the English ones.
		if(context.getResources().getConfiguration().locale.getCountry().equals("CN")){
			ivSetImageCH(iv1, rnd1);
			ivSetImageCH(iv2, rnd2);
			ivSetImageCH(iv3, rnd3);
			Log.i("ADGN", "pop成人,中文");
			bgiv.setBackgroundResource(R.drawable.bg_inputnum);
		}else{
			ivSetImageEN(iv1, rnd1);
			ivSetImageEN(iv2, rnd2);
			ivSetImageEN(iv3, rnd3);
			Log.i("ADGN", "pop成人,English");
			bgiv.setBackgroundResource(R.drawable.bg_inputnuuum_en);
		}
		
		
		// Clearing both strings restarts entry; the shown text becomes empty because inputNum is
		// empty here.
		btndel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				inputNum ="";
				inputShown ="";
				tv.setText(inputNum);
				
			}
		});
		
		// Every digit button follows the same steps: append to the checked digits, append to the
		// displayed text, then call checkCode, which acts only once three or more digits exist.
		btn0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputNum =inputNum+"0";
				inputShown = inputShown+"0\\s";
				tv.setText(inputShown);		
				checkCode(context, window, rnd1, rnd2, rnd3);
			}
		});

		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputNum =inputNum+"1";
				inputShown = inputShown+"1\\s";
				tv.setText(inputShown);		
				checkCode(context, window, rnd1, rnd2, rnd3);
			}
		});
		
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputNum =inputNum+"2";
				inputShown = inputShown+"2\\s";
				tv.setText(inputShown);		
				checkCode(context, window, rnd1, rnd2, rnd3);
			}
		});
		
		btn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputNum =inputNum+"3";
				inputShown = inputShown+"3\\s";
				tv.setText(inputShown);		
				checkCode(context, window, rnd1, rnd2, rnd3);
			}
		});
		
		btn4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputNum =inputNum+"4";
				inputShown = inputShown+"4\\s";	
				tv.setText(inputShown);
				checkCode(context, window, rnd1, rnd2, rnd3);
			}
		});
		
		btn5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputNum =inputNum+"5";
				inputShown = inputShown+"5\\s";
				tv.setText(inputShown);				
				checkCode(context, window, rnd1, rnd2, rnd3);
			}
		});

		// Closing without entering digits still runs the dismiss listener, so audio listening
		// resumes the same way as after a check.
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				
			}
		});
		


		// Runs for every way the window closes (close button, checkCode, focus loss), undoing the
		// flags set on open and starting listening and the breathing thread with two separate
		// mainThread instances.
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Settings.btn = false;
				Settings.isShowShare=false;
				Settings.isCanRec = true;
				new mainThread(context, mHandler).startListening(soundTouchClient);
				new mainThread(context, mHandler).threadBreath();
			}
		});
	}
	
	
	/**
	 * These are instance fields, so every adult popup opened from the same PopView shares them.
	 * inputNum holds the raw digits that are checked. inputShown is only the text shown on screen.
	 */
	String inputNum = "";
	String inputShown ="";
	/**
	 * Compares the entered digits with the three random numbers whose images were shown; with
	 * rnd1=4, rnd2=0, rnd3=2, input "402" sets Settings.isAudlt, while "403" does not, and the
	 * window is dismissed in both cases.
	 */
	public void checkCode(Activity context,PopupWindow window,int rnd1,int rnd2,int rnd3){
		if(inputNum.length()>=3){
			String first = inputNum.substring(0, 1);
			String second = inputNum.substring(1, 2);
			// third takes everything from index 2, so for a string longer than three characters
			// only its last digit decides the endsWith test against rnd3.
			String third = inputNum.substring(2);
			// Each first and second piece is one character, so endsWith with a one-digit number
			// amounts to equality.
			if((first.endsWith(""+rnd1))&&(second.endsWith(""+rnd2))&&(third.endsWith(""+rnd3))){
				Settings.isAudlt = true;
				window.dismiss();
			}else{
				window.dismiss();
			}
		}
	}
	
	
	
	/**
	 * Values outside 0 to 5 match no case and leave the image unchanged.
	 */
	public void ivSetImageEN(ImageView iv,int rNum){
		switch (rNum) {
		case 0:
			iv.setBackgroundResource(R.drawable.wording_0_en);
			break;
		case 1:
			iv.setBackgroundResource(R.drawable.wording_1_en);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.wording_2_en);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.wording_3_en);
			break;
		case 4:
			iv.setBackgroundResource(R.drawable.wording_4_en);
			break;
		case 5:
			iv.setBackgroundResource(R.drawable.wording_5_en);
			break;
		}
	}
	
	/**
	 * Same mapping as ivSetImageEN but with the Chinese drawables; out-of-range values likewise
	 * set nothing.
	 */
	public void ivSetImageCH(ImageView iv,int rNum){
		switch (rNum) {
		case 0:
			iv.setBackgroundResource(R.drawable.wording_0_ch);
			break;
		case 1:
			iv.setBackgroundResource(R.drawable.wording_1_ch);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.wording_2_ch);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.wording_3_ch);
			break;
		case 4:
			iv.setBackgroundResource(R.drawable.wording_4_ch);
			break;
		case 5:
			iv.setBackgroundResource(R.drawable.wording_5_ch);
			break;
		}
	}
	
	
	// pop_comments建议
	public void showCommentPopwindow(final Activity context,final String userId) {
		// Unlike the adult popup, this one does not touch the audio or recording flags.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_comments, null);

		final PopupWindow window = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		window.setFocusable(true);
		// A background drawable is set on this window, unlike the adult popup, so the area behind
		// the content is drawn with this color.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.showAtLocation((View) context.findViewById(R.id.right_leg),
				Gravity.BOTTOM, 0, 0);

		final TextView tv1 = (TextView) view.findViewById(R.id.pop_com_tv1);
		final TextView tv2 = (TextView) view.findViewById(R.id.pop_com_tv2);
		final TextView tv3 = (TextView) view.findViewById(R.id.pop_com_tv3);

		Button close = (Button) view.findViewById(R.id.pop_close);
		Button done = (Button) view.findViewById(R.id.pop_done);
		ImageView iv = (ImageView) view.findViewById(R.id.pop_iv);
		final ImageView ivsay = (ImageView) view.findViewById(R.id.iv_comments);
		final EditText et = (EditText) view.findViewById(R.id.et_comments);
		
		final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Only the "CN" country swaps in Chinese images; otherwise the layout's own backgrounds
		// stay.
		if (context.getResources().getConfiguration().locale.getCountry()
				.equals("CN")) {
			Log.i("ADGN", "pop建议,中文");
			iv
					.setBackgroundResource(R.drawable.bg_inputfeedback_ch);

			ivsay.setBackgroundResource(R.drawable.saysomethingch);
		}

		// Returning false lets the EditText still handle the touch itself (focus, cursor); the
		// hint views switch only when showSoftInput reports the keyboard was shown.
		et.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 可以作为一个键盘显示的控制，判断软件盘是否可用
				if (imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)) {

					tv1.setVisibility(View.GONE);
					tv2.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.VISIBLE);
					ivsay.setVisibility(View.GONE);
				}
				return false;
			}

		});

		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text does nothing: the keyboard and window stay open and no request is
				// made.
				if(!et.getText().toString().equals("")){
					new WebAccess().comment(context, userId,et.getText().toString());
					// The keyboard is hidden before dismissing so it does not stay up over the
					// activity after the popup is gone.
					if(imm.isActive()){
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					window.dismiss();
				}
			}
		});

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				window.dismiss();
			}
		});

		window.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
			}
		});

	}

	// 打开设置 menu
	public void showMenuPopwindow(final Activity context) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_menu, null);

		final PopupWindow window = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		window.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);

		// The menu window has no dismiss listener; each radio button writes its preset to Settings
		// at once, so choices take effect without closing the window.
		window.showAtLocation((View) context.findViewById(R.id.right_leg),
				Gravity.BOTTOM, 0, 0);

		Button close = (Button) view.findViewById(R.id.menu_close);
		final RadioButton rb1 = (RadioButton) view.findViewById(R.id.menu_rb1);
		final RadioButton rb2 = (RadioButton) view.findViewById(R.id.menu_rb2);
		final RadioButton rb3 = (RadioButton) view.findViewById(R.id.menu_rb3);
		final RadioButton rb4 = (RadioButton) view.findViewById(R.id.menu_rb4);
		final RadioButton rb5 = (RadioButton) view.findViewById(R.id.menu_rb5);
		final RadioButton rb6 = (RadioButton) view.findViewById(R.id.menu_rb6);



		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// Each of the six buttons stores its index in checkRBnum and a full set of Tempo, Pitch
		// and Rate, so the last button tapped wins outright with no merging of values.
		rb1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Settings.checkRBnum = 1;
				Settings.Tempo = -17.0f;
				Settings.Pitch = 8;
				Settings.Rate = 0.0f;
			}
		});

		rb2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Settings.checkRBnum = 2;
				Settings.Tempo = 0.0f;
				Settings.Pitch = -3;
				Settings.Rate = 0.0f;
			}
		});

		rb3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Settings.checkRBnum = 3;
				Settings.Tempo = 0.0f;
				Settings.Pitch = 8;
				Settings.Rate = 0.0f;
			}
		});
		rb4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Settings.checkRBnum = 4;
				Settings.Tempo = 0.0f;
				Settings.Pitch = -6;
				Settings.Rate = 0.0f;
			}
		});

		rb5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Settings.checkRBnum = 5;
				Settings.Tempo = 0.0f;
				Settings.Pitch = 9;
				// Only presets 5 and 6 change Rate; presets 1 and 6 are the only ones with a
				// nonzero Tempo.
				Settings.Rate = 6.0f;
			}
		});

		rb6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Settings.checkRBnum = 6;
				Settings.Tempo = 20.0f;
				Settings.Pitch = 9;
				Settings.Rate = -30.0f;
			}
		});
		
		
	}

	/**
	 * Shows the current coin count and closes itself after about two seconds unless the close
	 * button is used first.
	 */
	public void showGoldPopwindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_gold, null);

		final PopupWindow window = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		window.setFocusable(true);

		window.setAnimationStyle(R.style.AlphaPopupAnimation);
		window.showAtLocation((View) context.findViewById(R.id.right_leg),
				Gravity.BOTTOM, 0, 0);

		final TextView tvGold = (TextView) view
				.findViewById(R.id.pop_tv_gold_num);

		Button close = (Button) view.findViewById(R.id.pop_gold_close);
		ImageView ivBG = (ImageView)view.findViewById(R.id.pop_gold_bg);
			// Language here comes from Settings.isCN instead of the device country that the adult
			// and feedback popups check.
			if(Settings.isCN){
				ivBG.setBackgroundResource(R.drawable.bg_getcoins_ch);
			}

			tvGold.setText("金币数量:"+Settings.coinNum);
			
			
			// The message is built before the thread starts and carries this window, so the
			// handler dismisses exactly the window created in this call.
			final Message msg = Message.obtain();
				msg.what = 0x235;
				msg.obj = window;
			
			//睡2秒后关闭
			new Thread(){
				// sleep blocks only this worker thread; if it is interrupted the trace is printed
				// and the message is sent at once.
				public void run() {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// sendMessage hands the dismiss to the handler's thread, which is where
					// PopupWindow.dismiss has to run.
					handler.sendMessage(msg);
				};
			}.start();

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				
			}
		});
	}
	
	/**
	 * Same steps as showGoldPopwindow except for the anchor view, so the activity must contain
	 * rosh_paper instead of right_leg.
	 */
	public void showRoshGoldPopwindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_gold, null);

		final PopupWindow window = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		window.setFocusable(true);

		window.setAnimationStyle(R.style.AlphaPopupAnimation);
		window.showAtLocation((View) context.findViewById(R.id.rosh_paper),
				Gravity.BOTTOM, 0, 0);

		final TextView tvGold = (TextView) view
				.findViewById(R.id.pop_tv_gold_num);

		Button close = (Button) view.findViewById(R.id.pop_gold_close);
		ImageView ivBG = (ImageView)view.findViewById(R.id.pop_gold_bg);
			if(Settings.isCN){
				ivBG.setBackgroundResource(R.drawable.bg_getcoins_ch);
			}

			tvGold.setText("金币数量:"+Settings.coinNum);
			
			
			final Message msg = Message.obtain();
				msg.what = 0x235;
				msg.obj = window;
			
			//睡2秒后关闭
			new Thread(){
				public void run() {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// As in showGoldPopwindow, the timed dismiss goes through the shared handler,
					// so the same message code closes either coin popup.
					handler.sendMessage(msg);
				};
			}.start();

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				
			}
		});
	}

}
