// Stand-in for the ad SDK's AdRequest (the ad service is not part of this project).
// A request carries nothing: the stand-in InterstitialAd loads no ad for it.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
