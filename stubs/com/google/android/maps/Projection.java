// Stand-in for the old Google Maps add-on's Projection, which no registry serves here.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {

    Point toPixels(GeoPoint in, Point out);
}
