/*
 * Preference click handler that passes item 1 and the activity's list check box to
 * handleItemChecked, and returns true to mark the click handled.
 */
package ralrotor.name.wallpaper;

import android.preference.Preference;

class PickerOneClickListener implements Preference.OnPreferenceClickListener {

	final MyLiveWallpaperSetting mActivity;

	PickerOneClickListener(MyLiveWallpaperSetting activity) {
		mActivity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		mActivity.handleItemChecked(1, mActivity.listCheckBox);
		return true;
	}
}
