/*
 * Ad listener that asks the owning activity to load a fresh interstitial as soon as one is closed.
 */
package ralrotor.name.wallpaper;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {

	final WallpaperActivity mActivity;
	
	AdClosedListener(WallpaperActivity activity) {
		super();
		mActivity = activity;
	}

	@Override
	public void onAdClosed() {
		mActivity.loadInterstitialAd();
		super.onAdClosed();
	}

}
