/*
 * Wraps an AdMob rewarded video for the host activity. Construction gets the shared rewarded video
 * instance on the UI thread and starts the first load; the listener loads the next video whenever
 * one is closed. showVideo shows a non-cancelable loading dialog, then the video after a delay,
 * then removes the dialog, or only requests a load when nothing is ready. Unlike the interstitial
 * wrapper, the pause, resume and destroy hooks are passed to the ad, so the owner must call them
 * with the matching activity events.
 */
package com.google.unity.ads;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobServiceVideo extends USBase {
    DialogLoading loading;
    /**
     * Set inside initAd's UI-thread runnable; the lifecycle hooks skip it while it is still null.
     */
    private RewardedVideoAd mRewardedVideoAd;

    public AdmobServiceVideo(Activity activity) {
        super(activity);
        initAd();
    }

    @Override
    public void onStartActivity() {

    }

    @Override
    public void onStopActivity() {
    }

    @Override
    public void onPauseActivity() {
        try {
            // The null check covers a pause that arrives before initAd's runnable has set the ad.
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.pause(mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeActivity() {
        try {
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.resume(mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyActivity() {
        try {
            if (mRewardedVideoAd != null) {
                // Releases the ad's hold on this activity; any failure is only printed.
                mRewardedVideoAd.destroy(mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressedActivity() {
    }

    // Init user ads -------------
    public void initAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Use an activity context to get the rewarded video instance.
                    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
                    // Later loads come from the listener's close callback, or from showVideo when
                    // nothing is loaded.
                    loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadAd() {
        try {
            mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
            // The same listener field is attached on every load, so repeated calls leave that one
            // listener in place.
            mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isReady() {
        // Starts as false so that a thrown exception reads as not ready.
        boolean isReady = false;
        try {
            // There is no null test here; if initAd's runnable has not run yet, the exception is
            // caught and false is returned.
            isReady = mRewardedVideoAd.isLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReady;
    }

    public void showDialog() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    loading = new DialogLoading(mActivity);
                    loading.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent);
                    // Not cancelable, so the back button cannot dismiss it before hideDialog runs.
                    loading.setCancelable(false);
                    loading.show();
                } catch (Exception e) {
                }
            }
        });
    }

    public void hideDialog() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    loading.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    // Show  user ads -----------------
    public void showVideo() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The handler binds to the UI thread's looper. The dialog appears at 0 ms, the
                    // video is shown at 600 ms, and the dialog is dismissed at 3000 ms.
                    if (isReady()) {
                        // This already runs on the UI thread, so showDialog's own runOnUiThread
                        // runs immediately and the dialog exists before the delayed posts are
                        // queued.
                        showDialog();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mRewardedVideoAd.show();
                            }
                        }, 600);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                hideDialog();
                            }
                        }, 3000);
                    } else {
                        // Example: nothing is loaded, so this call shows nothing and only requests
                        // a video that a later showVideo can find ready.
                        loadAd();
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                    }
                }
            }
        });
    }

    /**
     * One instance is shared by every load; only the close callback acts, while the load, reward,
     * failure and progress callbacks are ignored.
     */
    RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Load the next video once this one is dismissed.
            loadAd();
        }

        @Override
        public void onRewarded(RewardItem reward) {
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    };
}
