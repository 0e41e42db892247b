// Stand-in for the SDK's splash activity, which is not rebuilt here: it shows getBackgroundColor() as
// its background and then calls onSplashStop() at once.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;

public abstract class QuickSdkSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setBackgroundColor(getBackgroundColor());
		onSplashStop();
	}

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();
}
