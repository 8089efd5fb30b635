package ralrotor.name.wallpaper;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;

// Settings screen of the live wallpaper; it edits the file that WallpaperEngine reads.
public class MyLiveWallpaperSetting extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	CheckBoxPreference listCheckBox;
	CheckBoxPreference galleryCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("livewallpapersettings");
		addPreferencesFromResource(R.xml.settings);

		listCheckBox = (CheckBoxPreference) findPreference("enable_list");
		galleryCheckBox = (CheckBoxPreference) findPreference("enable_gallery");
		listCheckBox.setOnPreferenceClickListener(new PickerOneClickListener(this));
		galleryCheckBox.setOnPreferenceClickListener(new PickerTwoClickListener(this));
		findPreference("text_color").setOnPreferenceChangeListener(this);
		findPreference("shadow_color").setOnPreferenceChangeListener(this);
	}

	// Keeps one background source on: 1 is the list, 2 the gallery, which also asks for an image.
	void handleItemChecked(int item, CheckBoxPreference checkBox) {
		if (!checkBox.isChecked())
			return;
		if (item == 1) {
			galleryCheckBox.setChecked(false);
		} else {
			listCheckBox.setChecked(false);
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), item);
		}
	}

	// Stores the picked image's file path; a cancelled pick stores nothing.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		Cursor cursor = getContentResolver().query(data.getData(),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return;
		if (cursor.moveToFirst())
			getPreferenceManager().getSharedPreferences().edit()
					.putString("choose_gbg", cursor.getString(0)).commit();
		cursor.close();
	}

	// The engine reads colours with getInt, so the chosen one is stored as an int.
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		preference.getSharedPreferences().edit()
				.putInt(preference.getKey(), Integer.parseInt((String) newValue)).commit();
		return true;
	}
}
