// Stand-in for the ad SDK's AdListener (the ad service is not part of this project).
// The stand-in InterstitialAd never loads an ad, so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
