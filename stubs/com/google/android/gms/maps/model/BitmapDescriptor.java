// Stand-in for the Google Maps v2 marker image, which no registry serves here. It names the
// drawable resource it was made from.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
