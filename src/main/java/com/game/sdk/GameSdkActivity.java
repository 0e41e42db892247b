package com.game.sdk;

import com.game.core.GameActivity;

/**
 * The game activity that SplashSdkActivity starts.
 */
public class GameSdkActivity extends GameActivity {
}
