// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: an Activity whose onCreate
// calls onLoadNativeLibraries, which loads nothing. The engine, its GL view and its Lua side are absent.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLoadNativeLibraries();
	}

	/**
	 * Empty here; the engine's version loads the native library named by the android.app.lib_name
	 * meta-data.
	 */
	protected void onLoadNativeLibraries() {
	}
}
