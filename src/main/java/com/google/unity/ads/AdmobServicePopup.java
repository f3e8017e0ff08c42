/*
 * Wraps an AdMob interstitial for the host activity. Construction creates the ad on the UI thread
 * and starts the first load, and each time a shown ad is closed the next one is loaded.
 * showInterstitial shows a non-cancelable loading dialog, then the ad after a short delay, then
 * removes the dialog; if nothing is loaded, it only requests a load so a later call can succeed.
 * The activity lifecycle hooks inherited from the base class do nothing here.
 */
package com.google.unity.ads;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobServicePopup extends USBase {
    /**
     * Created inside initAd's UI-thread runnable and null until that runnable runs, which is why
     * isReady tests for null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Replaced by a new dialog on every showDialog call; hideDialog dismisses whichever one was
     * stored last.
     */
    DialogLoading loading;

    public AdmobServicePopup(Activity activity) {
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

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onBackPressedActivity() {
    }

    // Init user ads -------------
    public void initAd() {
        // If the constructor already runs on the UI thread, runOnUiThread executes this at once;
        // otherwise it is queued, and the ad may not exist yet when the constructor returns.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Create the InterstitialAd and set the ad unit id
                    interstitialAd = new InterstitialAd(mActivity);
                    interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdClosed() {
                            // Load the next ad once this one is dismissed.
                            loadAd();
                        }
                    });
                    // Later loads come from onAdClosed, or from showInterstitial when nothing is
                    // loaded.
                    loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadAd() {
        try {
            // Failures are printed and dropped, so callers learn whether an ad loaded only through
            // isReady.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isReady() {
        // Starts as false so that a thrown exception reads as not ready.
        boolean isReady = false;
        try {
            isReady = (interstitialAd != null && interstitialAd.isLoaded());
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

    // Show user ads -----------------
    public void showInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Example: if an ad is loaded, the dialog shows now and the ad at 600 ms; if
                    // not, a load is requested and nothing is shown on this call.
                    if (isReady()) {
                        // This already runs on the UI thread, so showDialog's own runOnUiThread
                        // runs immediately and the dialog exists before the delayed posts are
                        // queued.
                        showDialog();
                        // The handler binds to the UI thread's looper. The dialog appears
                        // at 0 ms, the ad is shown at 600 ms, and the dialog is dismissed at 3000
                        // ms, which is 2400 ms after the ad.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                interstitialAd.show();
                            }
                        }, 600);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                hideDialog();
                            }
                        }, 3000);
                    } else {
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
}
