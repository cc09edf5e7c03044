// Stand-in for the Google Maps Android API v2 map, which no registry serves here. It draws
// nothing: it keeps the markers, polylines and camera it is given, so a run can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface CancelableCallback {
        void onFinish();
    }

    private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
    private final List<PolylineOptions> mPolylines = new ArrayList<PolylineOptions>();
    private CameraUpdate mCamera;

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
    }

    public void addPolyline(PolylineOptions options) {
        mPolylines.add(options);
    }

    public void animateCamera(CameraUpdate update) {
        mCamera = update;
    }

    /** The camera moves at once, so the callback is told it finished. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        mCamera = update;
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** There is no traffic layer to show. */
    public void setTrafficEnabled(boolean enabled) {
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }

    public List<PolylineOptions> getPolylines() {
        return mPolylines;
    }

    public CameraUpdate getCamera() {
        return mCamera;
    }
}
