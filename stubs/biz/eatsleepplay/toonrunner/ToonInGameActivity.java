package biz.eatsleepplay.toonrunner;

import android.app.Activity;

/**
 * Stand-in for the game engine's in-game screen, which is not rebuilt here: a bare activity.
 */
public class ToonInGameActivity extends Activity {
}
