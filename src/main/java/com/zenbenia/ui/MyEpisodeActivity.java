/*
 * Wraps the LooneyEpisodeActivity screen and answers the AbsSDK callbacks with Google Play
 * billing, through BillingProcessor, and AdMob interstitial and video ads. onCreate builds the
 * billing processor before it starts ad setup, because ad setup asks bp whether one product is
 * owned, and ads are created only when it is not. While in the foreground the activity registers
 * itself through SDK.init and passes lifecycle events on to the video service; onPause undoes the
 * registration by passing null. onShowInteristitial, onShowVideo() and onExit all lead into
 * showAds, which picks one ad type at random.
 */
package com.zenbenia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.brinap.publicer.Config;
import com.google.android.gms.ads.MobileAds;
import com.google.unity.ads.AdmobServicePopup;
import com.google.unity.ads.AdmobServiceVideo;
import com.looney.engine.AbsSDK;
import com.looney.engine.SDK;
import com.zynga.looney.map.LooneyEpisodeActivity;

import java.util.Random;

public class MyEpisodeActivity extends LooneyEpisodeActivity implements AbsSDK {
    AdmobServicePopup popUp;
    AdmobServiceVideo video;
    private BillingProcessor bp;
    /**
     * Of these callbacks only the error one has a visible effect, a short toast; showToastMsg
     * posts to the UI thread, so the toast works whichever thread reports the error.
     */
    BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails transactionDetails) {

        }

        @Override
        public void onPurchaseHistoryRestored() {

        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable throwable) {
            showToastMsg("Buy Error");
        }

        @Override
        public void onBillingInitialized() {

        }
    };
    /**
     * Exceptions from the superclass's result handling are printed and swallowed, so a failure
     * there does not end the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: initBilling must run before initAds, because the runnable posted by initAds
     * calls checkPayIAP, which uses bp. Any exception, including one from super.onCreate, is only
     * printed, so the activity can carry on with bp or the ad services still null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            initBilling();
            initAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBilling() {
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY",Config.MERCHANT_ID, billingHandler);
    }

    private void showToastMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyEpisodeActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both checks ask the billing processor for ownership state and need bp, so they throw
     * NullPointerException if called before initBilling.
     */
    public boolean checkPayIAP(String idIAP) {
        return bp.isPurchased(idIAP);
    }

    public boolean checkPaySUB(String idSUB) {
        return bp.isSubscribed(idSUB);
    }

    /**
     * Starts the Play purchase or subscription flow with this activity as host; errors come back
     * through billingHandler.
     */
    public void paymentIAP(String idIAP) {
        bp.purchase(this, idIAP);
    }

    public void paymentSUB(String idSUB) {
        bp.subscribe(this, idSUB);
    }
    /**
     * Ads are set up on the UI thread and skipped when the product is reported purchased, so popUp
     * and video stay null for buyers. The empty catch only covers posting the runnable, not
     * exceptions thrown inside it.
     */
    private void initAds() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!checkPayIAP("iap.looneydash.9.99")) {
                        MobileAds.initialize(MyEpisodeActivity.this, "YOUR_ADMOB_APP_ID");
                        popUp = new AdmobServicePopup(MyEpisodeActivity.this);
                        video = new AdmobServiceVideo(MyEpisodeActivity.this);
                    }
                }
            });
        }catch (Exception e){}
    }
    /**
     * Flips a coin with a fresh Random: nextBoolean() true shows the interstitial, false the
     * video. The purchase check is repeated so buyers get no ad; popUp and video are not
     * null-checked, so this expects initAds to have created them for non-buyers.
     */
    private void showAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!checkPayIAP("iap.looneydash.9.99")) {
                    Random random = new Random();
                    if (random.nextBoolean()) {
                        popUp.showInterstitial();
                    } else {
                        video.showVideo();
                    }
                }
            }
        });
    }
    /**
     * Registers this activity with SDK on every return to the foreground; video is null-checked
     * because buyers never get one.
     */
    protected void onResume() {
        super.onResume();
        SDK.init(this);
        if (video != null) {
            video.onResumeActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
         // Passing null undoes the registration made in onResume while the activity is paused.
         SDK.init(null);
        if (video != null) {
            video.onPauseActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (video != null) {
            video.onDestroyActivity();
        }
    }

    public void onRate() {
    }

    public void onShare() {
    }

    /**
     * Builds the quit dialog on the UI thread and requests an ad right after show(), without
     * waiting for an answer. Yes ends the whole process through System.exit(0); No only dismisses
     * the dialog.
     */
    public void onExit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(MyEpisodeActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Quit Game?").setMessage("Are you sure you want to quit this game?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        }).setNegativeButton("No", null).show();
                showAds();
            }
        });
    }

    public void onGameOver() {
    }

    public void onGamePause() {
    }

    public void onGameResume() {
    }

    public void onGameNextLevel() {
    }

    /**
     * This and the no-argument onShowVideo both go to showAds, so either request can show either
     * ad type.
     */
    public void onShowInteristitial() {
        showAds();
    }

    public void onShowBanner(int direction) {

    }

    public void onShowBanner() {

    }

    public void onHideBanner() {

    }

    @Override
    public void onShowMore() {

    }

    public void onBuy(String id) {
    }

    public void onBuy(int value) {
    }

    @Override
    public void onShowVideo(int value) {

    }

    public void onShowVideo(String id) {

    }

    public void onShowVideo() {
        showAds();
    }

    public void onShowAd(String url) {

    }


    @Override
    public void onGameMenuHome() {

    }
}
