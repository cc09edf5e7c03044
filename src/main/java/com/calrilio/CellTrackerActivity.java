/*
 * Main screen of the app. On first run it holds everything behind a terms dialog; once the terms
 * are accepted it shows the tracking view and schedules two alarms: a repeating location-gathering
 * alarm and a daily evening notification alarm. The saved enabled flag sets the view's checkbox
 * and decides whether gathering starts. The checkbox reports changes back through mHandler, which
 * saves the flag and restarts the alarm. Back press saves the checkbox state and offers an exit
 * dialog, and the options menu covers help, export and clearing data. When opened from the daily
 * notification with origin "1", it forwards the carried date to Splash.
 */
package com.calrilio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.appbrain.AppBrain;

import java.sql.Date;
import java.util.Calendar;

public class CellTrackerActivity extends Activity  {

	/**
	 * Loaded with Initialize in onCreate and loaded again in onBackPressed before any values are
	 * read or saved.
	 */
	private Settings mSettings = new Settings();
	
	private Context mContext = null;
	private Activity mActivity = null;
	/**
	 * Becomes true only after the main layout is shown, so onPrepareOptionsMenu keeps the Clear
	 * Data and Export group hidden while the terms dialog is open.
	 */
	private boolean mLoggedIn = false;
	private DisplayView mDisplayView = new DisplayView();
	
	/**
	 * Message codes that mHandler acts on; the handler is passed to DisplayView.ProcessDisplay.
	 */
	public static final int MESSAGE_LOCATION_CHECKBOX_ENABLED = 101;
	public static final int MESSAGE_LOCATION_CHECKBOX_DISABLED = 102;
	/**
	 * Static copy of the saved 24-hour format setting, readable without a Settings instance and
	 * refreshed on each onCreate.
	 */
	public static boolean s24HrTimeFormat = false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mContext = this;
		mActivity = this;
		mLoggedIn = false;

		AppBrain.init(this);
		
		mSettings.Initialize(this);
		s24HrTimeFormat = mSettings.is24hrFormat();
		
