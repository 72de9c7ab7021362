/*
 * Robolectric tests that launch the game's activity through the manifest's launcher intent, then
 * call its static methods for banners, interstitials, analytics, the rating dialogue, gallery
 * saves, random numbers and the back key. The ad and analytics classes do no network work and
 * write what they do to the log, so most tests count exact log lines with logged. Every test but
 * two starts with launch(): the gallery test that clears the static field "me" first, and the
 * random-number test. Delayed work runs only when a test idles or advances the main looper.
 */
package com.obsalia.myhospitalpandadoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
// Real image decoding, so that a file that holds no image gives no bitmap.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyHospitalPandaDoctorAndroidTest {

    /**
     * Expected from getPackageName() at launch and built into the store link the rating test
     * checks.
     */
    private static final String PACKAGE = "com.obsalia.my.hospital.baby.panda.doctor.dr.free";

    /** Starts the activity that the manifest's MAIN/LAUNCHER entry names, as Android does. */
    private static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity, so a
        // wrong manifest fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and visible, so the banner and analytics are in
        // place once it returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * ShadowLog keeps every line since the test began, so counts include launch's lines unless the
     * log is cleared first.
     */
    private static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
    }

    /**
     * The last child is drawn on top; an empty group yields null from getChildAt(-1).
     */
    private static View topOf(ViewGroup group) {
        return group.getChildAt(group.getChildCount() - 1);
    }

    /**
     * Advances the main looper's clock and runs each task falling due in that span, which is how
     * the rating dialogue's two-minute gap is crossed.
     */
    private static void waitMinutes(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    private static File galleryFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Panda Doctor");
    }

    @Test
    public void launchesFromManifestWithBannerAndAnalytics() throws Exception {
        Activity activity = launch().get();
        assertEquals(PACKAGE, activity.getPackageName());
        assertTrue(topOf(activity.findViewById(android.R.id.content)) instanceof AdView);
        assertEquals(1, logged("FirebaseAnalytics", "collection enabled: true"));
        assertEquals(1, logged("FirebaseAnalytics", "minimum session duration: 5000 ms"));
        assertEquals(1, logged("FirebaseAnalytics", "session timeout: 10000 ms"));
    }

    @Test
    public void bannerHidesShowsAnewAndFollowsTheActivity() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        View first = topOf(content);
        MyHospitalPandaDoctorAndroid.ShowBanner();
        // A second ShowBanner while one is shown keeps the same view.
        assertSame(first, topOf(content));

        MyHospitalPandaDoctorAndroid.HideBanner();
        assertEquals(View.INVISIBLE, first.getVisibility());
        MyHospitalPandaDoctorAndroid.ShowBanner();
        View second = topOf(content);
        // After a hide, showing builds a fresh banner and detaches the old one, as the null parent
        // confirms.
        assertNotSame(first, second);
        assertTrue(second.isShown());
        assertNull(first.getParent());
        // Once loaded, the new banner comes back above a view added after it.
        content.addView(new View(controller.get()));
        // Runs the onAdLoaded that AdView.loadAd posted to the main looper; the banner's return to
        // the top happens there.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, topOf(content));

        // Cleared so the counts below hold only the lines from this pause and resume.
        ShadowLog.clear();
        controller.pause().resume();
        assertEquals(1, logged("AdView", "banner YOUR_BANNER_AD_UNIT_ID paused"));
        assertEquals(1, logged("AdView", "banner YOUR_BANNER_AD_UNIT_ID resumed"));
    }

    @Test
    public void interstitialShowsThenLoadsTheNextOne() throws Exception {
        launch();
        MyHospitalPandaDoctorAndroid.ShowInterstitial();
        MyHospitalPandaDoctorAndroid.ShowInterstitial();
        // InterstitialAd.show logs "shown" only when loaded and then clears that flag, so two
        // "shown" lines prove a fresh load happened before each show.
        assertEquals(2, logged("InterstitialAd", "interstitial YOUR_INTERSTITIAL_AD_UNIT_ID shown"));
        // Each reload asks for ads designed for families.
        assertEquals(2, logged("InterstitialAd",
                "interstitial YOUR_INTERSTITIAL_AD_UNIT_ID loading, AdMob extras: Bundle[{is_designed_for_families=true}]"));
    }

    @Test
    public void analyticsLogsTheEventByName() throws Exception {
        launch();
        MyHospitalPandaDoctorAndroid.SendAnalyticsInfo("level_1");
        // logEvent logs only while collection is enabled, which launch switched on.
        assertEquals(1, logged("FirebaseAnalytics", "event: level_1"));
    }

    @Test
    public void ratingYesOpensTheStoreAndIsNeverAskedAgain() throws Exception {
        Activity activity = launch().get();
        MyHospitalPandaDoctorAndroid.ShowRatingDialogue("Rate us", "Do you like it?", "Yes", "Later");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate us", shadowOf(dialog).getTitle());
        assertEquals("Do you like it?", shadowOf(dialog).getMessage());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button's store visit is the next activity started once the looper is idle.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, store.getDataString());
        // The "rated" flag in the "ratinginfo" preferences is what stops later asks.
        assertTrue(activity.getSharedPreferences("ratinginfo", Context.MODE_PRIVATE).getBoolean("rated", false));

        waitMinutes(2);
        MyHospitalPandaDoctorAndroid.ShowRatingDialogue("Rate us", "Do you like it?", "Yes", "Later");
        // Even past the two-minute gap no second dialog appears; the one counted is the first.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ratingDialogueStaysUntilAButtonAndWaitsTwoMinutes() throws Exception {
        launch();
        MyHospitalPandaDoctorAndroid.ShowRatingDialogue("Rate us", "Do you like it?", "Yes", "Later");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Not cancelable, so the back key presses below leave the dialog open.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        MyHospitalPandaDoctorAndroid.ShowRatingDialogue("Rate us", "Do you like it?", "Yes", "Later");
        // Within two minutes of the last dialogue a new request shows nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        waitMinutes(2);
        MyHospitalPandaDoctorAndroid.ShowRatingDialogue("Rate us", "Do you like it?", "Yes", "Later");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Lets any task due in the next two minutes run before the test ends.
        waitMinutes(2);
    }

    @Test
    public void galleryGetsAJpegThatTheMediaScannerIndexes() throws Exception {
        Activity activity = launch().get();
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 4x4 PNG, decodable under native graphics mode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An image that can't be read leaves no file behind and no crash.
        MyHospitalPandaDoctorAndroid.addImageToGallery(new File(activity.getCacheDir(), "missing.png").getPath());
        // The folder must already exist here, or list() would give null.
        assertEquals(0, galleryFolder().list().length);

        // Truncated to whole seconds because the file name keeps only seconds; for example a time
        // ending 05.730 becomes 05.000, so a save in that same second still passes.
        long before = System.currentTimeMillis() / 1000 * 1000;
        MyHospitalPandaDoctorAndroid.addImageToGallery(png.getPath());

        File[] saved = galleryFolder().listFiles();
        assertEquals(1, saved.length);
        // The name is the save time to the second, so a save in another minute, hour or month keeps its own file.
        SimpleDateFormat name = new SimpleDateFormat("yyyyMMddHHmmss'.jpg'", Locale.US);
        // Non-lenient parsing rejects out-of-range fields such as a month of 13 instead of rolling
        // them over.
        name.setLenient(false);
        long named = name.parse(saved[0].getName()).getTime();
        assertTrue(named >= before && named <= System.currentTimeMillis());
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // The leading bytes are checked so the file is an actual JPEG, not a renamed PNG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The saved file's path must be among those handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].toString()));
    }

    @Test
    public void galleryDoesNothingBeforeTheActivityExists() throws Exception {
        Field me = MyHospitalPandaDoctorAndroid.class.getDeclaredField("me");
        me.setAccessible(true);
        // Clearing the static activity reference stands in for a call made before any activity
        // exists; no launch runs in this test.
        me.set(null, null);
        MyHospitalPandaDoctorAndroid.addImageToGallery("/no/such/image.png");
        // Not even the folder is created when there is no activity.
        assertFalse(galleryFolder().exists());
    }

    @Test
    public void randomStaysInZeroToOne() {
        for (int i = 0; i < 1000; i++) {
            float value = MyHospitalPandaDoctorAndroid.getRandomZerotoOne();
            // Each of 1000 draws must fall in the half-open range zero inclusive to one exclusive.
            assertTrue(value >= 0f && value < 1f);
        }
    }

    @Test
    public void backLeavesTheActivity() throws Exception {
        Activity activity = launch().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // One log line shows the activity's own onBackPressed ran before finishing.
        assertEquals(1, logged("onBackPressed", "onBackPressed ***********"));
    }
}
