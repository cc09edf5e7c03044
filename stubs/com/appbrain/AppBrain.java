// Stand-in for the AppBrain ad SDK, which no registry serves here. It shows nothing.
package com.appbrain;

import android.content.Context;

public class AppBrain {

    private static final Ads ADS = new Ads();

    public static void init(Context context) {
    }

    public static void initApp(Context context) {
    }

    public static Ads getAds() {
        return ADS;
    }

    public static class Ads {
        /** Shows no interstitial, and says so. */
        public boolean showInterstitial(Context context) {
            return false;
        }
    }
}
