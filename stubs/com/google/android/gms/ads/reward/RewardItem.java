package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad SDK's reward, which is not served here: nothing reads it.
 */
public interface RewardItem {
}
