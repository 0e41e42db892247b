/*
 * Robolectric tests for the game's startup and for the status, information and SDK commands that
 * GameHelper exposes to Lua. Each test launches the splash and the game through GameLauncher.start
 * and sets system state through Robolectric shadows. It then checks what GameHelper.sdkCallFunc or
 * callFunc returns for a command name.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.game.sdk.GameSdkActivity;
import com.game.sdk.SplashSdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void splashStartsTheGameAndFinishes() {
		// setupActivity drives the splash through create, start and resume, so by the asserts it
		// has already set its background and started the game.
		SplashSdkActivity splash = Robolectric.setupActivity(SplashSdkActivity.class);
		assertEquals(Color.WHITE,
				((ColorDrawable) splash.getWindow().getDecorView().getBackground()).getColor());
		assertEquals(GameSdkActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void deviceStatusFollowsTheListenerAndBroadcasts() {
		GameSdkActivity game = GameLauncher.start();
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the GSM cell gets a reading, -73 dBm, and the others keep their defaults; the
		// assertion below expects signalStrength to give 20 for it.
		shadowOf(tm).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(),
				new CellSignalStrengthGsm(-73, 0, 0), new CellSignalStrengthWcdma(),
				new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
		// Level 30 on a scale of 60 is half charge, which batteryLevel is expected to report as
		// the percentage 50.
		game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
		((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// Idles the main looper so the queued broadcast and listener callbacks reach the game
		// before its values are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(20, GameHelper.sdkCallFunc("signalStrength", "", 0, 0, ""));
		assertEquals(50, GameHelper.sdkCallFunc("batteryLevel", "", 0, 0, ""));
		assertEquals(WifiManager.WIFI_STATE_DISABLED, GameHelper.sdkCallFunc("wifiState", "", 0, 0, ""));
		// Computed the same way as ApiForCocos2d.totalSpace, so the two must match exactly. Free
		// space is only bounded, since it can change between reads.
		long total = Environment.getExternalStorageDirectory().getTotalSpace() / 1024 / 1024;
		assertTrue(total > 0);
		assertEquals(total, GameHelper.sdkCallFunc("totalSpace", "", 0, 0, ""));
		int free = GameHelper.sdkCallFunc("freeSpace", "", 0, 0, "");
		assertTrue(free > 0 && free <= total);
	}

	@Test
	public void informationCommands() {
		GameSdkActivity game = GameLauncher.start();
		// ANDROID_ID is set before the query, so idfa is expected to return exactly this id.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", GameHelper.callFunc("idfa", "", 0, 0, ""));
		// The expected strings are fixed here, so changing the app's name, version, channel or
		// download URL needs these lines changed with it.
		assertEquals("Game", GameHelper.callFunc("app_name", "", 0, 0, ""));
		assertEquals("0.1", GameHelper.callFunc("package_version", "", 0, 0, ""));
		assertEquals("1", GameHelper.callFunc("version_code", "", 0, 0, ""));
		assertEquals("hz05", GameHelper.callFunc("channel", "", 0, 0, ""));
		assertEquals("1", GameHelper.callFunc("payChannel", "", 0, 0, ""));
		assertEquals("https://example.com/game.apk", GameHelper.callFunc("getApkUrl", "", 0, 0, ""));

		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM operator name set, carrier_name gives this fixed text. Once the shadow has a
		// name, that name comes back as is.
		assertEquals("无卡", GameHelper.callFunc("carrier_name", "", 0, 0, ""));
		shadowOf(tm).setSimOperatorName("China Mobile");
		assertEquals("China Mobile", GameHelper.callFunc("carrier_name", "", 0, 0, ""));

		// An unknown name gives an empty string, while a null name gives error, so the two cases
		// can be told apart.
		assertEquals("", GameHelper.callFunc("noSuchName", "", 0, 0, ""));
		assertEquals("error", GameHelper.callFunc(null, "", 0, 0, ""));
	}

	@Test
	public void accountPaymentAndTrackingCommandsGiveTheirDefaults() {
		GameLauncher.start();
		// Without an SDK session, the account queries give 0. Payment, login, tracking and unknown
		// commands give -1, and a null command also gives -1 rather than throwing.
		assertEquals(0, GameHelper.sdkCallFunc("isSwitchAccount", "", 0, 0, ""));
		assertEquals(0, GameHelper.sdkCallFunc("isShowAccountCenter", "", 0, 0, ""));
		assertEquals(-1, GameHelper.sdkCallFunc("pay", "{}", 0, 0, ""));
		assertEquals(-1, GameHelper.sdkCallFunc("login", "", 0, 0, ""));
		assertEquals(-1, GameHelper.sdkCallFunc("setTapEvent", "level", 0, 0, "{}"));
		assertEquals(-1, GameHelper.sdkCallFunc("noSuchCommand", "", 0, 0, ""));
		assertEquals(-1, GameHelper.sdkCallFunc(null, "", 0, 0, ""));
	}
}
