/*
 * Routes commands from the game's scripts to Android and reports results back to them. sdkCallFunc
 * handles commands with an int result, and callFunc handles commands with a string result. Each
 * branches on the command name in str and passes str2, i and str3 on as arguments. Results that
 * come later, such as speech recognition, go back to the scripts through callLuaFunction and its
 * native method. Both dispatchers cast the activity stored by init to GameActivity, so init must
 * run first. Any exception is logged and turned into -1 or "error".
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameHelper {
	/**
	 * Lazily created singleton. GameHelper has no instance fields, so the instance carries no
	 * state.
	 */
	private static GameHelper instance;
	private static String TAG = "GameHelper";
	/**
	 * Set once by GameActivity.onCreate through init and shared by every dispatch branch and
	 * helper here.
	 */
	private static Activity sActivity;

	public static GameHelper getInstance() {
		if (instance == null)
			instance = new GameHelper();
		return instance;
	}

	public static void init(Activity activity) {
		sActivity = activity;
	}

	/**
	 * Forwards a named callback to the script side through native code; Speech uses it to report
	 * results with the return code in id.
	 */
	public static void callLuaFunction(String funcName, int id, String params) {
		Log.e(TAG, "== callLuaFunction ==" + funcName + ",arg1:" + id + ",arg2:" + params);
		nativeCallLuaFunc(funcName, id, params);
	}

	private static native void nativeCallLuaFunc(String funcName, int id, String params);

	// Dispatches a command from script; returns a result code, or -1 when the command yields none
	public static int sdkCallFunc(final String str, String str2, int i, float f, String str3) {
		Log.e(TAG,
				"== sdkCallFunc ==" + str + ",arg1:" + str2 + ",arg2:" + String.valueOf(i) + ",arg3:"
						+ String.valueOf(f) + ",arg4:" + str3);

		// A null activity from a missing init call, or a failed cast, also ends in the catch below
		// and yields -1.
		try {
			// "log" is accepted but does nothing, so it falls through to -1.
			if (str.equals("log")) {

			} else if (str.equals("user_info")) {
				((GameActivity) sActivity).setGameRole(str2, i);
			} else if (str.equals("login")) {
				// login and sdkInit are posted to the UI thread and return -1 at once without
				// waiting. The other hooks run on the calling thread.
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						((GameActivity) sActivity).login();
					}
				};
				sActivity.runOnUiThread(runnable);


			} else if (str.equals("tabdbInitRes")) {
				((GameActivity) sActivity).tabdbInitRes();

			} else if (str.equals("callSdkLoginFailed")) {
				((GameActivity) sActivity).callSdkLoginFailed();

			} else if (str.equals("openCustomerService")) {
				((GameActivity) sActivity).openCustomerService();

			} else if (str.equals("sdkInit")) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						((GameActivity) sActivity).sdkInit();
					}
				};
				sActivity.runOnUiThread(runnable);
			} else if (str.equals("switchAccount")) {
				((GameActivity) sActivity).switchAccount();
			} else if (str.equals("isSwitchAccount")) {
				// Booleans are encoded as 1 or 0, which keeps -1 free to mean that no result was
				// produced.
				return ((GameActivity) sActivity).isSwitchAccount() ? 1 : 0;
			} else if (str.equals("isShowAccountCenter")) {
				return ((GameActivity) sActivity).isShowAccountCenter() ? 1 : 0;
			} else if (str.equals("showAccountCenter")) {
				((GameActivity) sActivity).showAccountCenter();
			} else if (str.equals("exit")) {
				((GameActivity) sActivity).exit();
			} else if (str.equals("sdkexit")) {
				((GameActivity) sActivity).sdkexit();
			} else if (str.equals("submitExtraData")) {
				((GameActivity) sActivity).submitExtraData(str2);
			} else if (str.equals("pay")) {
				((GameActivity) sActivity).pay(str2);
			} else if (str.equals("TrackingIO_event")) {
				((GameActivity) sActivity).trackingIOEvent(str2, str3);
			}else if (str.equals("freeSpace")) {
				return (int) ApiForCocos2d.getInstance().freeSpace();
			}else if (str.equals("totalSpace")) {
				return (int) ApiForCocos2d.getInstance().totalSpace();
			}else if (str.equals("wifiState")) {
				// Returns a WifiManager state constant, for example WIFI_STATE_ENABLED (3) or
				// WIFI_STATE_DISABLED (1).
				return ((GameActivity) sActivity).getWifiManager().getWifiState();
			}else if (str.equals("signalStrength")) {
				// Both the signal strength here and the battery level below are cached statics
				// from GameActivity's listener and receiver, so each reads 0 before its first
				// update.
				return GameActivity.getSignalStrength();
			}else if (str.equals("batteryLevel")) {
				return GameActivity.getBatteryLevel();
			}else if (str.equals("speechInit")) {
				Speech.getInstance().init(sActivity);
			}else if (str.equals("speechRecognize")) {
				// The argument order is swapped: str3 is the request key and str2 is the file
				// path. The text arrives later through the callBackSpeech callback.
				Speech.getInstance().speechRecognizeFile(str3, str2);
			}else if(str.equals("audioInit")){
				return AudioRecorder.getInstance().init(i, str2)?1:0;
			}else if(str.equals("audioStart")){
				return AudioRecorder.getInstance().start()?1:0;
			}else if(str.equals("audioStop")){
				AudioRecorder.getInstance().stop();
			}else if(str.equals("audioSetVolume")){
				AudioRecorder.getInstance().setVolume(i);
			}else if(str.equals("audioGetVolume")){
				return AudioRecorder.getInstance().getVolume();
			}else if(str.equals("audioIsRecording")){
				return AudioRecorder.getInstance().isRecording()?1:0;
			}else if (i == 1 && str.equals("webcam")) {
				WebcamActivity.startService(sActivity, "TakePhoto", str2,
						str3, "png");
			} else if (i == 2 && str.equals("webcam")) {
				WebcamActivity.startService(sActivity, "OpenPhotoGallery",
						str2, str3, "png");
			} else if (i == 3 && str.equals("webcam")) {
				WebcamActivity.startService(sActivity, "TakePhoto", str2, str3,
						"jpg");
			} else if (i == 4 && str.equals("webcam")) {
				WebcamActivity.startService(sActivity, "OpenPhotoGallery",
						str2, str3, "jpg");
			} else if (str.equals("openUrl")) {
				// If no app can handle the URI, startActivity throws; the catch logs it and the
				// call returns -1.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(str2));
				sActivity.startActivity(intent);
			} else if (str.equals("screenShot")) {
				// Captures the whole window by drawing its decor view.
				screenShot(sActivity, sActivity.getWindow().getDecorView());
			} else if (str.equals("savePhoto")) {
				savePhoto(str2);
			} else if (str.equals("setTapUserId")) {
				setTapUserId(str2);
			} else if (str.equals("setTapUserName")) {
				setTapUserName(str2);
			} else if (str.equals("setTapUserLevel")) {
				setTapUserLevel(i);
			} else if (str.equals("setTapUserServer")) {
				setTapUserServer(str2);
			} else if (str.equals("setTapEvent")) {
				setTapEvent(str2, str3);
			}else if (str.equals("setDomain")) {
				((GameActivity) sActivity).setSdkDomain(str2);
			} else {
				// Unknown commands are only logged and return -1.
				Log.i(TAG, "sdkCallFunc_todo==" + str);
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception===" + e.getMessage());
			e.printStackTrace();
		}
		// Void commands that succeed also return -1, so the caller cannot tell their success from
		// a caught exception.
		return -1;
	}

	/**
	 * String-result dispatcher. Names not matched here are handed to GameActivity.callFunc, and
	 * any exception, such as a failed package lookup, returns "error".
	 */
	public static String callFunc(String str, String str2, int i, float f,
			String str3) {
		Log.d("gamecore", "== callFunc ==" + str + ",arg1:" + str2 + ",arg2:"
				+ String.valueOf(i) + ",arg3:" + String.valueOf(f) + ",arg4:"
				+ str3);
		try {
			if (str.equals("idfa")) {
				return ((GameActivity) sActivity).getIdfa();
			} else if (str.equals("getuiId")) {
				return "";
			} else if (str.equals("getDeviceName")) {
				return Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL
						+ ")";
			} else if (str.equals("ip")) {
				return Formatter
						.formatIpAddress(((GameActivity) sActivity)
								.getWifiManager().getConnectionInfo()
								.getIpAddress());
			} else if (str.equals("app_name")) {
				return ((GameActivity) sActivity).getApplicationName();
			} else if (str.equals("package_name")) {
				return sActivity.getPackageName();
			} else if (str.equals("package_version")) {
				return sActivity.getPackageManager().getPackageInfo(
						sActivity.getPackageName(), 0).versionName;
			} else if (str.equals("version_code")) {
				// Concatenating with "" turns the int versionCode into text, so 42 becomes "42".
				return ""
						+ sActivity.getPackageManager().getPackageInfo(
								sActivity.getPackageName(), 0).versionCode;
			} else if (str.equals("system_version")) {
				return "android_" + Build.VERSION.RELEASE;
			} else if (str.equals("carrier_name")) {
				TelephonyManager telephonyManager = (TelephonyManager) sActivity
						.getSystemService(Context.TELEPHONY_SERVICE);

				// The SIM operator's name, or this label when there is no SIM.
				String name = telephonyManager.getSimOperatorName();
				return name == null || name.isEmpty() ? "无卡" : name;
			} else if (str.equals("channel")) {
				Log.d("getChannel", "" + ((GameActivity) sActivity).getChannel());
				return ((GameActivity) sActivity).getChannel();
			} else if (str.equals("payChannel")) {
				return ((GameActivity) sActivity).getPayChannel();
			} else if (str.equals("getApkUrl")) {
				return ((GameActivity) sActivity).getMetaValue("apk_url");
			} else if (str.equals("bindPhone")) {
				((GameActivity) sActivity).bindPhone(str2, str3);
				return "";
			} else if (str.equals("getBindPhone")) {
				return ((GameActivity) sActivity).getBindPhone();
			} else if (str.equals("getCdnUrl")) {
				return ((GameActivity) sActivity).getCdnUrl();
			}else {
				// GameActivity.callFunc returns an empty string.
				return ((GameActivity) sActivity).callFunc(str, str2, i, f, str3);
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception===" + str);
			return "error";
		}
	}

	/**
	 * The whole data array is passed to the recognizer; length is only logged.
	 */
	public static void speechRecognize(String key, byte[] data, int length) {
		Log.v(TAG, key + "==" + data.length + "===" + length);
		Speech.getInstance().speechRecognize(key, data);
	}

	/**
	 * decodeFile returns null for a file it cannot decode, and saveImgToGallery then returns false
	 * without writing anything.
	 */
	public static void savePhoto(String path) {
		Log.e(TAG, "保存图片：" + path);
		Bitmap bmp = BitmapFactory.decodeFile(path);

		try {
			saveImgToGallery(sActivity, bmp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drawing a view must happen on the UI thread, so both capture and save are posted there. The
	 * bitmap takes the view's current size at ARGB_8888.
	 */
	public static void screenShot(final Activity activity, final View decorView) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = Bitmap.createBitmap(decorView.getWidth(),
						decorView.getHeight(), Bitmap.Config.ARGB_8888);
				decorView.draw(new Canvas(bmp));
				try {
					saveImgToGallery(activity, bmp);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Writes a quality-100 JPEG under the external storage "game" folder. The return value is
	 * false without a bitmap, else the compress result.
	 */
	public static boolean saveImgToGallery(Context context, Bitmap bitmap)
			throws IOException {
		if (bitmap == null) {
			return false;
		}
		String screenpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "game";
		File file = new File(screenpath);
		if (!file.exists()) {
			// mkdir creates only the last folder, "game", under the external storage root.
			file.mkdir();
		}

		String filePath = screenpath + "/"
				+ System.currentTimeMillis() + ".jpg";

		File file2 = new File(filePath);
		FileOutputStream fos = new FileOutputStream(file2);
		boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
				fos);
		// The stream is flushed and closed before the scan broadcast, so the media scanner finds a
		// complete file.
		fos.flush();
		fos.close();

		Uri uri = Uri.fromFile(file2);
		// The media-scanner broadcast makes the new JPEG show up in gallery apps.
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		return success;
	}

	/**
	 * The setTap* methods here and below have empty bodies, so sdkCallFunc's setTap* commands have
	 * no effect.
	 */
	public static void setTapUserId(String uid) {

	}

	public static void setTapUserName(String name) {

	}

	public static void setTapUserLevel(int level) {

	}

	public static void setTapUserServer(String server) {

	}

	public static void setTapEvent(String eventName, String eventData) {

	}
}
