package uk.co.normedex.android.autolockscreen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AdCommon {
	/** Create an ad request object that includes the configured test devices */
	public static AdRequest createRequest(final Context context) {
		AdRequest.Builder builder = new AdRequest.Builder();

		// Add test devices
		String[] ids = context.getResources().getStringArray(R.array.ad_test_device_ids);
		// Every id in ad_test_device_ids is registered; an empty array builds a request with no
		// test devices.
		for (String id : ids) {
			builder.addTestDevice(id);
		}

		return builder.build();
	}
}
