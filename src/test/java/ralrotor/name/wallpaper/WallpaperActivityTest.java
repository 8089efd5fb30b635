/*
 * Checks the launcher screen: its two buttons, the ad it requests, and the intent each button
 * starts. One test forces the platform version below Jelly Bean to take the older chooser path.
 */
package ralrotor.name.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

	final WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);

	@Test
	public void opensWithBothButtonsAndRequestsAnInterstitial() {
		assertEquals("Set wallpaper", ((Button) activity.findViewById(R.id.apply)).getText());
		assertEquals("Settings", ((Button) activity.findViewById(R.id.settings)).getText());
		// onCreate requests an ad, and a requested ad counts as loaded.
		assertTrue(activity.interstitialAd.isLoaded());
	}

	@Test
	public void applyOpensThePickerOnThisWallpaperAndFinishes() throws Exception {
		activity.findViewById(R.id.apply).performClick();

		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
		// With no component set, the system resolves the live wallpaper picker; the wallpaper to
		// preview travels in the extra instead.
		assertNull(started.getComponent());
		ComponentName wallpaper = started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals("ralrotor.name.wallpaper/.MyLiveWallpaper", wallpaper.flattenToShortString());
		// The manifest declares that component as a wallpaper service.
		assertEquals(android.Manifest.permission.BIND_WALLPAPER,
				activity.getPackageManager().getServiceInfo(wallpaper, 0).permission);
		// Apply closes the launcher once the picker is started.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void applyBeforeJellyBeanOpensTheChooserWithAToast() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is forced to Ice Cream Sandwich for the click only. The finally block restores
		// it, so later tests see the real level even if the click throws.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH);
		try {
			activity.findViewById(R.id.apply).performClick();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		assertEquals("Pick Name Live Wallpaper from the list to set it.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOpensOverTheLauncher() {
		activity.findViewById(R.id.settings).performClick();

		assertEquals(MyLiveWallpaperSetting.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Unlike apply, settings leaves the launcher open beneath it.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aClosedInterstitialRequestsTheNext() {
		// show() clears the loaded flag and reports the ad closed, so isLoaded being true again
		// shows that the close listener requested another ad.
		activity.showInterstitialAd();
		assertTrue(activity.interstitialAd.isLoaded());
	}
}
