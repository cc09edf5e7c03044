/*
 * Keeps an ad view hidden until an ad has loaded: the constructor sets it to GONE and onAdLoaded
 * makes it visible, so an ad that never loads leaves no blank space.
 */
package com.calrilio;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class GoogleAdListener extends AdListener 
{
	  private AdView _adView;

	  public GoogleAdListener(Context context, AdView adView) 
	  {
	    _adView = adView;
	    _adView.setVisibility(View.GONE);
	  }

	  @Override
	  public void onAdLoaded() 
	  {
	    _adView.setVisibility(View.VISIBLE);
	  }
	
}
