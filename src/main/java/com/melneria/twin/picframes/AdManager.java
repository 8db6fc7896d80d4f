package com.melneria.twin.picframes;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads a fresh ad request into the activity's adView banner when the user saves, and resumes the
 * banner that onCreate loaded when the activity resumes.
 */
public class AdManager {
	private Activity activity;

	public AdManager(Activity activity) {
		this.activity = activity;
	}

	public void onSave() {
		adView().loadAd(new AdRequest.Builder().build());
	}

	public void onResume() {
		adView().resume();
	}

	private AdView adView() {
		return activity.findViewById(R.id.adView);
	}
}
