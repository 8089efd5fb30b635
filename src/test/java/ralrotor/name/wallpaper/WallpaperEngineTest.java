/*
 * Drives WallpaperEngine directly and reads what it draws from the canvas its surface holder gives
 * out. Each engine comes from the service, so it shares the service's bitmap and the preferences
 * file the tests write. The tests expect commits to reach the engine and offset or surface changes
 * to make it draw at once. They cover the default and chosen look of a frame, how redraws are
 * batched and cancelled, and the gallery background.
 */
package ralrotor.name.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {

	final MyLiveWallpaper service = Robolectric.setupService(MyLiveWallpaper.class);
	final SharedPreferences preferences = service.getSharedPreferences("livewallpapersettings", 0);

	// The engine as the service creates it, with a surface that may be drawn on as once attached.
	WallpaperEngine engine() {
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		return engine;
	}

	// What the engine's frames have drawn on its surface so far.
	static ShadowLegacyCanvas frames(WallpaperEngine engine) {
		Canvas canvas = engine.getSurfaceHolder().lockCanvas();
		// The holder returns the same canvas each time, so its shadow holds every frame drawn so
		// far; the burst test relies on this when it rereads an earlier object.
		engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
		return (ShadowLegacyCanvas) shadowOf(canvas);
	}

	@Test
	public void drawsTheDefaultsThenTheChosenBackgroundNameFontSizeAndPosition() {
		WallpaperEngine engine = engine();
		// An offset change draws a frame at once, with no looper idling; by default the baseline
		// is 470 / 8 = 58.75 px.
		engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		assertFrame(engine, "drawable/bga", "Your Name Text", 470 / 8, 30, -63213, "billieBarred.ttf");

		preferences.edit().putString("choose_bg", "21").putString("select_font", "11")
				.putString("set_size", "10").putString("set_position", "3").putString("set_name", "Ann")
				.putInt("text_color", -1).commit();
		engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		// The test ties choose_bg 21 to bgu, select_font 11 to Aaargh.ttf, set_size 10 to 100 px,
		// and set_position 3 to a baseline at 470 / 1.18 ≈ 398.3 px.
		assertFrame(engine, "drawable/bgu", "Ann", 470 / 1.18f, 100, -1, "Aaargh.ttf");
	}

	// Checks the last frame: its background, and its text centred on the 320 px wide screen.
	static void assertFrame(WallpaperEngine engine, String background, String name, float y, float size,
			int color, String font) {
		ShadowLegacyCanvas frames = frames(engine);
		String frame = frames.getDescription();
		// The background must be drawn after the last colour fill, so it belongs to the newest
		// frame and not an earlier one.
		assertTrue(frame, frame.lastIndexOf(background) > frame.lastIndexOf("draw color"));
		TextHistoryEvent text = frames.getDrawnTextEvent(frames.getTextHistoryCount() - 1);
		assertEquals(name, text.text);
		// 160 is half the 320 px width, so the text is centred on x.
		assertEquals(160, text.x, 0);
		assertEquals(y, text.y, 0);
		assertEquals(size, text.paint.getTextSize(), 0);
		assertEquals(color, text.paint.getColor());
		assertEquals(font, shadowOf(text.paint.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void aBurstOfChangesRedrawsOnceAndDestroyingLeavesNoRedraw() {
		WallpaperEngine engine = engine();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		int drawn = frames(engine).getTextHistoryCount();

		for (String name : new String[] { "A", "B", "C" })
			preferences.edit().putString("set_name", name).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		ShadowLegacyCanvas frame = frames(engine);
		// Three quick commits yield one extra text event, drawn with the last name, so pending
		// redraws collapse into one.
		assertEquals(drawn + 1, frame.getTextHistoryCount());
		assertEquals("C", frame.getDrawnTextEvent(drawn).text);

		engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
		assertEquals(drawn + 2, frame.getTextHistoryCount());

		preferences.edit().putString("set_name", "D").commit();
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		// No redraw stays pending once the surface is destroyed, even right after a commit; after
		// onDestroy there is none either.
		assertFalse(engine.handler.hasCallbacks(engine.redrawRunnable));
		preferences.edit().putString("set_name", "E").commit();
		engine.onDestroy();
		assertFalse(engine.handler.hasCallbacks(engine.redrawRunnable));
	}

	@Test
	public void aSurfaceChangeDrawsAFrameAtOnce() {
		WallpaperEngine engine = engine();
		// A surface change draws straight away: one text event, with no idling.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 470);
		assertEquals(1, frames(engine).getTextHistoryCount());
	}

	@Test
	public void drawsTheGalleryImageAndKeepsItForAPathThatCannotBeDecoded() {
		// The relative path is resolved against the working directory.
		String path = new File("src/main/res/drawable/bgc.png").getAbsolutePath();
		preferences.edit().putBoolean("enable_list", false).putBoolean("enable_gallery", true)
				.putString("choose_gbg", path).commit();
		WallpaperEngine engine = engine();
		engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		String frame = frames(engine).getDescription();
		// The gallery image is drawn from (0,0), stretched to the full 320 by 470 px surface.
		assertTrue(frame, frame.contains("file:" + path + " at (0,0) with height=470 and width=320"));

		Bitmap image = service.bitmap;
		// As on a device, a file that is no image decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// The engine still passes a path that cannot be decoded on to the service, which keeps the
		// previous bitmap because decodeFile returns null.
		preferences.edit().putString("choose_gbg", "565").commit();
		assertEquals("565", service.imagePath);
		assertSame(image, service.bitmap);
	}
}
