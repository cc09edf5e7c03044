// Stand-in for the old Google Maps add-on's MapView, which no registry serves here. It shows
// no tiles: it holds its overlays and draws them when it draws, on a flat projection around
// the centre its controller keeps.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final MapController mController = new MapController();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFC8E6C9);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public MapController getController() {
        return mController;
    }

    public int getZoomLevel() {
        return mController.mZoom;
    }

    public GeoPoint getMapCenter() {
        return mController.mCenter;
    }

    /** 256 pixels span the world's 360 degrees at zoom 0, twice as many at each level. */
    public Projection getProjection() {
        final double pixelsPerE6 = 256.0 * Math.pow(2, mController.mZoom) / 360e6;
        return new Projection() {
            public Point toPixels(GeoPoint in, Point out) {
                if (out == null) {
                    out = new Point();
                }
                out.x = getWidth() / 2 + (int) ((in.getLongitudeE6() - mController.mCenter.getLongitudeE6()) * pixelsPerE6);
                out.y = getHeight() / 2 - (int) ((in.getLatitudeE6() - mController.mCenter.getLatitudeE6()) * pixelsPerE6);
                return out;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : mOverlays) {
            overlay.draw(canvas, this, false);
        }
    }
}
