package com.calrilio;

import android.content.Context;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One row of the Splash list: a date heading, or a stored record with its address and its
 * position in millionths of a degree.
 */
public class ItemBO
{
	private boolean mIsHeading = false;
	private Date mDate = null;
	private String mStdTime = null;
	private String mAddress = null;
	private String mLatitude = null;
	private String mLongitude = null;

	/**
	 * The history, newest first, with a heading before the records of each date.
	 */
	public static ArrayList getItems(Context context)
	{
		ArrayList<ItemBO> items = new ArrayList<ItemBO>();
		LocalLatLonSettings.FetchLocationDetails(context);
		String curDate = null;
		for(int i = LocalLatLonSettings.GetNumItems() - 1; i >= 0; i--)
		{
			String[] record = LocalLatLonSettings.GetInfoAtIndex(i).split(",");
			if(!MapViewDemoOld.isSameDateString(curDate, record[0]))
			{
				curDate = record[0];
				ItemBO heading = new ItemBO();
				heading.mIsHeading = true;
				heading.mAddress = ConvertToString(curDate);
				heading.mDate = new Date(LocalLatLonSettings.ParseTime(curDate).getTime());
				items.add(heading);
			}
			ItemBO item = new ItemBO();
			item.mStdTime = record[0];
			item.mAddress = LocalLatLonSettings.GetAddressAtIndex(i);
			item.mLatitude = Integer.toString((int) (Double.parseDouble(record[1]) * 1.0E6));
			item.mLongitude = Integer.toString((int) (Double.parseDouble(record[2]) * 1.0E6));
			items.add(item);
		}
		return items;
	}

	/**
	 * The time of day of a stored time, "21:05" or "9:05 PM" as CellTrackerActivity.s24HrTimeFormat
	 * says; with timeOnly false the date follows, e.g. "21:05 16-Dec-2026".
	 */
	public static String ConvertToShortTime(String time, boolean timeOnly)
	{
		String pattern = CellTrackerActivity.s24HrTimeFormat ? "HH:mm" : "h:mm a";
		String shortTime = new SimpleDateFormat(pattern, Locale.US).format(LocalLatLonSettings.ParseTime(time));
		return timeOnly ? shortTime : (shortTime + " " + ConvertToString(time));
	}

	/**
	 * The date of a stored time as utils.sendMail writes it, e.g. "16-Dec-2026".
	 */
	public static String ConvertToString(String time)
	{
		return new SimpleDateFormat("d-MMM-yyyy", Locale.US).format(LocalLatLonSettings.ParseTime(time));
	}

	public boolean IsHeading()
	{
		return mIsHeading;
	}

	public Date GetDate()
	{
		return mDate;
	}

	public String GetTime()
	{
		return ConvertToShortTime(mStdTime, true);
	}

	public String GetStdTime()
	{
		return mStdTime;
	}

	public String GetAddress()
	{
		return mAddress;
	}

	public String GetLatitude()
	{
		return mLatitude;
	}

	public String GetLongitude()
	{
		return mLongitude;
	}
}
