// Stand-in for the ad SDK's InterstitialAd (the ad service is not part of this project).
// No ad ever loads: isLoaded() stays false, show() shows nothing and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here; the SDK's isLoaded turns true once an ad has loaded.
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
