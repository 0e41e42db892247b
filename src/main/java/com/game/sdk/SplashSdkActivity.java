/*
 * Supplies the QuickSdk splash screen's background color and hands control to the game screen when
 * the splash stops.
 */
package com.game.sdk;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * 闪屏结束后启动 GameSdkActivity 并关闭自身
 */
public class SplashSdkActivity extends QuickSdkSplashActivity {

    @Override
    public void onSplashStop() {
        Log.d("SplashSdkActivity", "onSplashStop");
        startActivity(new Intent(this, GameSdkActivity.class));
        // Finishing removes the splash from the back stack, so pressing Back in the game does not
        // return to it.
        finish();
    }

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

}
