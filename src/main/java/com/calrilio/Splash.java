/*
 * Shows the stored location history as a list and sends the user on to the map, help, clear-data
 * and export screens. onCreate loads the items from ItemBO. When there are items, the inner
 * ListAdapter binds them to the list. When there are none, it either asks the user to turn on
 * location sources or starts the tracker service on a background thread. Each row is a heading row
 * or a location row, and a tap opens MapViewDemoOld below Honeycomb or MapViewDemo above it, with
 * the item's fields as extras. The options menu reads mListItem to decide whether Export is shown.
 */
package com.calrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.ArrayList;

public class Splash extends Activity implements View.OnClickListener
{
	/**
	 * Holds this activity so anonymous listeners and the tracker thread can pass it on as a
	 * Context; it is set at the start of onCreate.
	 */
	private Context mContext = null;

	/**
	 * Items from ItemBO.getItems. A size of zero selects the empty-state path in onCreate and
	 * hides the Export menu group.
	 */
	private ArrayList mListItem;
	private ListView listview;

	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it; show() returns the
	 * dialog before any button can be pressed.
	 */
	AlertDialog mADSettings = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mContext = this;

		// Must come before AddAdView and findViewById, since both look up views inside this
		// layout.
		setContentView(R.layout.list_view);
		
		utils.AddAdView(this);


		listview = (ListView) findViewById(R.id.list_view);
		mListItem = ItemBO.getItems(this);

