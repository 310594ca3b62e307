// Stand-in for Google Mobile Ads (no ad network here): the members the app calls, and no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
