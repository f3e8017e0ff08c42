/*
 * Extends the splash screen activity unchanged, adding no members of its own.
 */
package com.belvabex.looneytoonesdash.dashinglonney2020;

import com.zynga.looney.SplashScreenActivity;

public class MainLooney extends SplashScreenActivity {
}
