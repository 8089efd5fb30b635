/*
 * Preference click handler that passes item 2 and the activity's gallery check box to
 * handleItemChecked, and returns true so the click counts as consumed.
 */
package ralrotor.name.wallpaper;

import android.preference.Preference;

class PickerTwoClickListener implements Preference.OnPreferenceClickListener {

	final MyLiveWallpaperSetting mActivity;
	
	PickerTwoClickListener(MyLiveWallpaperSetting activity) {
		mActivity = activity;
	}	

	@Override
	public boolean onPreferenceClick(Preference preference) {
		mActivity.handleItemChecked(2, mActivity.galleryCheckBox);
		return true;
	}
}
