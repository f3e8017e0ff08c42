package com.looney.engine;

/**
 * How the engine's hooks reach the screen that is resumed. Screens hand themselves over on resume
 * and null on pause; while none is held, a hook is dropped.
 */
public class SDK {
    private static AbsSDK sdk;

    public static void init(AbsSDK absSDK) {
        sdk = absSDK;
    }

    public static void onExit() {
        if (sdk != null) {
            sdk.onExit();
        }
    }

    public static void onShowInteristitial() {
        if (sdk != null) {
            sdk.onShowInteristitial();
        }
    }

    public static void onShowVideo() {
        if (sdk != null) {
            sdk.onShowVideo();
        }
    }
}
