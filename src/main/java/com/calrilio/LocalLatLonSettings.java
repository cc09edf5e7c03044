package com.calrilio;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stored location history, oldest record first. Each record is "time,lat,lon,accuracy" with
 * an address beside it that stays empty until it is looked up. The getters read what the last
 * load or change left in memory.
 */
public class LocalLatLonSettings
{
	private static final String PREFS = "shriek_cell_tracker_history.db";
	private static ArrayList<String> mRecords = new ArrayList<String>();
	private static ArrayList<String> mAddresses = new ArrayList<String>();

	public static void FetchLocationDetails(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		mRecords = Load(prefs.getString("srecords", "[]"));
		mAddresses = Load(prefs.getString("saddresses", "[]"));
	}

	public static int GetNumItems()
	{
		return mRecords.size();
	}

	public static String GetInfoAtIndex(int index)
	{
		return mRecords.get(index);
	}

	public static String GetAddressAtIndex(int index)
	{
		return mAddresses.get(index);
	}

	/**
	 * Adds the ';'-joined records, then drops the oldest while there are more than MAX_HISTORY or
	 * the oldest is more than MAX_DAYS_IN_HISTORY days old.
	 */
	public static void AppendLocationDetails(String timeLatLon, Context context)
	{
		FetchLocationDetails(context);
		for(String record : timeLatLon.split(";"))
		{
			if(record.length() >= 2)
			{
				mRecords.add(record);
				mAddresses.add("");
			}
		}
		long oldest = System.currentTimeMillis() - (Constants.MAX_DAYS_IN_HISTORY * 24L * 60 * 60 * 1000);
		while((mRecords.size() > Constants.MAX_HISTORY)
			|| ((mRecords.size() > 0) && (ParseTime(mRecords.get(0).split(",")[0]).getTime() < oldest)))
		{
			mRecords.remove(0);
			mAddresses.remove(0);
		}
		Save(context);
	}

	/**
	 * Puts the record in place of the newest one and clears its address, so that it is looked up
	 * again.
	 */
	public static void ReplaceLastLocationDetails(String timeLatLon, Context context)
	{
		FetchLocationDetails(context);
		if(mRecords.size() == 0)
		{
			mRecords.add(timeLatLon);
			mAddresses.add("");
		}
		else
		{
			mRecords.set(mRecords.size() - 1, timeLatLon);
			mAddresses.set(mAddresses.size() - 1, "");
		}
		Save(context);
	}

	public static void ClearData(Context context)
	{
		mRecords = new ArrayList<String>();
		mAddresses = new ArrayList<String>();
		Save(context);
	}

	public static int GetNumItemsOnDate(long millis, Context context)
	{
		FetchLocationDetails(context);
		Date date = new Date(millis);
		int count = 0;
		for(String record : mRecords)
		{
			if(MapViewDemoOld.isSameDate(date, record.split(",")[0]))
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Looks up at most ADDRESS_UPDATE_LIMIT missing addresses with the Geocoder. A failed look-up
	 * leaves the address empty.
	 */
	public static void AddAddressIfMissing(Context context)
	{
		FetchLocationDetails(context);
		Geocoder geocoder = new Geocoder(context);
		int lookups = 0;
		for(int i = 0; (i < mRecords.size()) && (lookups < Constants.ADDRESS_UPDATE_LIMIT); i++)
		{
			if(mAddresses.get(i).length() > 0)
			{
				continue;
			}
			lookups++;
			String[] items = mRecords.get(i).split(",");
			try
			{
				List<Address> found = geocoder.getFromLocation(Double.parseDouble(items[1]), Double.parseDouble(items[2]), 1);
				if((found != null) && (found.size() > 0))
				{
					String address = found.get(0).getAddressLine(0);
					for(int line = 1; line <= found.get(0).getMaxAddressLineIndex(); line++)
					{
						address += ", " + found.get(0).getAddressLine(line);
					}
					mAddresses.set(i, address);
				}
			}
			catch(Exception e) {}
		}
		Save(context);
	}

	/**
	 * Reads a stored time, where "kk" is the hour from 1 to 24 as GatherData writes it; hour 24 is
	 * midnight at the start of that date. A time that cannot be read gives the epoch.
	 */
	static Date ParseTime(String time)
	{
		try
		{
			return new SimpleDateFormat("dd-MM-yy-kk:mm:ss", Locale.US).parse(time);
		}
		catch(ParseException e)
		{
			return new Date(0);
		}
	}

	private static ArrayList<String> Load(String json)
	{
		ArrayList<String> list = new ArrayList<String>();
		try
		{
			JSONArray array = new JSONArray(json);
			for(int i = 0; i < array.length(); i++)
			{
				list.add(array.getString(i));
			}
		}
		catch(JSONException e) {}
		return list;
	}

	private static void Save(Context context)
	{
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
			.putString("srecords", new JSONArray(mRecords).toString())
			.putString("saddresses", new JSONArray(mAddresses).toString())
			.commit();
	}
}
