/*
 * Wraps the in-game ToonInGameActivity screen with the same billing and ad wiring as the episode
 * screen, answering AbsSDK callbacks. onCreate creates the BillingProcessor first and then posts
 * ad setup, which builds the AdMob interstitial and video services only when one product is not
 * reported purchased. onResume registers the activity with SDK.init and onPause passes null to it,
 * while both, with onDestroy, pass lifecycle events to the video service when it exists.
 * Interstitial, no-argument video and exit requests end in showAds; exit here closes only this
 * activity.
 */
package com.zenbenia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import biz.eatsleepplay.toonrunner.ToonInGameActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.brinap.publicer.Config;
import com.google.android.gms.ads.MobileAds;
import com.google.unity.ads.AdmobServicePopup;
import com.google.unity.ads.AdmobServiceVideo;
import com.looney.engine.AbsSDK;
import com.looney.engine.SDK;

import java.util.Random;

public class MyGamePlayActivity extends ToonInGameActivity implements AbsSDK {
    AdmobServicePopup popUp;
    AdmobServiceVideo video;
    private BillingProcessor bp;
    /**
     * Only billing errors have an effect, a short toast shown through showToastMsg, which posts to
     * the UI thread whichever thread the error arrives on.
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
     * Any exception from the superclass's result handling is printed and dropped, leaving the game
     * screen running.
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
     * initBilling has to precede initAds since the ad runnable calls checkPayIAP, which uses bp. A
     * failure anywhere here, super.onCreate included, is only printed, so bp, popUp or video may
     * still be null afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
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
                Toast.makeText(MyGamePlayActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both return the billing processor's answer for the given id and throw NullPointerException
     * if bp was never set.
     */
    public boolean checkPayIAP(String idIAP) {
        return bp.isPurchased(idIAP);
    }

    public boolean checkPaySUB(String idSUB) {
        return bp.isSubscribed(idSUB);
    }

    /**
     * Opens the Play purchase or subscription flow hosted by this activity; errors reach
     * billingHandler.
     */
    public void paymentIAP(String idIAP) {
        bp.purchase(this, idIAP);
    }

    public void paymentSUB(String idSUB) {
        bp.subscribe(this, idSUB);
    }
    /**
     * Runs on the UI thread; when the product is reported purchased nothing is created and popUp
     * and video stay null. The catch covers only the runOnUiThread call itself.
     */
    private void initAds() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!checkPayIAP("iap.looneydash.9.99")) {
                        MobileAds.initialize(MyGamePlayActivity.this, "YOUR_ADMOB_APP_ID");
                        popUp = new AdmobServicePopup(MyGamePlayActivity.this);
                        video = new AdmobServiceVideo(MyGamePlayActivity.this);
                    }
                }
            });
        }catch (Exception e){}
    }
    /**
     * A fresh Random picks the ad: true shows the interstitial, false the video. Buyers are
     * filtered again here; for non-buyers popUp and video are used without null checks, so initAds
     * must already have created them.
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
     * Re-registers with SDK whenever the screen returns; the null check covers buyers, who have no
     * video service.
     */
    public void onResume() {
        super.onResume();
        SDK.init(this);
        if (video != null) {
            video.onResumeActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
         // Null clears the registration made in onResume for as long as the screen is paused.
         SDK.init(null);
        if (video != null) {
            video.onPauseActivity();
        }
    }

    @Override
    public void onDestroy() {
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
     * Builds the quit dialog on the UI thread and requests an ad straight after show(). Yes calls
     * finish(), closing only this activity rather than the process; No dismisses the dialog.
     */
    public void onExit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(MyGamePlayActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Quit Game?").setMessage("Are you sure you want to quit this game?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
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
     * Shares showAds with the no-argument onShowVideo, so either request may produce either ad
     * type.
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
