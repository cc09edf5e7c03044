/*
 * Drives the main screen's location-reading checkbox and its three navigation buttons, and tracks
 * whether the ad view was shown. ProcessDisplay stores the activity and handler, applies the saved
 * checkbox state to the label and buttons, and wires up listeners. Later toggles repeat the same
 * UI changes and post an enabled or disabled message to the handler. The checkbox value lives in a
 * static field, so GetCheckBoxValue reports the last state from anywhere. CheckForAdView needs
 * ProcessDisplay to have run first, because it finds the ad view through the stored activity.
 */
package com.calrilio;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class DisplayView
{
    /**
     * Static, so its value outlives this instance; it starts from the value passed to
     * ProcessDisplay and then follows every toggle.
     */
    private static boolean mCheckValue = false;
    private Activity mActivity = null;
    private Handler mHandler = null;
    /**
     * Set by CheckForAdView and read by GetAdCount; it is static so GetAdCount can be called
     * without an instance.
     */
    private static boolean mAppBrainAdShown =false;
    public static boolean sLocationInfoUpdated = false;

    /**
     * Resets the static flags whenever a new instance is created, so a result from an earlier
     * instance does not carry over.
     */
    public DisplayView()
    {
    	sLocationInfoUpdated = false;
    	mAppBrainAdShown = false;
    }

    public void ProcessDisplay(Activity activity, boolean checkBoxVal,
	    Handler handler) {
	mActivity = activity;
	mCheckValue = checkBoxVal;
	mHandler = handler;

	final CheckBox cb = (CheckBox) mActivity.findViewById(R.id.check_box);
	// The state is applied before the listener is registered below, so this call posts no handler
	// message; the block after the listener syncs the UI for the initial value instead.
	cb.setChecked(mCheckValue);

	CompoundButton.OnCheckedChangeListener cbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
	    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// When checked, the label says reading is enabled, the URL label turns opaque black and
		// all three buttons are shown. When unchecked, the label turns light grey (0xFFEEEEEE) and
		// the buttons are hidden with GONE.
		if (true == isChecked) {
		    ((CheckBox) mActivity.findViewById(R.id.check_box))
			    .setText("Uncheck to disable reading location information (currently enabled)");
		    ((TextView) mActivity.findViewById(R.id.label_url))
			    .setTextColor(0xFF000000);
		    Button mapViewButton = ((Button) mActivity
			    .findViewById(R.id.map_view_button));
		    mapViewButton.setEnabled(true);
		    mapViewButton.setVisibility(View.VISIBLE);
		    Button textViewButton = ((Button) mActivity
			    .findViewById(R.id.text_view_button));
		    textViewButton.setEnabled(true);
		    textViewButton.setVisibility(View.VISIBLE);
		    Button prefsButton = ((Button) mActivity
			    .findViewById(R.id.preferences_button));
		    prefsButton.setEnabled(true);
		    prefsButton.setVisibility(View.VISIBLE);
		    mHandler.sendEmptyMessage(CellTrackerActivity.MESSAGE_LOCATION_CHECKBOX_ENABLED);
		} else {
		    ((CheckBox) mActivity.findViewById(R.id.check_box))
			    .setText("Check to enable reading location information (currently disabled)");
		    ((TextView) mActivity.findViewById(R.id.label_url))
			    .setTextColor(0xFFEEEEEE);
		    Button mapViewButton = ((Button) mActivity
			    .findViewById(R.id.map_view_button));
		    mapViewButton.setEnabled(false);
		    mapViewButton.setVisibility(View.GONE);
		    Button textViewButton = ((Button) mActivity
			    .findViewById(R.id.text_view_button));
		    textViewButton.setEnabled(false);
		    textViewButton.setVisibility(View.GONE);
		    Button prefsButton = ((Button) mActivity
			    .findViewById(R.id.preferences_button));
		    prefsButton.setEnabled(true);
		    prefsButton.setVisibility(View.GONE);
		    mHandler.sendEmptyMessage(CellTrackerActivity.MESSAGE_LOCATION_CHECKBOX_DISABLED);
		}
		// Keeps the static copy in step with the checkbox so GetCheckBoxValue reflects user
		// toggles.
		mCheckValue = isChecked;
	    }
	};

	cb.setOnCheckedChangeListener(cbCheckedChangeListener);

	if (true == mCheckValue) {
	    ((CheckBox) mActivity.findViewById(R.id.check_box))
		    .setText("Uncheck to disable reading location information (currently enabled)");
	    ((TextView) mActivity.findViewById(R.id.label_url))
		    .setTextColor(0xFF000000);
	    Button mapViewButton = ((Button) mActivity
		    .findViewById(R.id.map_view_button));
	    mapViewButton.setEnabled(true);
	    mapViewButton.setVisibility(View.VISIBLE);
	    Button textViewButton = ((Button) mActivity
		    .findViewById(R.id.text_view_button));
	    textViewButton.setEnabled(true);
	    textViewButton.setVisibility(View.VISIBLE);
	    Button prefsButton = ((Button) mActivity
		    .findViewById(R.id.preferences_button));
	    prefsButton.setEnabled(true);
	    prefsButton.setVisibility(View.VISIBLE);
	} else {
	    ((CheckBox) mActivity.findViewById(R.id.check_box))
		    .setText("Check to enable reading location information (currently disabled)");
	    ((TextView) mActivity.findViewById(R.id.label_url))
		    .setTextColor(0xFFEEEEEE);
	    Button mapViewButton = ((Button) mActivity
		    .findViewById(R.id.map_view_button));
	    mapViewButton.setEnabled(false);
	    mapViewButton.setVisibility(View.GONE);
	    Button prefsButton = ((Button) mActivity
		    .findViewById(R.id.preferences_button));
	    prefsButton.setEnabled(true);
	    prefsButton.setVisibility(View.GONE);
	    Button textViewButton = ((Button) mActivity
		    .findViewById(R.id.text_view_button));
	    textViewButton.setEnabled(false);
	    textViewButton.setVisibility(View.GONE);
	}

	Button mapViewButton = ((Button) mActivity
		.findViewById(R.id.map_view_button));
	Button textViewButton = ((Button) mActivity
		.findViewById(R.id.text_view_button));
	Button prefsButton = ((Button) mActivity
		.findViewById(R.id.preferences_button));

	View.OnClickListener MapButtonHandler = new View.OnClickListener() {
	    public void onClick(View v) {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// Devices below API 11 open MapViewDemoOld; API 11 and later open MapViewDemo.
		if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
		    mActivity.startActivity(new Intent(mActivity,
			    MapViewDemoOld.class));
		} else {
		    mActivity
			    .startActivity(new Intent(mActivity, MapViewDemo.class));
		}
	    }
	};

	View.OnClickListener TextButtonHandler = new View.OnClickListener() {
	    public void onClick(View v) {
		mActivity.startActivity(new Intent(mActivity, Splash.class));
	    }
	};

	View.OnClickListener PrefsButtonHandler = new View.OnClickListener() {
	    public void onClick(View v) {
		mActivity.startActivity(new Intent(mActivity,
			Preferences_Activity.class));
	    }
	};

	mapViewButton.setOnClickListener(MapButtonHandler);
	textViewButton.setOnClickListener(TextButtonHandler);
	prefsButton.setOnClickListener(PrefsButtonHandler);
    }

    /**
     * Reads the static value, so it can be called before ProcessDisplay, and it returns false
     * then.
     */
    public static boolean GetCheckBoxValue() {
	return mCheckValue;
    }

    /**
     * The ad counts as shown when its view is at least 10 pixels tall; a shorter view means
     * nothing loaded. Once settings reports one or more counted showings, the view is hidden and
     * the flag is cleared, so the next GetAdCount returns 0.
     */
    public void CheckForAdView(Settings settings)
    {
    	View ad_view = mActivity.findViewById(R.id.appbrain_view);
		if(ad_view.getHeight() >= 10)
		{
		    // the ad was shown; hide it once it has been counted
	    	mAppBrainAdShown = true;
		    if(settings.getAdCount() >= 1)
		    {
		    	ad_view.setVisibility(View.GONE);
		    	mAppBrainAdShown = false;
		    }
		}
		else
		{
		    // the ad was not loaded
			mAppBrainAdShown = false;
		}
    }
    
    /**
     * With the flag set, the count goes up by one (a curCount of 2 gives 3); otherwise it resets
     * to 0 whatever curCount was.
     */
    public static int GetAdCount(int curCount)
    {
    	if(true == mAppBrainAdShown)
    		return (curCount+1);
    	else
    		return 0;
    }
}
