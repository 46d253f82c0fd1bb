/*
 * Static helpers for the Lua side of the game, covering package info, clipboard, browsers, device
 * ids, store pages and rating prompts. Most of them reach the current activity through
 * AppActivity.getContext or MyPlatform.mAppActivity, so that activity must already exist. UI work
 * is posted with runOnUiThread, and any result for Lua is posted back through
 * Cocos2dxGLSurfaceView.queueEvent, where the Lua callback handle is called once and then
 * released. openUrlInApp sends support links to AIHelpHelper and all other links to
 * WebViewActivity.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppUtils {


	/**
	 * Returns versionName from the app's own PackageInfo; a null or empty name gives "", and a
	 * failed lookup is logged and also gives "".
	 */
	public static String getAppVersionName() {
		String versionName = "";
		try {
			PackageManager pm = AppActivity.getContext().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(AppActivity.getContext().getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * The clipboard is read on the UI thread and the text is delivered to Lua on the GL thread.
	 * The handle is released right after the single call, so each luaFunc can be used only once.
	 */
	public static void getClipText(final int luaFunc){
		final AppActivity activity = (AppActivity) AppActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = clipboard.getPrimaryClip();
				String text = "";
				if (clipData!=null){
					// Only the first clip item is read; an item with no text, such as a bare URI,
					// gives "".
					ClipData.Item item = clipData.getItemAt(0);
					if(item!=null){
						if (item.getText()!=null){
							text = item.getText().toString();
						}
					}
				}
				// Copied into a final local so the GL-thread Runnable can capture it.
				final String clipText = text;
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, clipText);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
					}
				});
			}
		});

	}

	/**
	 * Replaces the primary clip with a plain-text clip labelled "text", on the UI thread.
	 */
	public static void setClipText(final String text) {
		final AppActivity activity = (AppActivity) AppActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("text", text);//text为复制的内容
				clipboard.setPrimaryClip(clipData);
			}
		});
	}

	// 用APP外部浏览器打开
	public static void openUrl(String url) {
		// Hands the URL to whichever app handles ACTION_VIEW; if none resolves it, startActivity
		// throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		AppActivity.getContext().startActivity(intent);
	}

	// 用APP内部浏览器打开
	public static void openUrlInApp(String url) {
		// Any URL whose base part contains "kefu" opens the support FAQ instead of a page. The
		// params map from UrlUtil.parse supplies uid, sid, uname and lang and also serves as the
		// tag map.
		UrlUtil.UrlEntity urlEntity = UrlUtil.parse(url);
		if (urlEntity.baseUrl.indexOf("kefu") >= 0) {
			Map<String, String> map = urlEntity.params;
			String uid = map.get("uid");
			String sid = map.get("sid");
			String uname = map.get("uname");
			String lang = map.get("lang");
			AIHelpHelper.getInstance().showConversition(uid, sid, uname, lang, map);
		} else {
			// Other URLs open in WebViewActivity, which receives the original unparsed url under
			// the "url" extra.
			final Intent intent = new Intent(AppActivity.getContext(), WebViewActivity.class);
			intent.putExtra("url", url);
			AppActivity.getContext().startActivity(intent);
		}
	}

	/**
	 * Builds a JSON string with "mac" and "device_id". device_id falls back from the telephony id
	 * to the Wi-Fi MAC and then to ANDROID_ID, each used only when the previous one is null or
	 * empty. The method returns null if anything else throws.
	 */
	public static String getDeviceInfo(Context context){
		try{
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Activity.TELEPHONY_SERVICE);
			String device_id;
			try {
				device_id = tm.getDeviceId();
			} catch (SecurityException e) {
				device_id = null;
			}
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if( TextUtils.isEmpty(device_id) ){
				device_id = mac;
			}

			if( TextUtils.isEmpty(device_id) ){
				device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The four arguments are not read; the method only opens the store page for this package on
	 * the UI thread.
	 */
	public static void callUpdate(final String dialogTitle, final int btnStyle,  final String packageUrl, final int versionCode)
	{
		final AppActivity activity = (AppActivity) AppActivity.getContext();	
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String packageName = getPackageName();
				Uri uri = Uri.parse("market://details?id=" + packageName);
				Intent goToMarket = new Intent();
				goToMarket.setAction(Intent.ACTION_VIEW);
				goToMarket.setData(uri);

				if (goToMarket.resolveActivity(AppActivity.getContext().getApplicationContext().getPackageManager()) != null) {
					activity.startActivity(goToMarket);
				} else {
					goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
					activity.startActivity(goToMarket);
				}
			}
		});

	}

	/**
	 * Returns the package name from PackageInfo, or "" when it is null or empty or when the lookup
	 * fails; a failure is logged.
	 */
	public static String getPackageName(){
		String packageName = "";
		try {
			PackageManager pm = AppActivity.getContext().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(AppActivity.getContext().getPackageName(), 0);
			packageName = pi.packageName;
			if (packageName == null || packageName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return packageName;
	}

	public static void LogPay(int switch1,int payway,int isSuccess)
	{
	}

	public static String getDeviceUUID(){
		return MyPlatform.getDeviceId();
	}

	/**
	 * Returns the telephony device id, or "unknown" when it is null or when any exception is
	 * thrown, including a missing permission.
	 */
	public static String getDeviceIMEI(){
		try {
			TelephonyManager telephonyManager = (TelephonyManager) MyPlatform.mAppActivity.getBaseContext().getSystemService(Activity.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();

			if (null != deviceId) {
				return deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "unknown";
	}

	public static String getDeviceAAID(){
		return MyPlatform.getDeviceAAID();
	}

	@Deprecated
	public static void rateApp(final int luaFunc) {
		MyPlatform.mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MyPlatform.mAppActivity);
				builder.setTitle("你真厉害");
				builder.setMessage("如果玩得开心，请给我们一点鼓励，如果不开心，请告诉我们为什么，谢谢你。O(∩_∩)O~");
				builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run()
							{
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "close");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
							}
						});
					}
				});

				builder.setNegativeButton("五星好评", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						MyPlatform.mAppActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Uri uri = Uri.parse("market://details?id=" + getPackageName());
								Intent goToMarket = new Intent();
								goToMarket.setAction(Intent.ACTION_VIEW);
								goToMarket.setData(uri);
								if (goToMarket.resolveActivity(AppActivity.getContext().getApplicationContext().getPackageManager()) != null) {
									MyPlatform.mAppActivity.startActivity(goToMarket);
								} else {
									goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&reviewId=Z3A6QU9xcFRPRklYNmpTbHhsaDNWa2hQaGNlTkFKcTNBbG9TN1gyOUdmRktIMWxyTnI5NVA4TUk5MG90UmNtd21WZzdyVFZFdm1PbUZOa2d0SnF0WktTSGc"));

									MyPlatform.mAppActivity.startActivity(goToMarket);
								}
							}
						});

						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "yes");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
							}
						});
					}
				});

				builder.setNeutralButton("不爽吐槽", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "feedback");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
							}
						});
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();

				// Sets the dialog window's height to wrap its content.
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				dialog.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Shows a three-button dialog with caller-supplied texts. laterBtn (positive) reports "close",
	 * goodBtn (negative) opens the store page and reports "yes", and badBtn (neutral) reports
	 * "feedback". Each path calls luaFunc once and then releases it.
	 */
	public static void rateApp2(final String title, final String msg, final String laterBtn, final String goodBtn, final String badBtn, final int luaFunc) {
		MyPlatform.mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MyPlatform.mAppActivity);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setPositiveButton(laterBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run()
							{
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "close");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
							}
						});
					}
				});

				builder.setNegativeButton(goodBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The store launch is posted to the UI thread while the Lua result is
						// queued to the GL thread on its own, so the two may run in either order.
						MyPlatform.mAppActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Uri uri = Uri.parse("market://details?id=" + getPackageName());
								Intent goToMarket = new Intent();
								goToMarket.setAction(Intent.ACTION_VIEW);
								goToMarket.setData(uri);
								if (goToMarket.resolveActivity(AppActivity.getContext().getApplicationContext().getPackageManager()) != null) {
									MyPlatform.mAppActivity.startActivity(goToMarket);
								} else {
									// The web fallback appends a fixed reviewId query parameter to
									// the store URL.
									goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&reviewId=Z3A6QU9xcFRPRklYNmpTbHhsaDNWa2hQaGNlTkFKcTNBbG9TN1gyOUdmRktIMWxyTnI5NVA4TUk5MG90UmNtd21WZzdyVFZFdm1PbUZOa2d0SnF0WktTSGc"));

									MyPlatform.mAppActivity.startActivity(goToMarket);
								}
							}
						});

						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "yes");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
							}
						});
					}
				});

				builder.setNeutralButton(badBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "feedback");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
							}
						});
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();

				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				dialog.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Reads the named meta-data entry of this app's manifest application element and returns it as
	 * a string. Only NameNotFoundException is caught, which gives null; other exceptions reach the
	 * caller.
	 */
	public static String getServerData(Activity context,String param){

		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object datas = appInfo.metaData.get(param);
			return datas.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns 0 when there is no active network, 1 for Wi-Fi and 2 for any other network type.
	 */
	public static int getNetState() {
        int stateCode = 0;
        final ConnectivityManager cm = (ConnectivityManager) AppActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null){
        	stateCode = 0;
        }else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            stateCode = 1;

        } else {
            stateCode = 2;
        }
        return stateCode;
    }

	public static String getPlayerArea() {
		// Country code of the default locale, for example "JP" for ja_JP; it is empty when the
		// locale has no country.
		String countryCode = Locale.getDefault().getCountry();
		if (countryCode == null)
			countryCode = "";
		return countryCode;
    }
	
	/**
	 * Converts the DeviceInfo result into the string "1" or "0".
	 */
	public static String Issimulator(){
		boolean isSimulator = DeviceInfo.Issimulator(AppActivity.getContext());
		if(isSimulator){
			return "1";
		}else{
			return "0";
		}
	}
	
	
	public static int getTotalRam(){
		return DeviceInfo.getTotalRam(AppActivity.getContext());
	}
	
	public static String getSystemModel(){
		return DeviceInfo.getSystemModel();
	}

}
