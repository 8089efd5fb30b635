/*
 * Checks the settings screen against the preferences file it shares with the wallpaper engine.
 * Each test gets a fresh engine, created from the service before the activity opens, and a fresh
 * settings activity. Assertions read the file directly and, where the engine keeps a copy, the
 * engine's field too, so they cover both the stored value and its delivery.
 */
package ralrotor.name.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyLiveWallpaperSettingTest {

	final WallpaperEngine engine = (WallpaperEngine) Robolectric.setupService(MyLiveWallpaper.class).onCreateEngine();
	final MyLiveWallpaperSetting activity = Robolectric.setupActivity(MyLiveWallpaperSetting.class);
	final SharedPreferences preferences = activity.getSharedPreferences("livewallpapersettings", 0);

	@Test
	public void aChangedSettingIsStoredAndReachesTheEngine() {
		((ListPreference) activity.findPreference("choose_bg")).setValue("7");
		assertEquals("7", preferences.getString("choose_bg", null));
		assertEquals("7", engine.backgroundChoice);

		// Colours are chosen from a list but stored as ints.
		Preference shadow = activity.findPreference("shadow_color");
		// Calling the listener directly, as the colour list would, makes onPreferenceChange parse
		// the string and store -256 as an int under the same key.
		assertTrue(shadow.getOnPreferenceChangeListener().onPreferenceChange(shadow, "-256"));
		assertEquals(-256, preferences.getInt("shadow_color", 0));
		assertEquals(-256, engine.shadowColor);
	}

	@Test
	public void oneBackgroundSourceStaysOnAndTheGalleryAsksForAnImage() {
		// The click toggles the gallery box on. The test then expects the list box off and a pick
		// started for a result, which is handleItemChecked's branch for any item but 1.
		activity.galleryCheckBox.performClick(activity.getPreferenceScreen());
		assertTrue(preferences.getBoolean("enable_gallery", false));
		assertFalse(preferences.getBoolean("enable_list", true));
		assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		activity.listCheckBox.performClick(activity.getPreferenceScreen());
		assertTrue(preferences.getBoolean("enable_list", false));
		assertFalse(preferences.getBoolean("enable_gallery", true));

		// Unchecking a source changes nothing else.
		activity.listCheckBox.performClick(activity.getPreferenceScreen());
		assertFalse(activity.galleryCheckBox.isChecked());
		// Null here means no new request. The earlier getNextStartedActivityForResult call already
		// took the first pick, and an unchecked box makes handleItemChecked return at once.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void thePickedImagesPathIsStoredAndACancelledPickStoresNothing() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "seven.png");
		// The inserted row gives a content URI whose DATA column the provider fills in; the test
		// expects a path under Pictures that starts with the display name.
		Uri image = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		activity.galleryCheckBox.performClick(activity.getPreferenceScreen());
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

		// A cancelled result returns from onActivityResult before any query, so choose_gbg stays
		// unset.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(preferences.getString("choose_gbg", null));

		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
		String path = preferences.getString("choose_gbg", null);
		assertTrue(path, path.matches("/.*/Pictures/seven.*\\.png"));
		// The engine, listening to the same file, has passed the new path on to the service.
		assertEquals(path, engine.wallpaper.imagePath);
	}
}
