package com.melneria.twin.picframes;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads a fresh ad request into the activity's adView banner when the user saves and when the
 * activity resumes.
 */
public class AdManager {
	private Activity activity;

	public AdManager(Activity activity) {
		this.activity = activity;
	}

	public void onSave() {
		loadAd();
	}

	public void onResume() {
		loadAd();
	}

	private void loadAd() {
		((AdView) activity.findViewById(R.id.adView))
				.loadAd(new AdRequest.Builder().build());
	}
}
