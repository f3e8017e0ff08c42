/*
 * Drives AdmobServicePopup and AdmobServiceVideo on a Robolectric activity and checks their timing
 * by idling the paused main looper. Ad loads posted to that looper finish only when it is idled,
 * and each ad shown appears as a line under the Ads log tag. Each test builds a fresh wrapper and
 * idles once so its first load completes. It then shows an ad and checks that isReady holds again
 * afterwards.
 */
package com.google.unity.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The interstitial and rewarded-video wrappers over the ad stand-in, whose loads finish on the
 * main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * idleFor moves the looper clock forward and runs every task due by then, so calls add up:
     * idle(599) followed by idle(1) lands exactly on 600 ms.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the message text of every Ads log line, in the order logged.
     */
    private static List<String> adLog() {
        return ShadowLog.getLogsForTag("Ads").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The loading dialog at once, the ad at 600 ms and not before, the dialog gone at 3000 ms. */
    private static void assertShownOnSchedule(Runnable show, String adLine) {
        show.run();
        // getLatestDialog is the dialog shown most recently, so it must be the DialogLoading that
        // the show call just opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof DialogLoading);
        assertTrue(loading.isShowing());
        idle(599);
        assertFalse(adLog().contains(adLine));
        idle(1);
        assertTrue(adLog().contains(adLine));
        // Adding 2399 brings the total to 2999 ms, one short of the 3000 ms at which the dialog
        // must close.
        idle(2399);
        assertTrue(loading.isShowing());
        idle(1);
        assertFalse(loading.isShowing());
    }

    @Test
    public void interstitialShowsOnScheduleAndRequestsTheNext() {
        AdmobServicePopup popUp = new AdmobServicePopup(activity);
        // The looper has not been idled yet, so the first load is still pending, and the test
        // expects a show at this point to open no dialog at all.
        popUp.hideDialog();
        popUp.showInterstitial();
        assertNull(ShadowDialog.getLatestDialog());

        // Runs the posted load so the interstitial is loaded before the timed show.
        idle(0);
        assertShownOnSchedule(popUp::showInterstitial, "interstitial shown: YOUR_INTERSTITIAL_AD_UNIT_ID");
        assertTrue(popUp.isReady());
    }

    @Test
    public void videoShowsOnScheduleAndRequestsTheNext() {
        AdmobServiceVideo video = new AdmobServiceVideo(activity);
        idle(0);
        assertShownOnSchedule(video::showVideo, "rewarded video shown: YOUR_REWARDED_AD_UNIT_ID");
        assertTrue(video.isReady());
    }

    @Test
    public void videoFollowsTheActivityLifecycle() throws Exception {
        AdmobServiceVideo[] early = new AdmobServiceVideo[1];
        // The one-slot array lets the lambda hand the instance back, because a lambda cannot
        // assign to a local variable.
        Thread background = new Thread(() -> early[0] = new AdmobServiceVideo(activity));
        background.start();
        background.join();
        // This wrapper was built off the main thread, and the test expects its pause, resume and
        // destroy calls to log nothing.
        early[0].onPauseActivity();
        early[0].onResumeActivity();
        early[0].onDestroyActivity();
        assertTrue(adLog().isEmpty());

        AdmobServiceVideo video = new AdmobServiceVideo(activity);
        idle(0);
        video.onPauseActivity();
        video.onResumeActivity();
        // Comparing the whole list also requires that building the wrapper and finishing its load
        // logged nothing under Ads.
        assertEquals(List.of("rewarded video paused", "rewarded video resumed"), adLog());
        video.onDestroyActivity();
        assertFalse(video.isReady());

        // A show while the video is not ready opens no dialog, yet after an idle the wrapper is
        // ready again, so the show call requests a new load.
        video.showVideo();
        assertNull(ShadowDialog.getLatestDialog());
        idle(0);
        assertTrue(video.isReady());
    }
}
