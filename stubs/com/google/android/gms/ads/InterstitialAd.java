// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven Central does not serve.
// No ad network: a loadAd writes its AdMob extras to the log and is taken as loaded, and show writes to the log what a
// screen would have shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

public final class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.d(TAG, "interstitial " + adUnitId + " loading, AdMob extras: " + request.getNetworkExtrasBundle(AdMobAdapter.class));
        loaded = true;
    }

    public void show() {
        if (loaded) {
            // An interstitial is shown once; the next one needs a load of its own.
            loaded = false;
            Log.d(TAG, "interstitial " + adUnitId + " shown");
        } else {
            Log.d(TAG, "interstitial " + adUnitId + " not loaded yet");
        }
    }
}
