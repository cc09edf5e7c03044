package com.calrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The prompt the old map screen shows on Back, like the main screen's exit dialog.
 */
public class AppRater
{
	public static void show_other_apps(final Context context, final Activity activity)
	{
		new AlertDialog.Builder(context)
		.setTitle("Cell Tracker")
		.setMessage("Find our other apps on our website!")
		.setPositiveButton("Visit our Website!", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cell-tracker.example/apps.html")));
				dialog.dismiss();
				activity.finish();
			}
		})
		.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
				activity.finish();
			}
		})
		// Cancelling by Back or an outside tap only closes the dialog.
		.setCancelable(true)
		.show();
	}
}
