/*
 * Lets the user pick a date from the stored location history and send that history as an HTML
 * e-mail. Each resume reloads the entries through LocalLatLonSettings and rebuilds the spinner:
 * "All" first, then one row per distinct date, newest first. The spinner's listener turns the
 * choice into mIsHeading and mDate. When the export button is pressed, buttonClick uses those to
 * filter entries, builds one HTML line per entry and hands the message, with the chosen day, month
 * and year, to utils.sendMail. The help menu shows a dialog with an e-mail option.
 */
package com.calrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Calendar;
import java.util.Date;

public class ExportActivity extends Activity 
{
	/**
	 * Spinner labels, matched index by index with array_spinner_time; both are rebuilt on every
	 * resume.
	 */
	private String[] array_spinner;
	/**
	 * The raw timestamp behind each label; index 0 holds "All".
	 */
	private String[] array_spinner_time;
	/**
	 * True only while a specific date row is selected; buttonClick then skips entries from other
	 * dates.
	 */
	boolean mIsHeading = false;
	Date mDate = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_layout);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The list is rebuilt on resume rather than in onCreate, so entries stored while the
		// activity was paused still appear.
		SetDatesInSpinner();
	}
	
	private void SetDatesInSpinner()
	{
		Spinner s = (Spinner) findViewById(R.id.period);
		// Fixed at 30 slots: "All" plus up to 29 dates.
		String[] array_spinner_local = new String[30];
		String[] array_spinner_time_local = new String[30];

		for(int i = 0; i < 30; i++)
		{
			array_spinner_local[i] = null;
			array_spinner_time_local[i] = null;
		}
		int i = 0;
		int numItems = 0;
		
		LocalLatLonSettings.FetchLocationDetails(this);
		
		String curDate = null;
		array_spinner_local[0] = "All";
		array_spinner_time_local[0] = "All";
		i++;
		numItems = LocalLatLonSettings.GetNumItems();
		if(0 == numItems)
		{
		    // no location details or data stored
		}
		else
		{
		    // Walks from the last stored entry to the first, so the newest dates come first.
		    for(int lv = numItems-1; lv >= 0; lv--)
		    {
			String tempStr = LocalLatLonSettings.GetInfoAtIndex(lv);
			String time = null;

			if(null == tempStr)
			{
				continue;
			}
			
			String array[] = tempStr.split(",");
			// Only entries with one to four comma fields take a timestamp from field 0; entries
			// with more fields leave time null.
			switch(array.length)
			{
			case 1:
			case 2:
			case 3:
			case 4:
				// check with earlier time stamp
				if(null != array[0])
				{
					time = array[0];
				}
				break;
			default:
				break;
			}

			boolean skipTime = false;
			if(null != curDate)
			{
				// An entry is dropped when its date matches the date added last, so each run of
				// same-date entries gives a single row.
				if(true == MapViewDemoOld.isSameDateString(curDate, time))
				{
					skipTime = true;
				}
			}
	
			if(true == skipTime)
			{
				continue;
			}
			else
			{
				curDate = time;
			}
			
			// entries are read from latest to oldest, one per date
			array_spinner_local[i] = ItemBO.ConvertToString(curDate);
			array_spinner_time_local[i] = curDate;
			i++;

			// Stops once all 30 slots are filled, keeping only the most recent dates.
			if( i >= 30)
			{
				// as we have space only for last 30 entries
				break;
			}
		    }
		}
		// Trims the arrays to the filled count so the adapter shows no empty rows; with no entries
		// only "All" remains.
		array_spinner = new String[i];
		array_spinner_time = new String[i];
		for(int j=0; j < i; j++)
		{
			array_spinner[j] = array_spinner_local[j];
			array_spinner_time[j] = array_spinner_time_local[j];
		}

	    ArrayAdapter adapter = new ArrayAdapter(this, 
	    		android.R.layout.simple_spinner_item, array_spinner);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    s.setAdapter(adapter);
	    s.setSelection(0);
		
	    s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        public void onItemSelected(AdapterView<?> parent,
				View view, int pos, long id) {
	            // An ArrayAdapter's item ids equal positions, so id 0 is the "All" row and any
	            // other id indexes array_spinner_time directly.
	            if(id == 0)
	            {
	            	mIsHeading = false;
	            	mDate = null;
	            }
	            else
	            {
	            	mIsHeading = true;
	            	// A stamp of the form dd-MM-yy-kk:mm:ss splits into day, month, two-digit year
	            	// and time. "20" is put in front of the year, and the Date is built from a
	            	// month/day/year string.
	            	String strDate[] = array_spinner_time[(int)id].split("-");
	            	String year = "20" + strDate[2];
	            	String month = strDate[1];
	            	String day = strDate[0];
	            	mDate = new Date(month+"/"+day+"/"+year);
	            }
	        }
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			} 
	    });

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuItem help = menu.add(1, R.id.help, 0, "Help");
		help.setIcon(android.R.drawable.ic_menu_help);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Group 1 holds the help item added in onCreateOptionsMenu.
		menu.setGroupVisible(1, true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    boolean result = true;
	       switch (item.getItemId()) 
	       {
	       case R.id.help:
	               AlertDialog.Builder diag = new AlertDialog.Builder(this)
				.setTitle("Help!")
				.setMessage("The 'Cell Tracker' app tracks the location the cell has visited. The app fetches locaton info every half an hour. The app works even when the GPS is switched off and hence the impact on battery is minimal. The location visited are displayed on Google Map inside the app itself. No information is sent from the app to anywhere outside the app and hence the information is safe.\n\nIf you have any issues or grieviences about the app please drop us a mail at help@app-support.example. We will be happy to hear from you!\n\nThank you!\n")
				.setNeutralButton("OK", new DialogInterface.OnClickListener() 
				{		
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				}
				)
				.setPositiveButton("E-Mail", new DialogInterface.OnClickListener() 
				{		
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.setType("plain/text");
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "help@app-support.example" });
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cell Tracker Help!!");
						ExportActivity.this.startActivity(Intent.createChooser(
								emailIntent, "Send mail..."));
					}
				}
				);
				diag.show();
				break;
	       default:
	           result = false;
	           break;
	       }
	       return result;
	   }

	public void buttonClick(View v)
	{
		// Acts only on the view tagged "export_button"; any other view routed here does nothing.
		if(v.getTag().equals("export_button"))
		{
			String message = "This location history was sent from <a href=\"https://play.google.com/store/apps/details?id=com.calrilio\">Cell Tracker</a> Android application";
			
			message += "<br><br>";
			message += "<p><style=\"font-weight:bold;\">Time Date</span> : Address : Location in Map <br> <br></p>";

			LocalLatLonSettings.FetchLocationDetails(this);
			float f = 0;
			Double lat = 0.0;
			Double lon = 0.0;
			int numItems = LocalLatLonSettings.GetNumItems();
			// Unlike the spinner, this loop goes from oldest to newest entry. Each entry starts
			// from lat and lon of 0.0, so a missing field never carries over the previous entry's
			// value.
			for(int lv = 0; lv < numItems; lv++)
			{
				//setting default values to make sure that we do not send wrong data
				lat = 0.0;
				lon = 0.0;
				String time = null;

				String tempStr = LocalLatLonSettings.GetInfoAtIndex(lv);
				if(null == tempStr)
				{
					continue;
				}
				
				String array[] = tempStr.split(",");
				switch(array.length)
				{
				// The cases fall through on purpose: four fields parse accuracy, longitude,
				// latitude and time, three fields skip accuracy, and so on down to time alone.
				case 4:
					if(null != array[3])
					{
						f = (float)Double.parseDouble(array[3]);		    	
					}
				case 3:
					if(null != array[2])
					{
						lon = Double.parseDouble(array[2]);
					}
				case 2:
					if(null != array[1])
					{
						lat = Double.parseDouble(array[1]);
					}
				case 1:
					// check with earlier time stamp
					if(null != array[0])
					{
						time = array[0];
					}
					break;
				default:
					break;
				}
				// With a date selected, only entries on that date are added to the message.
				if((true == mIsHeading) && (false == MapViewDemoOld.isSameDate(mDate, time)))
				{
					// skip this entry as we are only concentrating one particular
					// date
					continue;
				}

				final String address = LocalLatLonSettings.GetAddressAtIndex(lv);
				message += utils.MakeHTMLString(time, address, lat+"", lon+"");
				message += "<br>";
			}
			// mDate is null while the "All" row is selected, and then -1 is sent for day, month
			// and year.
			if(null == mDate)
			{
				utils.sendMail(this, message, -1, -1, -1);
			}
			else
			{
				Calendar cal = Calendar.getInstance();
				cal.setTime(mDate);
				int dd = cal.get(Calendar.DATE);
				// Calendar months count from 0, so 1 is added to send 1 to 12.
				int mm = cal.get(Calendar.MONTH)+1;
				int yy = cal.get(Calendar.YEAR);
				utils.sendMail(this, message, dd, mm, yy);
			}
			return;
		}
	}
}
