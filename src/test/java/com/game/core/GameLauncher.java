/*
 * Launches the game under Robolectric and replays a command script against GameHelper, and also
 * gives the other tests start and logged. start sets up the splash, takes the intent it fires and
 * builds the game activity from it. play reads the script file and dispatches each line. It idles
 * the main looper so posted work runs, then prints the result and any activities the game started.
 */
package com.game.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.game.sdk.GameSdkActivity;
import com.game.sdk.SplashSdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The start: Robolectric as the Android host launches the splash, follows its intent to the game,
 * then plays the script named by -Dscript as the game's Lua would, one command a line:
 * sdk|name|str2|i|f|str3 for GameHelper.sdkCallFunc, func|... for GameHelper.callFunc.
 * Run with: mvn -q test -Dtest=GameLauncher -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	/** Starts the splash as the launcher does and sets up the game activity it starts. */
	public static GameSdkActivity start() {
		System.out.println("started " + SplashSdkActivity.class.getName());
		SplashSdkActivity splash = Robolectric.setupActivity(SplashSdkActivity.class);
		Intent intent = shadowOf(splash).getNextStartedActivity();
		System.out.println("started " + intent.getComponent().getClassName());
		// The game is built from the splash's own intent, so its component and extras are exactly
		// what the splash sent.
		return Robolectric.buildActivity(GameSdkActivity.class, intent).setup().get();
	}

	/** Whether GameHelper logged this message, as callLuaFunction does for each call to Lua. */
	public static boolean logged(String message) {
		// Matches the whole message exactly, so callers must pass the full text including its
		// arguments.
		return ShadowLog.getLogsForTag("GameHelper").stream().anyMatch(l -> l.msg.equals(message));
	}

	@Test
	public void play() throws Exception {
		// Routes shadowed Log output to the console, so a script run shows GameHelper's logging.
		ShadowLog.stream = System.out;
		GameSdkActivity game = start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			if (line.isBlank())
				continue;
			// The -1 limit keeps trailing empty fields, and copyOf pads or cuts to six. For
			// example sdk|audioStart gives two fields plus four nulls, which the next loop turns
			// into empty strings.
			String[] f = Arrays.copyOf(line.split("\\|", -1), 6);
			for (int k = 0; k < f.length; k++)
				f[k] = f[k] == null ? "" : f[k];
			// An empty number field means 0; any other text that is not a number throws and ends
			// the run.
			int i = f[3].isEmpty() ? 0 : Integer.parseInt(f[3]);
			float fl = f[4].isEmpty() ? 0 : Float.parseFloat(f[4]);
			// Any first field other than sdk, func included, goes to callFunc.
			Object result = f[0].equals("sdk") ? GameHelper.sdkCallFunc(f[1], f[2], i, fl, f[5])
					: GameHelper.callFunc(f[1], f[2], i, fl, f[5]);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(line + " => " + result);
			Intent started;
			// Drains every activity started by this line, so none is reported again after a later
			// line.
			while ((started = shadowOf(game).getNextStartedActivity()) != null)
				System.out.println("started " + started);
		}
	}
}