		if (mListItem.size() == 0)
		{
			// The dialog appears only when there are no items and the location check fails; both
			// of its buttons call finish(), so the user leaves this screen either way.
			if (!MapViewDemoOld.isLocationSettingsEnabled(this))
			{

				mADSettings = new AlertDialog.Builder(Splash.this)
						.setTitle("Change Location settings?")
						.setMessage("\nLocation info could not be fectched. Please enable Settings->Location>'Use Wireless Networks' for this app to read location info of the device.\n")
						.setPositiveButton("Go to Settings", 
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								mADSettings.dismiss();
								// Opens the system location-source settings. finish() then closes
								// this screen, so the items are reloaded by onCreate the next time
								// it opens.
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
								finish();
							}

						})
						.setNeutralButton("Not now", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								mADSettings.dismiss();
								finish();
							}

						}).setCancelable(false).show();

			} // if
			else
			{
				// Location sources are on but nothing is stored yet, so the screen stays open and
				// empty while the service starts collecting.
				Toast.makeText(this, "Location details not available yet. View again after a while!", Toast.LENGTH_SHORT).show();
				
				
				// Start the tracker service with a half-hour interval
				Thread thread = new Thread(new Runnable() {

					public void run()
					{
						// GATHER_INTERVAL is 30 minutes. The call runs on a new thread, not the UI
						// thread.
						CellTrackerController.StartCellTrackerService(mContext, Constants.GATHER_INTERVAL,
						0, false);
					}
				});
				thread.start();
			}

		} // if
		else
			listview.setAdapter(new ListAdapter(this, R.id.list_view, mListItem));


		// Callers that pass origin "1" (the value utils.generateNotification sets) also get the
		// map opened at once, stacked above this list, with heading true and the date extra.
		String origin = getIntent().getStringExtra("origin");
		if (origin != null && origin.equalsIgnoreCase("1"))
		{
			// getExtras() cannot be null here because the origin extra was found; the date itself
			// is null if the caller did not supply one.
			Date date = (Date) getIntent().getExtras().get("date");
			Intent myIntent;
			// API 11 is the split between the two map activities; each row click listener below
			// makes the same choice.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				myIntent = new Intent(this, MapViewDemoOld.class);
			else
				myIntent = new Intent(this, MapViewDemo.class);
			
			myIntent.putExtra("heading", true);
			myIntent.putExtra("date", date);
			startActivity(myIntent);
		}

	} // oncreate

	/**
	 * Empty body; row taps are handled by the listeners that ListAdapter.getView attaches.
	 */
	public void onClick(View v)
	{

	}

	/**
	 * Renders each ItemBO with the view_in_map_link layout, which holds both a text block and a
	 * button block; getView shows one and hides the other depending on IsHeading.
	 */
	private class ListAdapter extends ArrayAdapter
	{

		private ArrayList mList;
		private Context mContext;

		/**
		 * textViewResourceId only reaches ArrayAdapter; getView inflates its own layout and never
		 * calls the base implementation.
		 */
		public ListAdapter(Context context, int textViewResourceId, ArrayList list)
		{
			super(context, textViewResourceId, list);

			mList = list;
			mContext = context;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Recycled rows are reused as they are, so each branch resets visibility, background
			// and click listener; otherwise a row would keep the look of the item it last showed.
			View view = convertView;

			try
			{
				final ItemBO listItem = (ItemBO) mList.get(position);

				if (view == null)
				{

					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.view_in_map_link, null);

				}

				// Reset to white first, because a recycled heading row would otherwise keep its
				// dark background. A null item skips both branches, so it is shown as a plain
				// recycled or fresh row.
				view.setBackgroundColor(Color.WHITE);

				// Location row: the button block is hidden, and the text block shows the time and
				// the address.
				if (listItem != null && listItem.IsHeading() == false)
				{
					view.findViewById(R.id.button_view).setVisibility(View.GONE);
					view.findViewById(R.id.text_view).setVisibility(View.VISIBLE);

					TextView textView = (TextView) view.findViewById(R.id.tv_name);
					textView.setText(listItem.GetTime());

					textView = (TextView) view.findViewById(R.id.tv_description);

					String address = listItem.GetAddress();
					// Addresses shorter than 3 characters count as missing. For example, "" with
					// coordinates 12.3 and 45.6 becomes "Latitude, Longitude = 12.3,45.6 (tap to
					// see on map)".
					if (address == null || address.length() < 3)
						address = "Latitude, Longitude = " + listItem.GetLatitude() + "," + listItem.GetLongitude() +  " (tap to see on map)";

					textView.setText(address);
					textView.setTextColor(Color.BLACK);

					// Each bind replaces the row's listener, so the captured listItem matches the
					// current position.
					view.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v)
						{
							Intent myIntent;
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
								myIntent = new Intent(Splash.this, MapViewDemoOld.class);
							else
								myIntent = new Intent(Splash.this, MapViewDemo.class);
							
							// The map receives the raw address, not the coordinate fallback text,
							// plus GetStdTime rather than the displayed GetTime.
							myIntent.putExtra("heading", listItem.IsHeading());
							myIntent.putExtra("address", listItem.GetAddress());
							myIntent.putExtra("time", listItem.GetStdTime());
							myIntent.putExtra("latitude", listItem.GetLatitude());
							myIntent.putExtra("longitude", listItem.GetLongitude());
							startActivity(myIntent);

						}
					});

				}// if
				else if (listItem != null && listItem.IsHeading() == true)
				{
					// Heading row: only the button block is shown, with the heading text in
					// tv_description.
					view.findViewById(R.id.text_view).setVisibility(View.GONE);
					view.findViewById(R.id.button_view).setVisibility(View.VISIBLE);

					// Opaque dark grey in ARGB form; the white text set below contrasts with it.
					view.setBackgroundColor(0xff323236);

					TextView textView = (TextView) view.findViewById(R.id.tv_description);
					textView.setText(listItem.GetAddress());
					textView.setTextColor(Color.WHITE);

					// Tapping the row and tapping view_in_map_button both open the map with the
					// heading flag and the item's date.
					view.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v)
						{
							Intent myIntent;
							
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
								myIntent = new Intent(Splash.this, MapViewDemoOld.class);
							else
								myIntent = new Intent(Splash.this, MapViewDemo.class);

							
							myIntent.putExtra("heading", listItem.IsHeading());
							myIntent.putExtra("date", listItem.GetDate());
							startActivity(myIntent);

						}
					});

					view.findViewById(R.id.view_in_map_button).setOnClickListener(new View.OnClickListener() {

						public void onClick(View v)
						{
							Intent myIntent;
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
								myIntent = new Intent(Splash.this, MapViewDemoOld.class);
							else
								myIntent = new Intent(Splash.this, MapViewDemo.class);
							myIntent.putExtra("heading", listItem.IsHeading());
							myIntent.putExtra("date", listItem.GetDate());
							startActivity(myIntent);
						}
					});

				}// if

			}// try
			catch (Exception e)
			{
				// A failure during binding is only logged; the view, possibly half-bound, is still
				// returned so the list keeps drawing.
				Log.i(ListAdapter.class.toString(), e.getMessage());
			}

			return view;

		}

	}

	/**
	 * Holds whichever of the help or clear dialogs was shown last, so its button listeners can
	 * dismiss it.
	 */
	AlertDialog adExit = null;
	

	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Group 1 holds Help and Clear, and group 2 holds Export; onPrepareOptionsMenu toggles
		// visibility by these group ids.
		menu.add(1, R.id.help, 0, "Help").setIcon(android.R.drawable.ic_menu_help);
		menu.add(1, R.id.clear, 0, "Clear Data").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(2, R.id.export, 0, "Export").setIcon(android.R.drawable.ic_menu_share);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.setGroupVisible(1, true);

		// Export is visible only when items were loaded and the list is not empty.
		if (mListItem != null && mListItem.size() > 0)
			menu.setGroupVisible(2, true);
		else
			menu.setGroupVisible(2, false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{

			case R.id.settings:
			{
				Intent intent = new Intent(this, Preferences_Activity.class);
				startActivity(intent);
			}

			// Returning false leaves the item to the framework's default handling.
			default:
				return false;

			case R.id.help:
				adExit = new AlertDialog.Builder(Splash.this)
						.setTitle("Help!")
						.setMessage(
						"The 'Cell Tracker' app tracks the location the cell has visited. The app fetches locaton info every half an hour. The app works even when"
								+ " the GPS is switched off and hence the impact on battery is minimal. The location visited are displayed on Google Map inside the app itself. No information is sent from the app to anywhere outside the app and hence the information is safe.\n"
								+ "\n"
								+ "If you have any issues or grieviences about the app please drop us a mail at help@celltracker.example. We will be happy to hear from you!\n\n"
								+ "Thank you!\n")
						.setNeutralButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								adExit.dismiss();
							}

						})
						.setPositiveButton("E-Mail", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								adExit.dismiss();

								Intent emailIntent = new Intent(Intent.ACTION_SEND);
								emailIntent.setType("plain/text");

								String[] to = { "help@celltracker.example" };
								emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
								emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cell Tracker Help!!");

								// The chooser lets the user pick which mail app sends the message.
								Splash.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
							}

						}).show();

				break;

			case R.id.clear:
			{
				adExit = new AlertDialog.Builder(Splash.this)
						.setTitle("Clear all location data?")
						.setMessage(
						"If you choose \"clear\", all the location details collected till now by this application"
								+ " will be erased. If you have enabled reading location info, the application will continue to read location info.")
						.setPositiveButton("Clear", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								adExit.dismiss();

								// Data is cleared before finish(), so the screen is not left
								// showing items that no longer exist.
								LocalLatLonSettings.ClearData(mContext);

								finish();
							}

						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								adExit.dismiss();
							}

						}).show();
			}
				break;

			case R.id.export:
				// The count comes from LocalLatLonSettings after a fresh fetch, not from
				// mListItem. With zero items a dialog explains why there is nothing to export;
				// otherwise ExportActivity opens.
				LocalLatLonSettings.FetchLocationDetails(this);

				if (LocalLatLonSettings.GetNumItems() == 0)
				{
					new AlertDialog.Builder(this)
							.setTitle("No data to export!")
							.setMessage(
							"No location info is collected. Check if you have enabled location settings and wait for few hours so that your location info is fetched. ")
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton("OK", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							}).show();

				}// if
				else
				{
					Intent intent = new Intent(this, ExportActivity.class);
					startActivity(intent);
				}
				break;

		}

		// Every handled item returns true to consume the selection.
		return true;
	}

}
