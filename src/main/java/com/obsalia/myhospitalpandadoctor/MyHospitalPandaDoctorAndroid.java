/*
 * Hosts the native game library in a Cocos2d-x activity and gives it static helpers for banner and
 * interstitial ads, Firebase event logging, saving an image to the gallery, random numbers and a
 * rate-the-app prompt. onCreate stores the activity in the shared static me, builds the first
 * banner and interstitial and sets up analytics, so every static helper depends on onCreate having
 * run first. The banner follows the activity's pause and resume. The rating prompt has two gates:
 * a stored flag that stops it for good once the user accepts, and an in-memory flag that keeps it
 * away for two minutes after each showing.
 */
package com.obsalia.myhospitalpandadoctor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.wenbin.ApplovinX.ApplovinXBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyHospitalPandaDoctorAndroid extends Cocos2dxActivity {

    // AdMob

    private static InterstitialAd interstitial;

    /**
     * The rating prompt's cooldown gate. True lets ShowRatingDialogue go ahead; a shown dialog
     * sets it false, and EnableRatingDialgue sets it true again 120 seconds later.
     */
    private static boolean showratingdialogue = true;

    private static FirebaseAnalytics Analyticsinstance;

    private static AdView bannerview;

    /**
     * The running activity, set in onCreate. Every static helper reads it, and only
     * addImageToGallery checks it for null first.
     */
    private static Cocos2dxActivity me;
    private static int adcount = 0;

    static {
        // Runs when the class is first initialized, before any instance exists, so the native
        // library is loaded before onCreate runs.
        System.loadLibrary("cocos2dcpp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        me = this;
        ApplovinXBridge.initApplovinXBridge(this);


        // createbannerAdd builds the banner through me, so this call must come after the
        // assignment above.
        createbannerAdd();

        // The first interstitial is requested at startup so it can be ready for the first
        // ShowInterstitial; each show then requests the next one.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);


        Analyticsinstance = FirebaseAnalytics.getInstance(this);


        Analyticsinstance.setAnalyticsCollectionEnabled(true);
        // Both values are in milliseconds: a session counts after 5 seconds of activity and ends
        // after 10 seconds without activity.
        Analyticsinstance.setMinimumSessionDuration(5000);
        Analyticsinstance.setSessionTimeoutDuration(10000);

    }

    // Analytics
    public static void SendAnalyticsInfo(String playname) {
        // The same string serves as the event name and as the "level" parameter, so each distinct
        // name is logged as its own event type.
        Bundle screenviewBundle = new Bundle();
        screenviewBundle.putString("level", playname);
        Analyticsinstance.logEvent(playname, screenviewBundle);
    }
    // ===================================== Banner Ad

    private static void createbannerAdd() {

        if (bannerview != null) {
            // The old banner leaves the screen and is released before a new one takes its place.
            ((ViewGroup) bannerview.getParent()).removeView(bannerview);
            bannerview.destroy();
            bannerview = null;
        }

        // Full width and height wrapped to the ad. addContentView puts the banner on top of the
        // existing content instead of in a layout slot.
        final LinearLayout.LayoutParams AD_PARAMS_BOTTOM = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 49);
        bannerview = new AdView(me);
        bannerview.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // SMART_BANNER sizes the ad to the screen width.
        bannerview.setAdSize(AdSize.SMART_BANNER);

        me.addContentView(bannerview, AD_PARAMS_BOTTOM);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerview.loadAd(adRequest);

        // Ad Listener -------------------------------------------------
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("adbmobbanner", "banner has loaded ***************************");
                // Once an ad arrives, this raises the banner above any sibling views added after
                // it.
                bannerview.bringToFront();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("adbmobbanner", "banner has failed to load with errorcode = " + errorCode);

            }
        };

        bannerview.setAdListener(adListener);


        Log.d("adbmobbanner", "creating admob banner here.....");

    }

    public static void ShowBanner() {

        // Views may only be changed on the UI thread, so the work is posted there whatever thread
        // the caller is on.
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("adbmobbanner", "showing banner here..............");
                // isShown is true only when the banner and all its ancestors are visible and
                // attached. A banner hidden by HideBanner is therefore not kept: it is replaced by
                // a new one with a fresh ad request, and createbannerAdd removes the old one.
                if (bannerview.isShown()) {
                    bannerview.setVisibility(AdView.VISIBLE);

                    Log.d("adbmobbanner", "hiding shown banner.........................");
                } else {
                    Log.d("adbmobbanner", "banner is not showing sending request again.........................");
                    createbannerAdd();
                }

            }
        });
    }

    public static void HideBanner() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("admobbanner", "hiding banner here ..............");
                // INVISIBLE keeps the banner's space in the layout, unlike GONE.
                bannerview.setVisibility(AdView.INVISIBLE);

            }
        });
    }

    private static void EnableRatingDialgue() {

        // The Handler binds to the calling thread's looper. This method is called from
        // ShowRatingDialogue's UI-thread runnable, so the reset runs there after 1000 * 120 =
        // 120000 ms, which is two minutes.
        Handler handler = new Handler();
        //Timer
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("EnableRatingDialgue", "enabling rating dialogue.........");
                showratingdialogue = true;

            }
        }, 1000 * 120);

    }

    public static void ShowInterstitial() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Admob from java", "ShowInterstitial");


                // The shown object is dropped and a new one is loaded at once, so each
                // InterstitialAd instance is shown at most once. Unlike the startup request in
                // onCreate, this refill request passes the is_designed_for_families extra through
                // the AdMob adapter.
                interstitial.show();
                interstitial = new InterstitialAd(me);
                interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                Bundle extras = new Bundle();
                extras.putBoolean("is_designed_for_families", true);
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial.loadAd(adRequest);
                Log.d("Admob from java", "ShowInterstitial2");
            }
        });
    }

    /**
     * Shows a one-button notice on the UI thread. The button only logs, and pressing it closes the
     * dialog.
     */
    private void ShowNoVideoDialogue(final String title, final String msg, final String buttonname) {

        me.runOnUiThread(new Runnable() {
            @SuppressLint("InlinedApi")
            @Override
            public void run() {
                Log.d("Chartboost", "ShowNoVideoDialogue ***********");


                AlertDialog.Builder builder = new AlertDialog.Builder(me, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle(title);
                builder.setMessage(msg);
                // A non-cancelable dialog is not dismissed by back or by a touch outside it, so
                // only the button closes it.
                builder.setCancelable(false);
                builder.setPositiveButton(buttonname, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Log.d("alert dialogue", "closed dialogue");

                    }

                });
                builder.show();
            }
        });
    }




    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // The banner is null only if onCreate has not built it. Passing resume and pause on lets
        // the AdView pause and resume its work along with the activity.
        if (bannerview != null) {
            bannerview.resume();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        Log.d("onBackPressed", "onBackPressed ***********");

        super.onBackPressed();

    }

    @Override
    protected void onPause() {

        super.onPause();

        if (bannerview != null) {
            bannerview.pause();

        }
    }

    /**
     * Decodes the image at path, writes it again as JPEG at quality 85 into DCIM/Panda Doctor, and
     * asks the media scanner to index it. Failures are logged and swallowed, so the caller gets no
     * signal.
     */
    public static void addImageToGallery(String path) {
        if (me != null) {
            Calendar c = Calendar.getInstance();
            int seconds = c.get(Calendar.SECOND);
            int minutes = c.get(Calendar.MINUTE);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH starts at zero, so March comes back as 2 and becomes 3 here.
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);


            // The name is the save time to the second, as yyyyMMddHHmmss with a 24-hour hour, so
            // each saved second keeps its own file.
            String filename = String.format(Locale.US, "%d%02d%02d%02d%02d%02d", year, month, day, hour, minutes, seconds);

            filename = filename + ".jpg";
            File galleryFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).toString()
                    + "/Panda Doctor/");
            File destinationFile = new File(galleryFolder, filename);


            OutputStream fOut = null;
            try {
                // The result of mkdirs is not checked. If the folder is missing, the
                // FileOutputStream below throws FileNotFoundException, an IOException that is
                // caught below.
                galleryFolder.mkdirs();

                // The output file is opened before decoding, so a failed decode leaves an empty
                // file behind, and the catch removes it.
                fOut = new FileOutputStream(destinationFile);

                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // A path that holds no image gives null; it fails like a write, below.
                if (bitmap == null) {
                    throw new IOException("Cannot decode " + path);
                }
                // The quality must be in 0–100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
                fOut.flush();
                fOut.close();

                String[] fileToScan = new String[]{destinationFile.toString()};

                // Let the media scanner index the new image
                MediaScannerConnection.scanFile(me.getApplicationContext(),
                        fileToScan, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            } catch (IOException ex) {

                Log.w("ExternalStorage", "Error writing " + destinationFile, ex);
                // Close the stream and drop the partial file.
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException ignored) {
                    }
                    // This runs only when the stream was opened, because only then did this method
                    // create the file.
                    destinationFile.delete();
                }
            }
        }
    }

    /**
     * Returns a float in [0, 1) from a new Random on each call.
     */
    public static float getRandomZerotoOne() {
        Random rand = new Random();
        return rand.nextFloat();
    }

    public static void ShowRatingDialogue(final String title, final String msg, final String yes, final String no) {

        // Both gates are checked on the caller's thread before any UI work is posted. Once "rated"
        // is stored the prompt never shows again, and the cooldown flag blocks it for two minutes
        // after each showing.
        SharedPreferences save = me.getSharedPreferences("ratinginfo", Cocos2dxActivity.MODE_PRIVATE);

        if (save.getBoolean("rated", false) == true) {
            return;
        }

        if (showratingdialogue == false) {
            return;
        }


        me.runOnUiThread(new Runnable() {
            @SuppressLint("InlinedApi")
            @Override
            public void run() {
                Log.d("rate dialogue", "showing rating dialogue.............");


                // The cooldown starts when the dialog is shown, whatever the user later chooses.
                showratingdialogue = false;
                EnableRatingDialgue();

                AlertDialog.Builder builder = new AlertDialog.Builder(me, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle(title);
                builder.setMessage(msg);
                builder.setCancelable(false);
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Only this button stores "rated", and commit writes it synchronously.
                        // Choosing the other button leaves the prompt free to return after the
                        // cooldown.
                        final String my_package_name = getContext().getPackageName();
                        Cocos2dxActivity.openURL("https://play.google.com/store/apps/details?id=" + my_package_name);
                        SharedPreferences save = me.getSharedPreferences("ratinginfo", Cocos2dxActivity.MODE_PRIVATE);
                        SharedPreferences.Editor ed_save = save.edit();
                        ed_save.putBoolean("rated", true);
                        ed_save.commit();
                    }

                });
                // An empty listener still gives the button a dismiss action: the dialog closes and
                // nothing is stored.
                builder.setNeutralButton(no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }

                });

                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog,
                                         int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Log.d("alert dialogue", "key back ...............");

                        }
                        // Returning true consumes every key, back included. Together with
                        // setCancelable(false), this means the dialog closes only through its two
                        // buttons.
                        return true;
                    }
                });

                builder.show();
            }
        });


    }

}
