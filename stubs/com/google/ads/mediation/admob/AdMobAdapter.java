// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven Central does not serve.
// Names AdMob's own network when a request carries extras for it.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