        // First run: the main view, the gathering alarm and the notification alarm all wait until
        // the user accepts. Declining finishes the activity, and setCancelable(false) means the
        // dialog can only be closed through its buttons.
        if(!mSettings.getRegistered()) {
        	
            adExit = new AlertDialog.Builder(this)
	        .setTitle("Terms of Use for Cell Tracker!")
			.setIcon(R.drawable.icon)
			.setView(LayoutInflater.from(this).inflate(R.layout.terms_of_use, null))
			.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					adExit.dismiss();
					// Saving acceptance before the view is built means later launches take the
					// else branch and never see this dialog again.
					mSettings.setRegistered(true);
		        	mSettings.SaveSettings();
					setContentView(R.layout.main);
		    		utils.AddAdView(mActivity);
		    		DisplayAppBrain();
		    		mDisplayView.ProcessDisplay(mActivity, mSettings.getEnabled(), mHandler);
		    		mLoggedIn = true;
		    		
		    		// Accepting starts gathering whatever the saved enabled flag says, with a 0 ms
		    		// first delay and the boot flag false; the alarm is scheduled on a worker
		    		// thread.
		    		Runnable myRunnable = new Runnable() {
				    	   public void run() {
				    		   CellTrackerController.StartCellTrackerService(CellTrackerActivity.this, mSettings.getGatherFrequency(), 0, false);
				    	   } 
				    	};
				    	
				    	Thread mythread = new Thread(myRunnable);
				    	mythread.start();
				    	SetNotifications(mContext, mSettings);
				}
			})
			.setNeutralButton("Decline",new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					adExit.dismiss();
					finish();
				}
			})
			.setCancelable(false)
			.show();
        }
        else {
        	setContentView(R.layout.main);
    		utils.AddAdView(mActivity);
    		DisplayAppBrain();
    		mDisplayView.ProcessDisplay(mActivity, mSettings.getEnabled(), mHandler);
    		mLoggedIn = true;
    		
    		// Returning users get the gathering alarm only when tracking is enabled, but the
    		// evening notification alarm is set either way.
    		if(mSettings.getEnabled()) {
    			Runnable myRunnable = new Runnable() {
    		    	   public void run() {
    		    		   CellTrackerController.StartCellTrackerService(CellTrackerActivity.this, mSettings.getGatherFrequency(), 0, false);
    		    	   } 
    		    	};
    		    	
    		    	Thread mythread = new Thread(myRunnable);
    		    	mythread.start();
    		}
    		
    		SetNotifications(mContext, mSettings);
        }

		String res;
		// CellTrackerNotifyDayService's notification puts origin "1" together with a java.sql.Date
		// under "date"; both extras are passed on to Splash.
		res = getIntent().getStringExtra("origin");
		if((res != null) && (res.equalsIgnoreCase("1"))) {
			
			// The cast matches the java.sql.Date that the notification service puts in the intent.
			Date date = (Date)getIntent().getExtras().get("date");
			Intent listActivity = new Intent(getBaseContext(), Splash.class);
			listActivity.putExtra("origin", "1");
			listActivity.putExtra("date", date);
			startActivity(listActivity);
		}
	}
	
	/**
	 * Schedules a daily RTC_WAKEUP alarm that starts CellTrackerNotifyDayService at the saved
	 * evening hour and minute. Each call builds the same service intent with request code 0, so it
	 * replaces the earlier alarm instead of adding another; this matters because onCreate,
	 * mHandler and CellTrackerController all call it.
	 */
	public static void SetNotifications(Context context, Settings settings) {
		
		Intent myIntent = new Intent(context, CellTrackerNotifyDayService.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, myIntent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, settings.getEveningHourNotificationTime());
        calendar.set(Calendar.MINUTE, settings.getEveningMinNotificationTime());
        calendar.set(Calendar.SECOND, 0);
        
        // If today's notification time has already passed, start from tomorrow
        if(System.currentTimeMillis() > calendar.getTimeInMillis()) {
        	// Example: with a 20:00 setting and the clock at 21:30, the first alarm moves to 20:00
        	// tomorrow instead of firing at once for a time already past.
        	calendar.setTimeInMillis(calendar.getTimeInMillis() + (24*60*60*1000));
        }
        
        // Repeats every 86,400,000 ms (24*60*60*1000) from that first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (24*60*60*1000), pendingIntent);

	}
	
	@Override
	public void onBackPressed() 
	{
		// Reloads the stored settings, then applies the checkbox state and ad count taken from
		// DisplayView, and saves.
		mSettings.Initialize(this);
		mSettings.setEnabled(DisplayView.GetCheckBoxValue());
		mSettings.setAdCount(DisplayView.GetAdCount(mSettings.getAdCount()));

		mSettings.SaveSettings();
		
		// The all_apps layout, with an ad view added, becomes the body of whichever exit dialog is
		// shown.
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.all_apps, null);
		utils.AddAdView(textEntryView, mActivity);

		// The rate prompt appears only when getURLCallSuccess is true and the app is not yet
		// rated; otherwise the dialog offers the website. Either button finishes the activity.
		// Cancelling only closes the dialog, and since super.onBackPressed is not called, the
		// activity stays open.
		if((mSettings.getURLCallSuccess() == false) || (mSettings.getAppRated() == true))
		{
			adExit = new AlertDialog.Builder(this)
			.setView(textEntryView)
			.setPositiveButton("Visit our Website!", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
	
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cell-tracker.example/apps.html"));
					startActivity(goToMarket);
					adExit.dismiss();
					finish();
				}
			})
			.setNeutralButton("Exit",new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					adExit.dismiss();
					finish();
					
				}
			})
			.setCancelable(true)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					adExit.dismiss();
				}
			})
			.show();
		}
		else
		{
			adExit = new AlertDialog.Builder(this)
			.setView(textEntryView)
			.setPositiveButton("Rate this app!", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calrilio"));
					startActivity(goToMarket);
					// Once this flag is saved, later back presses take the website branch.
					mSettings.setAppRated(true);
					mSettings.SaveSettings();
					
					adExit.dismiss();
					finish();
				}
			})
			.setNeutralButton("Exit",new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					adExit.dismiss();
					finish();
					
				}
			})
			.setCancelable(true)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					adExit.dismiss();
				}
			})
			.show();
		}
    }
	
	
	// -- Menu items
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Group 1 holds Help; group 2 holds Clear Data and Export, which onPrepareOptionsMenu
		// shows once mLoggedIn is set.
		menu.add(1, R.id.help, 0, "Help")
		.setIcon(android.R.drawable.ic_menu_help);
		
		menu.add(2, R.id.clear, 0, "Clear Data")
		.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		
		menu.add(2, R.id.export, 0, "Export")
		.setIcon(android.R.drawable.ic_menu_share);
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		menu.setGroupVisible(1, true);
		if(mLoggedIn) {
			menu.setGroupVisible(2, true);
		}
		return true;
	}

	/**
	 * Shared by the dialogs in this class so their click listeners can dismiss the one currently
	 * shown; each new dialog overwrites it.
	 */
	AlertDialog adExit = null;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case R.id.export:

			// Loads the stored locations first so GetNumItems reflects current data; with zero
			// items an alert is shown instead of opening ExportActivity.
			LocalLatLonSettings.FetchLocationDetails(this);
			if(LocalLatLonSettings.GetNumItems() == 0)
			{
				new AlertDialog.Builder(this)
						.setTitle("No data to export!").setMessage("No location info is collected. Check if you have enabled location " +
								"settings and wait for few hours so that your location info is fetched. ").setIcon(
								android.R.drawable.ic_dialog_alert).setPositiveButton("OK", 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int which) {
										dialog.dismiss();
									}
								}).show();
			}
			else {
				startActivity(new Intent(this, ExportActivity.class));
			}
			break;

		case R.id.help:
			adExit = new AlertDialog.Builder(this)
			.setTitle("Help!")
			.setMessage("The 'Cell Tracker' app tracks the location the cell has visited. " +
					"The app fetches locaton info every half an hour. The app works even when " +
					"the GPS is switched off and hence the impact on battery is minimal. " +
					"The location visited are displayed on Google Map inside the app itself. " +
					"No information is sent from the app to anywhere outside the app and hence " +
					"the information is safe.\n\nIf you have any issues or grieviences about the" +
					" app please drop us a mail at support@cell-tracker.example. We will be happy to " +
					"hear from you!\n\nThank you!\n")
			.setNeutralButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					adExit.dismiss();
				}
			})
			.setPositiveButton("E-Mail", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					adExit.dismiss();
					
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@cell-tracker.example" });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cell Tracker Help!");
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}
			})
            .show();
			
			break;
			
		case R.id.clear:
			adExit = new AlertDialog.Builder(this)
			.setTitle("Clear all location data?")
			.setMessage("If you choose \"clear\", all the location details collected till now " +
					"will be erased. If you have enabled reading location info, the application " +
					"will continue to read location info.")
			.setPositiveButton("Clear", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					adExit.dismiss();
					// Only the stored location data is erased; the enabled flag and the gathering
					// alarm are left as they are, as the dialog text says.
					LocalLatLonSettings.ClearData(mContext);
				}
			})
            .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            	public void onClick(final DialogInterface dialog, final int which) {
    				adExit.dismiss();
            	}
            })
            .show();
			
			break;
			
		case R.id.settings:
			startActivity(new Intent(this, Preferences_Activity.class));
			retVal = false;
			break;
			
		case R.id.about_us:
	    	View about = LayoutInflater.from(this).inflate(R.layout.about_us_view, null);
	    	adExit = new AlertDialog.Builder(this)
	        .setView(about)
		    .setTitle("About Us")
			.setIcon(R.drawable.images)
			.setPositiveButton("Visit Website!", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					adExit.dismiss();
					Intent goToWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cell-tracker.example/apps.html"));
			    	startActivity(goToWebsite);
				}
			})
	        .setNeutralButton("Close", new DialogInterface.OnClickListener() {
	        	public void onClick(final DialogInterface dialog, final int which) {
					adExit.dismiss();
	        		
	        	}
	        })
	        .show();
	    	break;

		default:
			retVal = false;
		}
		
		return retVal;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Waits 200 ms on a background thread, then runs DisplayView.CheckForAdView on the UI thread
	 * through runOnUiThread, because view work has to happen there. If the sleep throws, the
	 * exception is ignored and the check still runs.
	 */
	public void CheckForAdView() {
		
	       new Thread(new Runnable() {
				public void run() {
					
					try {
						Thread.sleep(200);
					} catch(Exception e) {}
					
					((Activity)mContext).runOnUiThread(new Runnable() {
						public void run() {
							mDisplayView.CheckForAdView(mSettings);
						}
					});
				}
			}).start();
	
	}
	
	/**
	 * Called right after setContentView and AddAdView in both onCreate paths.
	 */
	private void DisplayAppBrain() {
		CheckForAdView();
	}
	/**
	 * Has the signature of an XML onClick handler. It matches the view's tag string against fixed
	 * keys and opens the matching link with ACTION_VIEW. An unmatched tag leaves url null and
	 * nothing starts. The tag has to be set, because getTag() is dereferenced directly.
	 */
	public void downloadUrl(View v) {

		String url = null;
		
		if(v.getTag().equals("likeus")) {
			url = "https://social.example/android-apps";
		}
		else if(v.getTag().equals("wmi")) {
			url = "market://details?id=com.send_my_location_next";
		}
		else if(v.getTag().equals("soh")) {
			url = "market://details?id=com.soh";
		}
		else if(v.getTag().equals("cnh")) {
			url = "market://details?id=com.smart_apps_era.calvin_hobbes";
		}
		else if(v.getTag().equals("worldfamous")) {
			url = "market://details?id=com.smart_apps_era.world_famous_quotes";
		}
		else if(v.getTag().equals("tt")) {
			url = "market://details?id=com.apps.thief_tracker";
		}
		else if(v.getTag().equals("hmhd")) {
			url = "market://details?id=com.apps.hindimovieshd";
		}
		else if(v.getTag().equals("omchant")) {
			url = "market://details?id=com.song_om_mantra_adv";
		}
		else if(v.getTag().equals("remotecontrol")) {
			url = "market://details?id=com.trackmyphone_pro";
		}
		else if(v.getTag().equals("antitheft")) {
			url = "market://details?id=com.apps_era.anti_theft_alarm";
		}
		else if(v.getTag().equals("streetlens")) {
			url = "market://details?id=com.trackyapps.street_lens";
		}
		else if(v.getTag().equals("remotecelltracker")) {
			url = "market://details?id=com.apps.rct";
		}
		else if(v.getTag().equals("mobilelocator")) {
			url = "market://details?id=com.mobile_locator_simple";
		}
		else if(v.getTag().equals("scareyourfriends")) {
			url = "market://details?id=com.apps.scare_your_friends";
		}
		else if(v.getTag().equals("foodplacesnearme")) {
			url = "market://details?id=com.trackyapps.food_places_near_me";
		}
		else if(v.getTag().equals("spyvideo")) {
			url = "market://details?id=com.app.spyvideo";
		}
		else if(v.getTag().equals("friendstracker")) {
			url = "market://details?id=com.others_cell_tracker";
		}
		else if(v.getTag().equals("virtualflute")) {
			url = "market://details?id=com.virtual_flute";
		}
		else if(v.getTag().equals("cstracker")) {
			url = "market://details?id=com.local_call_sms_tracker";
		}
		else if(v.getTag().equals("bomberdroid")) {
			url = "market://details?id=com.bomberdroid_gameplay";
		}
		else if(v.getTag().equals("mobiletracker")) {
			url = "market://details?id=com.gcm_celltracker";
		}
		else if(v.getTag().equals("callrecorder")) {
			url = "market://details?id=com.app.call_recorder";
		}
		else if(v.getTag().equals("slapvote")) {
			url = "market://details?id=com.slapvote";
		}
		else if(v.getTag().equals("gcmcallsmstracker")) {
			url = "market://details?id=com.gcm_call_sms_tracker";
		}
		else if(v.getTag().equals("tracking_smartphone")) {
			url = "market://details?id=com.tracking_smartphone";
		}
		else if(v.getTag().equals("rainy_days")) {
			url = "market://details?id=com.shreek.rainy_days";
		}
		else if(v.getTag().equals("electric_screen")) {
			url = "market://details?id=com.shreek.electric_screen";
		}
		else if(v.getTag().equals("women_safety")) {
			url = "market://details?id=com.awesome_apps.women_safety";
		}
		else if(v.getTag().equals("fleet_tracker")) {
			url = "market://details?id=com.tracker_apps.fleet_tracker";
		}
		else if(v.getTag().equals("remote_call_recorder")) {
			url = "market://details?id=com.trackerapps.remotecallrecorder";
		}


    	if(url != null) {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    	startActivity(goToMarket);
    	}
	}
	
    /**
     * Created with the activity on the main thread, so messages are handled there. On enable it
     * saves the flag, shows a toast, restarts gathering on a worker thread with a 100 ms first
     * delay, and reschedules the evening alarm. On disable it only saves the flag.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	try {
        		if(msg.what == MESSAGE_LOCATION_CHECKBOX_ENABLED) {
                	mSettings.setEnabled(true);
                	mSettings.SaveSettings();
        			Toast.makeText(mContext, "Tracking location enabled", Toast.LENGTH_SHORT).show();

        			Runnable myRunnable = new Runnable() {
        		    	   public void run() {
        		    		   CellTrackerController.StartCellTrackerService(CellTrackerActivity.this, mSettings.getGatherFrequency(), 100, false);
        		    	   } 
        		    	};
        		    	
        		    	Thread mythread = new Thread(myRunnable);
        		    	mythread.start();
        		    	
                        SetNotifications(mContext, mSettings);
                }
        		else if(msg.what == MESSAGE_LOCATION_CHECKBOX_DISABLED) {
                	mSettings.setEnabled(false);
                	mSettings.SaveSettings();
                }
        	} catch (Exception e) {}
        }
    };
}
