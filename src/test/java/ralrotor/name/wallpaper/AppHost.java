/*
 * Runs the app under Robolectric the way a device reaches it, and prints what a user would see.
 * start() finds the launcher activity through the package's launch intent and the wallpaper
 * service through the services answering the wallpaper interface, so neither class is named here.
 * The launcher's labels come from print's walk of the view tree. The wallpaper's frame is read
 * back from the engine's surface after the main looper has run.
 */
package ralrotor.name.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

// The start: Robolectric plays Android's part. It opens the launcher screen as a tap on the icon
// does, sets the live wallpaper as the system does, and prints what each shows.
// Run it with: mvn -q test -Dtest=AppHost
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
		// and the next line then throws a NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Launcher screen:");
		print(launcher.findViewById(android.R.id.content));

		Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		// The first matching service is taken; with none, get(0) throws and the run stops.
		String name = context.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo.name;
		WallpaperService service = Robolectric.buildService(
				Class.forName(name).asSubclass(WallpaperService.class), bind).create().bind().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		// Once its surface is attached the engine may draw; its first frame is already queued.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		// Ten milliseconds of main-looper time lets the queued first frame run before the canvas
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		SurfaceHolder holder = engine.getSurfaceHolder();
		// Locking and posting hands back the holder's canvas, whose shadow has recorded the
		// drawing done so far.
		Canvas frame = holder.lockCanvas();
		holder.unlockCanvasAndPost(frame);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(frame);
		System.out.println("Wallpaper frame:\n  " + drawn.getDescription().replace("\n", "\n  "));
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			TextHistoryEvent text = drawn.getDrawnTextEvent(i);
			System.out.printf("  text \"%s\" at (%.0f,%.0f), %.0f px, colour #%08X, font %s%n", text.text,
					text.x, text.y, text.paint.getTextSize(), text.paint.getColor(),
					shadowOf(text.paint.getTypeface()).getFontDescription().getFamilyName());
		}
	}

	/**
	 * Walks the tree depth first. Buttons are TextViews, so their labels print too; any other kind
	 * of view prints nothing itself.
	 */
	static void print(View view) {
		if (view instanceof TextView)
			System.out.println("  [" + ((TextView) view).getText() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
