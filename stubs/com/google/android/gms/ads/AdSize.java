// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven Central does not serve.
package com.google.android.gms.ads;

public final class AdSize {

    /** A banner as wide as the screen, its height chosen by the screen's size. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
