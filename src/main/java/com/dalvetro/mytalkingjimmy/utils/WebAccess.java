/*
 * Reports user actions to a remote server and reacts to its replies. Each request method packs a
 * request code and its fields into a JSONObject, appends that JSON text to Settings.urlPath,
 * passes the result through Settings.change, and sends it as an asynchronous GET with xUtils
 * HttpUtils. Replies are parsed inside the callbacks. Login's reply can switch Settings.canSing
 * and open an update dialog. Several other replies show the server's desc in a toast when result
 * is "0". The dresult and durl fields are shared between Login's callback and its dialog button. A
 * static helper classifies the screen size.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAccess {
	/**
	 * Replaced by a new HttpUtils at the start of every request method, so it only ever holds the
	 * client of the most recent call.
	 */
	HttpUtils get;
	/**
	 * Starts as "2", so Login's update check fails until a reply sets it to "1". Because it is a
	 * field, it keeps the previous value when a reply fails to parse before the "result" key is
	 * read.
	 */
	String dresult="2";
	/**
	 * Local version string: parsed as a double for Login's comparison and sent as-is by versions.
	 */
	public static String benVersion="2.9";
	/**
	 * Overwritten by each Login reply that reaches its "url" key; the Update button reads it when
	 * clicked, not when the dialog is built.
	 */
	String durl="http://www.google.com";
	/**
	 * Sends request code 1010 with the device id and user id; only a successful, parseable reply
	 * can change canSing or show the update dialog.
	 */
	public void Login(final Activity  context,String userId,String Imei) {
		Log.i("UUU", "注册...登录 ---------"+Imei+"...."+userId);
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1010");
			jo.put("deviceId", Imei);
			jo.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every request method builds its URL this same way: the raw JSON text is appended after
		// Settings.urlPath before Settings.change is applied.
		String signUrl = Settings.change(Settings.urlPath + jo.toString());
		get = new HttpUtils();
		get.send(HttpRequest.HttpMethod.GET, signUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 服务器返回的数据解析
						String json = responseInfo.result;
						Log.i("ADGN", "登录.....xutils..成功" + json);
						// These defaults remain in place for every key that is not reached while
						// parsing.
						String result = "2";
						String flower = "1";
						String sing = "";
						String version="";
						String update="";
						String url="";
						String updateEn="";
						// All keys share one try block, and getString throws on the first missing
						// key. For example, a reply without "version" leaves version, update and
						// url at "" and durl unchanged, but canSing may already have been set from
						// sing.
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							result = jsonObject.getString("result");
							dresult=jsonObject.getString("result");
							 flower = jsonObject.getString("flower");
							 sing = jsonObject.getString("sing");
							 version = jsonObject.getString("version");
							 update=jsonObject.getString("update");
							 durl=jsonObject.getString("url");
							 url=jsonObject.getString("url");
							 updateEn =jsonObject.getString("updateEn");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only "1" or "0" change canSing; any other value, including "" after a
						// parse failure, leaves it as it was.
						if ("1".equals(sing)) {
							Settings.canSing = true;
						} else if ("0".equals(sing)) {
							Settings.canSing = false;
						}
						
						// Falls back to 1.0 when version is empty or not numeric, which is below
						// 2.9, so no dialog appears.
						Double nowV=1.0;
						try{
							nowV=Double.parseDouble(version);
						}catch(Exception e){
							
						}
						// The comparison is numeric, so "3.0" beats 2.9 while "2.10" parses as 2.1
						// and does not.
						Double oldV=Double.parseDouble(benVersion);
						// Both a newer server version and a login result of "1" are needed before
						// the dialog is built.
						if(nowV>oldV&&dresult.equals("1")){
							 AlertDialog.Builder  builder  =  new  AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);   //先得到构造器
					            builder.setTitle("Update tip" ); //设置标题
					           
					            builder.setMessage(update+"");   //设置内容
					            // Opens durl with ACTION_VIEW, letting the system choose which app
					            // handles the address.
					            builder.setPositiveButton("Update" ,  new  DialogInterface.OnClickListener() {
					                @Override
					                public  void  onClick(DialogInterface  dialog,  int  which) {
					                    // 打开更新地址
					                	Uri uri = Uri.parse(durl);
					                	Intent it = new Intent(Intent.ACTION_VIEW, uri);
					                	context.startActivity(it);
					                }
					            });
					            // A null listener means Cancel only dismisses the dialog.
					            builder.setNegativeButton("Cancel" ,   null );
					            builder.setCancelable(true) ;
					            builder.show();
						}
					}

					// A failed request is ignored: canSing, dresult and durl keep their previous
					// values.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}
	/**
	 * Sends request code 1004 with the user's comment text. The server's desc is shown only when
	 * result is "0"; result "1" produces no visible response.
	 */
	public void comment(final Activity  context,String userId,String comm) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1004");
			jo.put("userId", userId);
			jo.put("comment", comm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String signUrl = Settings.change(Settings.urlPath + jo.toString());
		get = new HttpUtils();
		get.send(HttpRequest.HttpMethod.GET, signUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 服务器返回的数据解析
						String json = responseInfo.result;
						// If parsing fails before result is read, it stays "2", which matches
						// neither branch below, so no toast appears.
						String result = "2";
						String desc = "";
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							result = jsonObject.getString("result");
							desc = jsonObject.getString("desc");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result.equals("1")) {

						} else if (result.equals("0")) {
							Toast.makeText(context, "" + desc, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	
	}
	/**
	 * Reports an ad view with request code 1007; the reply body is read into a local and nothing
	 * else is done with it.
	 */
	public void watchAd(String userId,String adcode) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1007");
			jo.put("userId", userId);
			jo.put("adCode", adcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String signUrl = Settings.change(Settings.urlPath + jo.toString());
		get = new HttpUtils();
		get.send(HttpRequest.HttpMethod.GET, signUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	
	}
	/**
	 * Reports an ad click with request code 1008, built the same way as watchAd.
	 */
	public void clickAd(String userId,String adcode) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1008");
			jo.put("userId", userId);
			jo.put("adCode", adcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String signUrl = Settings.change(Settings.urlPath + jo.toString());
		get = new HttpUtils();
		get.send(HttpRequest.HttpMethod.GET, signUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	
	}
	/**
	 * Sends the local benVersion with request code 1002; the only visible reaction is a toast of
	 * desc when result is "0".
	 */
	public  void versions (final Activity context, String userId) {
		Log.i("UUU", "注册.....版本.........");
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1002");
			jo.put("userId", userId);
			jo.put("version", benVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String signUrl = Settings.change(Settings.urlPath + jo.toString());
		get = new HttpUtils();
		get.send(HttpRequest.HttpMethod.GET, signUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 服务器返回的数据解析
						String json = responseInfo.result;
						String result = "2";
						String desc = "";
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							result = jsonObject.getString("result");
							desc = jsonObject.getString("desc");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result.equals("1")) {

						} else if (result.equals("0")) {
							Toast.makeText(context, "" + desc, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	/**
	 * Sends request code 1013. The user id comes from Settings.userId, not from a parameter, so
	 * that field must be set before calling. Result "1" is logged, result "0" shows desc, and a
	 * failed request is logged.
	 */
	public void rspUpload(final Activity context,String userrsp,String jimmyrsp){
		Log.i("UUU", "注册.....版本.........");
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1013");
			jo.put("userId", Settings.userId);
			jo.put("userRsp", userrsp);
			jo.put("jimmyRsp", jimmyrsp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String signUrl = Settings.change(Settings.urlPath + jo.toString());
		get = new HttpUtils();
		get.send(HttpRequest.HttpMethod.GET, signUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 服务器返回的数据解析
						String json = responseInfo.result;
						String result = "2";
						String desc = "";
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							result = jsonObject.getString("result");
							desc = jsonObject.getString("desc");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result.equals("1")) {
							Log.i("ADGN", "上传剪刀石头布信息成功");
						} else if (result.equals("0")) {
							Toast.makeText(context, "" + desc, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("ADGN", "上传剪刀石头布信息...失败");
					}
				});
		
	}
	/**
	 * Sends request code 1014 with the share type and Settings.userId; its reply handling matches
	 * rspUpload.
	 */
	public void uploadShare(final Activity context,String shareType){
		Log.i("UUU", "注册.....版本.........");
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1014");
			jo.put("userId", Settings.userId);
			jo.put("shareType", shareType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String signUrl = Settings.change(Settings.urlPath + jo.toString());
		get = new HttpUtils();
		get.send(HttpRequest.HttpMethod.GET, signUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 服务器返回的数据解析
						String json = responseInfo.result;
						String result = "2";
						String desc = "";
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							result = jsonObject.getString("result");
							desc = jsonObject.getString("desc");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result.equals("1")) {
							Log.i("ADGN", "上传Share信息成功,result为1");
						} else if (result.equals("0")) {
							Toast.makeText(context, "" + desc, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("ADGN", "上传share信息...失败");
					}
				});
		
	}
	/**
     * 获取屏幕的参数,判断手机大小
     * @param ctx
     * @return 返回3就是大屏，返回2就是small屏幕
     */
    public static String getScreenPhysicalSize(Activity ctx) {
           DisplayMetrics dm = new DisplayMetrics();  
           ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);  

           // Diagonal in pixels, divided below by 160 dp per inch times density to estimate
           // inches. For example, 1080x1920 at density 3.0 gives 2202.9 / 480 ≈ 4.59, while
           // 1600x2560 at density 2.0 gives 3018.9 / 320 ≈ 9.43.
           double diagonalPixels = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));  
           Double screenSize = diagonalPixels / (160 * dm.density);  
           
           // The comparison is strict, so a diagonal of exactly 7.0 inches still returns "2".
           if(screenSize>7){
        	   return "3";
           }else{
        	   return "2";
           }
    }
	/**
	 * Records an event with request code 1015 and Settings.userId; success and failure are only
	 * logged.
	 */
	public void uploadVideoRecord(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1015");
			jo.put("userId", Settings.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String signUrl = Settings.change(Settings.urlPath + jo.toString());
		get = new HttpUtils();
		get.send(HttpRequest.HttpMethod.GET, signUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 服务器返回的数据解析
						String json = responseInfo.result;
						Log.i("UUU", "视频web记录.....xutils..成功" + json);
						
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("UUU", "视频web记录.....xutils...失败");
					}
				});
		
	}
/**
 * Same flow as uploadVideoRecord, but with request code 1016.
 */
public void uploadMikiRecord(){
	JSONObject jo = new JSONObject();
	try {
		jo.put("code", "1016");
		jo.put("userId", Settings.userId);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	String signUrl = Settings.change(Settings.urlPath + jo.toString());
	get = new HttpUtils();
	get.send(HttpRequest.HttpMethod.GET, signUrl,
			new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// 服务器返回的数据解析
					String json = responseInfo.result;
					Log.i("UUU", "美琪b记录.....xutils..成功" + json);
					
				}
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.i("UUU", "美琪web记录.....xutils...失败");
				}
			});
	
}
}
