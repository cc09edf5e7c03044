/*
 * Static helpers shared by the app's screens. They attach and load a banner ad, build and launch
 * share-by-email intents, format one location as an HTML line with a map link, read the current
 * time as text, and post a notification. No state is kept between calls. sendMail passes its
 * content through Html.fromHtml, so strings such as those MakeHTMLString builds show up as
 * formatted text with a working link.
 */
package com.calrilio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.Date;

class utils
{

	/**
	 * Needs R.id.adView in the activity's current layout, so it must run after setContentView, as
	 * Splash.onCreate does.
	 */
	public static void AddAdView(Activity activity)
	{
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) activity.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.setAdListener(new GoogleAdListener(activity.getApplicationContext(), adView));
		adView.loadAd(adRequest);

	}

	/**
	 * Variant for an inflated view that is not the activity's content view; the activity only
	 * supplies the application context for the listener.
	 */
	public static void AddAdView(View view, Activity activity)
	{
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.setAdListener(new GoogleAdListener(activity.getApplicationContext(), adView));
		adView.loadAd(adRequest);

	}

	/**
	 * A negative date leaves the date out of the subject. Otherwise, for example, date 5 and month
	 * 3 give "5-Mar-" followed by the year; a month outside 1 to 12 leaves just "5--" and the
	 * year.
	 */
	public static void sendMail(Context context, String content, int date, int month, int year)
	{

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");

		if (date >= 0)
		{
			String dateIs = date + "-";
			// month is 1-based here
			switch (month)
			{
				case 1:
					dateIs += "Jan";
					break;
				case 2:
					dateIs += "Feb";
					break;
				case 3:
					dateIs += "Mar";
					break;
				case 4:
					dateIs += "Apr";
					break;
				case 5:
					dateIs += "May";
					break;
				case 6:
					dateIs += "Jun";
					break;
				case 7:
					dateIs += "Jul";
					break;
				case 8:
					dateIs += "Aug";
					break;
				case 9:
					dateIs += "Sep";
					break;
				case 10:
					dateIs += "Oct";
					break;
				case 11:
					dateIs += "Nov";
					break;
				case 12:
					dateIs += "Dec";
					break;
			}
			dateIs += "-" + year;

			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Cell Location History for " + dateIs);
		}
		else
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Cell Location History");

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(content));

		context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	public static void sendMailTellAFriend(Context context)
	{

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");

		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get this Android app");
		emailIntent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				Html.fromHtml("Hi, Check out this Android app in which you can blow through the mic and "
						+ "use your mobile as a flute. To download go to Adobe Market and "
						+ "search for com.fluteapp"));
		context.startActivity(Intent.createChooser(emailIntent, "Email:"));
	}

	public static String MakeHTMLString(String time, String address, String latitude, String longitude)
	{

		String addr = ItemBO.ConvertToShortTime(time, false);

		// Addresses of 2 characters or fewer are omitted, the same length-under-3 rule that
		// Splash's list rows use.
		if (address != null && address.length() > 2)
			addr += " : " + address;

		// Latitude and longitude go into the link's query string exactly as passed, with no
		// encoding.
		addr += " : <a href=" + '"' + "http://www.location-viewer.example/cgi-bin/sl.cgi?lat=" + latitude + "&lon="
				+ longitude + '"' + '>' + "Show Location" + "</a>";

		return addr;
	}

	// This gets the time
	public static String getTime()
	{
		String retVal = null;

		long dtMili = System.currentTimeMillis();

		// new Date(dtMili).getTime() gives dtMili back, so the text is simply the current time in
		// this pattern.
		CharSequence date_time = DateFormat.format("dd-MM-yy-kk:mm:ss", new Date(dtMili).getTime());

		if (date_time != null)
			retVal = date_time.toString();
		return retVal;
	}

	public static void generateNotification(Context context, String message)
	{
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);

		String title = context.getString(R.string.app_name);
		Intent notificationIntent = new Intent(context, CellTrackerActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		notificationIntent.putExtra("origin", "1");

		// Request code 0 and no flags; a later call with an equal intent gets the existing
		// PendingIntent back.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 0 means each new notification replaces the previous one instead of adding
		// another.
		notificationManager.notify(0, notification);

	}// generateNotification()

}
