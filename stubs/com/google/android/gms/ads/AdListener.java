// Stand-in for the Google Mobile Ads listener, which no registry serves here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
