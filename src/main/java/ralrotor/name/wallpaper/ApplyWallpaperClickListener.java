/*
 * Click handler that reuses the activity's shared intent to open the platform live wallpaper
 * picker, then shows an interstitial ad and finishes the activity.
 */
package ralrotor.name.wallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

//Opens the system live wallpaper picker for this wallpaper.
class ApplyWallpaperClickListener implements View.OnClickListener {

	final WallpaperActivity mActivity;

	ApplyWallpaperClickListener(WallpaperActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View view) {
		// From API 16 the picker can be sent straight to this wallpaper's component, built from
		// MyLiveWallpaper's package and canonical class name; older releases only offer the
		// generic chooser, so a toast tells the user which entry to pick.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mActivity.intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String pkg = MyLiveWallpaper.class.getPackage().getName();
			String cls = MyLiveWallpaper.class.getCanonicalName();
			mActivity.intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkg, cls));
		} else {
			mActivity.intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			Resources res = mActivity.getResources();
			StringBuilder sb = new StringBuilder();
	        sb.append(res.getString(R.string.picker_toast_prefix));
	        sb.append(res.getString(R.string.app_name));
	        sb.append(res.getString(R.string.picker_toast_suffix));
					
	        Toast.makeText(mActivity, sb.toString(), Toast.LENGTH_LONG).show();
		}
		// The action and extra were just set on the shared intent field, so the branch above must
		// run before this call; request code 0.
		mActivity.startActivityForResult(mActivity.intent, 0);
		mActivity.showInterstitialAd();
		// The activity finishes after launching the picker and showing the ad.
		mActivity.finish();
	}
}
