package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's interstitial listener, which is not served here: every event is
 * ignored unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
