/*
 * Gets location fixes from Google Play services' fused location provider and passes each one to
 * LocationInfo.LocationUpdateCallBack. FetchLocationInfo builds a client and starts connecting;
 * the connection completes later in onConnected, which requests high-accuracy updates. Each fix
 * arrives in onLocationChanged with the stored context. CloseConnection disconnects the client, so
 * FetchLocationInfo must run before it.
 */
package com.calrilio;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class FusedLocationInfo implements GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener, LocationListener
{
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	private Context mContext = null;
	
	FusedLocationInfo(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Returns true once connect has been started; it does not say whether the connection succeeds,
	 * which is reported later to onConnected or onConnectionFailed.
	 */
	public boolean FetchLocationInfo()
	{
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
        	.addApi(LocationServices.API)
        	.addConnectionCallbacks(this)
        	.addOnConnectionFailedListener(this)
        	.build();
		boolean result = true;
		if(null != mGoogleApiClient)
		{
			mGoogleApiClient.connect();
		}
		else
		{
			result = false;
		}
		return result;
	}
	
	public void CloseConnection()
	{
		// Disconnecting the client invalidates it.
		mGoogleApiClient.disconnect();
		mLocationRequest = null;
	}
	
	@Override
	public void onConnected(Bundle bundle) 
	{
		mLocationRequest = LocationRequest.create()
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
					.setInterval(1 * 1000);
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
		mLocationRequest, this);
	}

	@Override
	public void onConnectionSuspended(int i) 
	{
		Log.i("Location", "GoogleApiClient connection has been suspend");
		return;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) 
	{
		Log.i("Location", "GoogleApiClient connection has failed");
	}

	@Override
	public void onLocationChanged(Location location) 
	{
		// Latitude and longitude are in degrees, and getAccuracy gives a radius in meters.
		LocationInfo.LocationUpdateCallBack(1, mContext,
			location.getLatitude(),location.getLongitude(), location.getAccuracy());
	}

}
