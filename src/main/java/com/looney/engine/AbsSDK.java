/*
 * Declares every callback the engine can send to a screen, covering game state, ads, banners and
 * purchases. SDK keeps one implementer at a time and forwards only the exit, interstitial and
 * no-argument video calls to it.
 */
package com.looney.engine;

/**
 * The engine's hooks, implemented by each screen that can receive them.
 */
public interface AbsSDK {
    void onRate();

    void onShare();

    void onExit();

    void onGameOver();

    void onGamePause();

    void onGameResume();

    void onGameNextLevel();

    void onShowInteristitial();

    void onShowBanner(int direction);

    void onShowBanner();

    void onHideBanner();

    void onShowMore();

    void onBuy(String id);

    void onBuy(int value);

    void onShowVideo(int value);

    void onShowVideo(String id);

    void onShowVideo();

    void onShowAd(String url);

    void onGameMenuHome();
}
