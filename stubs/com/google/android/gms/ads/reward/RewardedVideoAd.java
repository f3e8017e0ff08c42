package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK's rewarded video, which is not served here and not rebuilt. A request
 * loads a video on the main looper and tells the listener; show() logs the ad unit, uses the video
 * up and tells the listener that it closed; pause and resume are logged; destroy drops the video.
 */
public class RewardedVideoAd {
    private String adUnitId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            Log.i("Ads", "rewarded video shown: " + adUnitId);
            loaded = false;
            if (listener != null) {
                listener.onRewardedVideoAdClosed();
            }
        }
    }

    public void pause(Context context) {
        Log.i("Ads", "rewarded video paused");
    }

    public void resume(Context context) {
        Log.i("Ads", "rewarded video resumed");
    }

    public void destroy(Context context) {
        loaded = false;
    }
}
