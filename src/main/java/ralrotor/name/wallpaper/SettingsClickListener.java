/*
 * Click handler that starts the MyLiveWallpaperSetting screen, then shows an interstitial ad while
 * leaving the launching activity open.
 */
package ralrotor.name.wallpaper;

import android.content.Intent;
import android.view.View;

//Opens the live wallpaper pref setting layout.
class SettingsClickListener implements View.OnClickListener {

	final WallpaperActivity mActivity;

	SettingsClickListener(WallpaperActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(mActivity, MyLiveWallpaperSetting.class);
		mActivity.startActivity(intent);		
		mActivity.showInterstitialAd();
	}
	
}
