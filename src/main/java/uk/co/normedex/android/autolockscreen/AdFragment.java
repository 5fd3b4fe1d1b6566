/*
 * Builds a smart banner ad inside a RelativeLayout padded top and bottom when the fragment's view
 * is created, and loads it with the request from AdCommon. The AdView then follows the fragment
 * lifecycle: it pauses before the fragment pauses, resumes after the fragment resumes, and is
 * destroyed with the view.
 */
package uk.co.normedex.android.autolockscreen;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdFragment extends Fragment {
	/**
	 * Set only in onCreateView; onPause, onResume and onDestroyView use it without a null check,
	 * so they rely on the view having been created first.
	 */
	private AdView mAdView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		RelativeLayout layout = new RelativeLayout(getActivity());
		// The vertical activity margin is used as top and bottom padding only, so the banner keeps
		// full width.
		int vSize = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
		layout.setPadding(0, vSize, 0, vSize);
		
		// Create an ad.
		mAdView = new AdView(getActivity());
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(getString(R.string.ad_banner_unit_id));

		// Center the ad horizontally.
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(mAdView, relativeParams);
		
		mAdView.loadAd(AdCommon.createRequest(getActivity()));
		
		return layout;
	}

	@Override
	public void onPause() {
		mAdView.pause();

		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mAdView.resume();
	}

	@Override
	public void onDestroyView() {
		// The ad is built again with the next view.
		mAdView.destroy();

		super.onDestroyView();
	}
}
