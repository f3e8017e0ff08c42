package com.zynga.looney;

import android.app.Activity;

/**
 * Stand-in for the game engine's splash screen, which is not rebuilt here: a bare activity.
 */
public class SplashScreenActivity extends Activity {
}
