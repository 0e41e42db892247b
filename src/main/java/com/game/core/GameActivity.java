/*
 * Hosts the Cocos2d-x game and gives the script bridge in GameHelper device data and manifest
 * settings. onCreate hands this activity to GameHelper, starts a signal-strength listener and a
 * battery broadcast receiver, and keeps the WifiManager. The listener and receiver write static
 * fields that static getters return. Channel, pay channel and other settings are read from the
 * application's manifest meta-data. Many account, payment and tracking hooks have empty bodies or
 * return fixed defaults such as false or an empty string.
 */
package com.game.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {
	/**
	 * Latest GSM signal value, written by MyPhoneStateListener and read through getSignalStrength;
	 * it stays 0 until the first callback arrives.
	 */
	private static int m_signal_strength;
	private TelephonyManager m_tel_mgr;
	private WifiManager m_wifiManager;
	private MyPhoneStateListener m_myListener;
	/**
	 * Battery charge as a percentage, written by the receiver registered in onCreate; it stays 0
	 * until the first broadcast.
	 */
	private static int m_battery_level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate, so GameHelper's static activity is already set when the
		// engine starts; GameHelper's dispatchers cast it to GameActivity.
		GameHelper.init(this);
		super.onCreate(savedInstanceState);

		AudioRecorder.getInstance().setCurrentActivity(this);

		m_myListener = new MyPhoneStateListener();
		m_tel_mgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		m_tel_mgr.listen(m_myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
		// value right after registering.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Multiplying before dividing keeps integer precision: level 1 with scale 3 gives
				// 100/3 = 33, not 0; level 45 with scale 100 gives 45.
				m_battery_level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
						/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			}
		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		m_wifiManager = (WifiManager) this.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

	}

	@Override
	protected void onLoadNativeLibraries() {
		super.onLoadNativeLibraries();
	}

	/**
	 * Returns the application's manifest meta-data. It is null when the lookup throws, and the
	 * library also gives null when the manifest has no meta-data, so every caller checks for null.
	 */
	public Bundle getBundle() {
		try {
			ApplicationInfo info = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (Exception e) {
			return null;
		}
	}

	public void login() {

	}

	public void callSdkLoginFailed() {

	}

	public void sdkInit() {
	}

	public void sdkexit() {
	}

	public void switchAccount() {

	}

	public void openCustomerService() {

	}

	public String getCdnUrl() {
		return "";
	}

	public void setSdkDomain(String domain) {

	}

	public void tabdbInitRes() {
	}

	public void submitExtraData(String str) {

	}

	public boolean isSwitchAccount() {
		return false;

	}

	public boolean isShowAccountCenter() {
		return false;
	}

	public void showAccountCenter() {
	}

	public void exit() {

	}

	private class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			// Stores the GSM ASU value, 0 to 31, or 99 when unknown.
			m_signal_strength = signalStrength.getGsmSignalStrength();
		}
	}

	public static int getSignalStrength() {
		return m_signal_strength;
	}

	public WifiManager getWifiManager() {
		return m_wifiManager;
	}

	public static int getBatteryLevel() {
		return m_battery_level;
	}

	/**
	 * Returns the label shown for the app, or an empty string if the lookup throws.
	 */
	public String getApplicationName() {
		String appName = "";
		try {
			Context context = getApplicationContext();
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
			appName = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (Exception e) {
		}
		return appName;
	}

	// Returns the device's Android ID
	public String getIdfa() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void setGameRole(String uid, int level) {

	}

	public String getBindPhone() {
		return "";
	}

	public void bindPhone(String str, String str2) {

	}

	/**
	 * Bundle.getString returns null when the "channel" key is missing or does not hold a string,
	 * so a null can reach the caller.
	 */
	public String getChannel() {
		Log.d("test---->", "getChannel.parent");
		Bundle bundle = getBundle();
		if (bundle != null) {
			return bundle.getString("channel");
		}

		return "";
	}

	public String getPayChannel() {
		return getDefaultPayChannel();
	}

	/**
	 * This uses get(...).toString() instead of getString because the manifest stores numeric
	 * meta-data as Integer: a value of 1001 comes back as "1001".
	 */
	protected String getDefaultPayChannel() {
		Bundle bundle = getBundle();
		if (bundle != null)
			return bundle.get("pay_channel_id").toString();
		return "";
	}

	public String getTapDBId() {
		Bundle bundle = getBundle();
		if (bundle != null)
			return bundle.getString("tapDB_id");
		return "";
	}

	/**
	 * Stringifies any meta-data value, numeric or text, in the same way as getDefaultPayChannel.
	 */
	public String getMetaValue(String key) {
		Bundle bundle = getBundle();
		if (bundle != null)
			return bundle.get(key).toString();
		return "";
	}

	public void tapDBInit() {
	}

	public void trackingIOEvent(String name, String value) {
	}

	public String callFunc(String str, String str2, int i, float f, String str3) {
		return "";
	}

	public void pay(String str) {

	}

}
