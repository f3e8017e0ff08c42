package com.zynga.looney.map;

import android.app.Activity;

/**
 * Stand-in for the game engine's episode (map) screen, which is not rebuilt here: a bare activity.
 */
public class LooneyEpisodeActivity extends Activity {
}
