package com.calrilio;

import android.content.Context;

/**
 * Receives the fixes of a fetch that CellTrackerService started.
 */
public class LocationInfo
{
	/**
	 * A fix within ACCURACY_LIMIT metres is gathered and ends the fetch; a worse one is passed over
	 * and the fetch goes on. The context is the CellTrackerService that started the fetch.
	 */
	public static void LocationUpdateCallBack(int type, Context context, double latitude, double longitude, float accuracy)
	{
		if(accuracy > Constants.ACCURACY_LIMIT)
		{
			return;
		}
		GatherData.GatherDataAndUpload(context, false, latitude, longitude, accuracy, new Settings(), type);
		((CellTrackerService) context).StopFetch();
	}
}
