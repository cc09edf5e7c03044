package com.calrilio;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Markers of the old map screen. An item's title is its address and its snippet its time.
 * setLocations gives the points that draw joins in order with a red line. A point left at 0,0
 * is no point and is skipped: the "All" view leaves the slots before its newest 100 records at 0.
 */
public class OverlayDemo extends ItemizedOverlay<OverlayItem>
{
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context mContext = null;
	private int[] mLatitudes = null;
	private int[] mLongitudes = null;
	private int mCount = 0;

	public OverlayDemo(Drawable defaultMarker, Context context)
	{
		super(boundCenterBottom(defaultMarker));
		mContext = context;
	}

	public void addOverlay(OverlayItem overlay)
	{
		mOverlays.add(overlay);
		populate();
	}

	/**
	 * Keeps the first count points, in millionths of a degree.
	 */
	public void setLocations(int[] latitudes, int[] longitudes, int count)
	{
		mLatitudes = latitudes;
		mLongitudes = longitudes;
		mCount = count;
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		return mOverlays.get(i);
	}

	@Override
	public int size()
	{
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index)
	{
		OverlayItem item = mOverlays.get(index);
		new AlertDialog.Builder(mContext)
		.setTitle(item.getTitle())
		.setMessage(item.getSnippet())
		.show();
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		if(mCount > 1)
		{
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(5);
			Path path = new Path();
			for(int i = 0; i < mCount; i++)
			{
				if((mLatitudes[i] == 0) && (mLongitudes[i] == 0))
				{
					continue;
				}
				Point point = mapView.getProjection().toPixels(new GeoPoint(mLatitudes[i], mLongitudes[i]), null);
				if(path.isEmpty())
				{
					path.moveTo(point.x, point.y);
				}
				else
				{
					path.lineTo(point.x, point.y);
				}
			}
			canvas.drawPath(path, paint);
		}
		super.draw(canvas, mapView, shadow);
	}
}
