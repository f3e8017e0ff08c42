/*
 * Runs MyEpisodeActivity and MyGamePlayActivity under Robolectric with the Play billing service
 * bound to FakeStore. It checks that ads are set up only while the no-ads product is not owned,
 * and that hooks sent through SDK reach only the resumed screen. It also checks that the exit hook
 * opens a quit dialog whose buttons keep playing or finish the screen, and that the billing
 * queries and purchase requests reach the store. Ads shown are counted from the Ads log, and ad
 * loads finish only when the main looper is idled or setup runs them.
 */
package com.zenbenia.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.looney.engine.SDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The two screens as the engine runs them: billing against a fake store, ads through the ad
 * stand-in, and the hooks that the engine sends through SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The product id whose ownership turns ads off, as ownedProductMeansNoAdsOnTheNextScreen
     * checks.
     */
    private static final String NO_ADS = "iap.looneydash.9.99";
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * store.
     */
    private final FakeStore store = new FakeStore();

    /** Plays the store: reports what is owned, and refuses every purchase it is asked for. */
    static class FakeStore extends IInAppBillingService.Stub {
        /**
         * These are the ids that getPurchases reports as owned: subscriptions when the type is
         * "subs", and products for any other type.
         */
        final List<String> ownedProducts = new ArrayList<>();
        final List<String> ownedSubscriptions = new ArrayList<>();
        /**
         * Records each purchase request as type:sku, in call order.
         */
        final List<String> asked = new ArrayList<>();

        @Override
        public Bundle getPurchases(int version, String packageName, String type, String token) {
            // Each owned id becomes a JSON record holding only productId; for example, iap.owned
            // gives {"productId":"iap.owned"}.
            ArrayList<String> data = new ArrayList<>();
            for (String id : type.equals("subs") ? ownedSubscriptions : ownedProducts) {
                data.add("{\"productId\":\"" + id + "\"}");
            }
            Bundle purchases = new Bundle();
            // Only the purchase-data list is set, with no continuation token and no signatures.
            purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            return purchases;
        }

        @Override
        public Bundle getBuyIntent(int version, String packageName, String sku, String type, String payload) {
            // The request is recorded before it is refused, so store.asked shows exactly what the
            // screen asked for.
            asked.add(type + ":" + sku);
            Bundle refused = new Bundle();
            // Returns a nonzero RESPONSE_CODE and no buy intent, which is the refusal the screens
            // must report as an error.
            refused.putInt("RESPONSE_CODE", 1);
            return refused;
        }

        @Override
        public int isBillingSupported(int version, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int version, String packageName, String type, Bundle skus) {
            return null;
        }

        @Override
        public int consumePurchase(int version, String packageName, String token) {
            return 0;
        }

        @Override
        public int stub(int version, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int version, String packageName, List<String> oldSkus,
                String sku, String type, String payload) {
            return null;
        }

        @Override
        public Bundle getBuyIntentExtraParams(int version, String packageName, String sku, String type,
                String payload, Bundle extras) {
            return null;
        }

        @Override
        public Bundle getPurchaseHistory(int version, String packageName, String type, String token,
                Bundle extras) {
            return null;
        }

        @Override
        public int isBillingSupportedExtraParams(int version, String packageName, String type, Bundle extras) {
            return 0;
        }
    }

    @Before
    public void bindStore() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "FakeStore"), store);
        // Every AsyncTask runs at once on the calling thread rather than on a background executor,
        // so its work is done when the call that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Moves the paused main looper's clock forward and runs the tasks due by then; successive
     * calls add up.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Counts interstitial and video shows alike, since both log lines contain " shown: ".
     */
    private static long adsShown() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(item -> item.msg.contains(" shown: ")).count();
    }

    @Test
    public void episodeScreenSetsUpAdsWhileNotOwned() {
        MyEpisodeActivity screen = Robolectric.buildActivity(MyEpisodeActivity.class).setup().get();
        // isReady must hold straight after setup(), with no explicit idle.
        assertTrue(screen.popUp.isReady());
        assertTrue(screen.video.isReady());
        // get(0) requires the app id to be the first Ads line, logged before any ad is loaded,
        // paused or shown.
        assertEquals("initialised with YOUR_ADMOB_APP_ID", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void gamePlayScreenSetsUpAdsWhileNotOwned() {
        MyGamePlayActivity screen = Robolectric.buildActivity(MyGamePlayActivity.class).setup().get();
        assertTrue(screen.popUp.isReady());
        assertTrue(screen.video.isReady());
        assertEquals("initialised with YOUR_ADMOB_APP_ID", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void ownedProductMeansNoAdsOnTheNextScreen() {
        // The episode screen is set up while the product is owned, and ShadowLog.clear drops its
        // log lines so that only the next screen's lines are checked.
        store.ownedProducts.add(NO_ADS);
        Robolectric.buildActivity(MyEpisodeActivity.class).setup();
        ShadowLog.clear();

        MyGamePlayActivity next = Robolectric.buildActivity(MyGamePlayActivity.class).setup().get();
        // The test expects a screen built after the product is found owned to create no ad objects
        // at all.
        assertNull(next.popUp);
        assertNull(next.video);
        // The hooks reach this resumed screen, and with no ad objects they must neither fail nor
        // log; 5000 ms covers the 600 ms show delay and the 3000 ms dialog.
        SDK.onShowInteristitial();
        SDK.onShowVideo();
        idle(5000);
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void hooksReachOnlyTheResumedScreen() {
        ActivityController<MyEpisodeActivity> screen = Robolectric.buildActivity(MyEpisodeActivity.class).setup();
        // While the episode screen is resumed, onExit reaches it and opens the quit dialog.
        SDK.onExit();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(quit);

        // After the pause, the test expects SDK to hold no screen, so both hooks below are
        // dropped.
        screen.pause();
        SDK.onExit();
        SDK.onShowInteristitial();
        idle(5000);
        // The dialog is the same one and only one ad was shown, because the first onExit offers an
        // ad and the later onShowInteristitial adds none.
        assertSame(quit, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, adsShown());
    }

    @Test
    public void episodeExitAsksAndOffersAnAdAndNoKeepsPlaying() {
        MyEpisodeActivity screen = Robolectric.buildActivity(MyEpisodeActivity.class).setup().get();
        SDK.onExit();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit Game?", shadowOf(quit).getTitle().toString());
        assertEquals("Yes", quit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // 600 ms is when the ad offered with the quit dialog must appear.
        idle(600);
        assertEquals(1, adsShown());

        // No dismisses the dialog and leaves the screen running; idle(0) runs any work the click
        // posted.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(quit.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void gamePlayExitYesFinishesTheScreen() {
        MyGamePlayActivity screen = Robolectric.buildActivity(MyGamePlayActivity.class).setup().get();
        SDK.onExit();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit Game?", shadowOf(quit).getTitle().toString());
        assertEquals("No", quit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // On the game-play screen, Yes must finish the activity once the posted click work has
        // run.
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adHooksEachShowAnAd() {
        Robolectric.buildActivity(MyGamePlayActivity.class).setup();
        SDK.onShowInteristitial();
        // 3000 ms after each hook lets its loading dialog close before the next show, so the two
        // hooks give two ads.
        idle(3000);
        SDK.onShowVideo();
        idle(3000);
        assertEquals(2, adsShown());
    }

    @Test
    public void screensPauseResumeAndDestroyTheVideo() {
        ActivityController<MyEpisodeActivity> episode = Robolectric.buildActivity(MyEpisodeActivity.class).setup();
        ActivityController<MyGamePlayActivity> gamePlay = Robolectric.buildActivity(MyGamePlayActivity.class).setup();
        // Clearing the log keeps only the pause and resume lines, which must come one pair per
        // screen in call order.
        ShadowLog.clear();
        episode.pause().resume();
        gamePlay.pause().resume();
        assertEquals(List.of("rewarded video paused", "rewarded video resumed", "rewarded video paused",
                "rewarded video resumed"), ShadowLog.getLogsForTag("Ads").stream().map(item -> item.msg).toList());

        // Once the episode screen is destroyed, its video must read as not ready.
        episode.pause().stop().destroy();
        assertFalse(episode.get().video.isReady());
        // A show followed by idle(0) must leave the game-play video ready, whatever the episode
        // screen's destroy did.
        gamePlay.get().video.showVideo();
        idle(0);
        assertTrue(gamePlay.get().video.isReady());
        // Destroying the game-play screen leaves its video not ready, as the episode screen's
        // destroy did.
        gamePlay.pause().stop().destroy();
        assertFalse(gamePlay.get().video.isReady());
    }

    @Test
    public void billingAnswersFromTheStoreAndReportsRefusals() {
        store.ownedProducts.add("iap.owned");
        store.ownedSubscriptions.add("sub.owned");
        MyEpisodeActivity screen = Robolectric.buildActivity(MyEpisodeActivity.class).setup().get();
        // checkPayIAP looks only at products and checkPaySUB only at subscriptions, so each owned
        // id is found by just one of them.
        assertTrue(screen.checkPayIAP("iap.owned"));
        assertFalse(screen.checkPayIAP("sub.owned"));
        assertTrue(screen.checkPaySUB("sub.owned"));
        assertFalse(screen.checkPaySUB("iap.owned"));

        // Both requests reach the store with the matching type; the store refuses both, and the
        // latest toast is Buy Error.
        screen.paymentIAP("iap.new");
        screen.paymentSUB("sub.new");
        assertEquals(List.of("inapp:iap.new", "subs:sub.new"), store.asked);
        assertEquals("Buy Error", ShadowToast.getTextOfLatestToast());
    }
}
