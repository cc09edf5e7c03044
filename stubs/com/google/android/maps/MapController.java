// Stand-in for the old Google Maps add-on's MapController, which no registry serves here. It
// keeps the zoom and centre for its MapView.
package com.google.android.maps;

public class MapController {

    int mZoom = 1;
    GeoPoint mCenter = new GeoPoint(0, 0);

    public int setZoom(int zoomLevel) {
        mZoom = zoomLevel;
        return mZoom;
    }

    public void setCenter(GeoPoint point) {
        mCenter = point;
    }
}
