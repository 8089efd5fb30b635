/*
 * Live wallpaper engine that draws a static scene: a background bitmap stretched to the screen
 * with optional name text on top. Settings come from the private "livewallpapersettings"
 * preferences; the constructor registers for changes and reads them once, and every change reloads
 * all fields and posts a redraw 10 ms later on the shared handler. drawFrame locks the surface
 * canvas, runs drawContent, posts the result and cancels any queued redraw, so surface and offset
 * changes draw at once instead of waiting. The bitmap lives on the owning MyLiveWallpaper, and
 * drawContent replaces it only when the built-in list source is enabled.
 */
package ralrotor.name.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

// Sets up the basic engine functionality.
class WallpaperEngine extends WallpaperService.Engine implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private boolean surfaceReady;
	/**
	 * Source switches read from preferences: built-in list backgrounds, gallery image and the name
	 * overlay.
	 */
	boolean enableList;
	boolean enableGallery;
	boolean enableName;
	/**
	 * Choices are numeric strings matched with equals in drawContent; a value outside the handled
	 * range leaves the Paint default or the previous bitmap in place.
	 */
	String backgroundChoice;
	String nameText;
	String fontChoice;
	String sizeChoice;
	String positionChoice;
	/**
	 * Packed int colors from preferences, so opaque values read as negative ints.
	 */
	int textColor;
	int shadowColor;
	private Rect screenRect;
	
	final MyLiveWallpaper wallpaper;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so queued redraws run on
	 * that thread.
	 */
	final Handler handler = new Handler();
	/**
	 * One shared instance, so removeCallbacks can cancel it by identity from any path.
	 */
	final Runnable redrawRunnable = new RedrawRunnable(this);
	private SharedPreferences preferences;
	
	// Sets up the engine.
	WallpaperEngine(MyLiveWallpaper wallpaper) {
		// Engine is an inner class of WallpaperService, so its constructor must be called on the
		// enclosing wallpaper instance.
		wallpaper.super();
		this.wallpaper = wallpaper;
		preferences = wallpaper.getSharedPreferences("livewallpapersettings",
				Context.MODE_PRIVATE);
		preferences.registerOnSharedPreferenceChangeListener(this);
		// A null key loads every field before the first draw; drawContent dereferences the choice
		// strings, so they must be set first. It also queues the first redraw.
		onSharedPreferenceChanged(preferences, null);
	}

	/*
	 * Draws one frame on the surface if it is valid, then drops any
	 * pending redraw.
	 */
	void drawFrame() {
		Canvas canvas = null;
		
		SurfaceHolder sh = getSurfaceHolder();
		// With no valid surface nothing is drawn, but the pending redraw is still cancelled below.
		if (sh.getSurface().isValid()) {
			
			try {
				canvas = sh.lockCanvas(null);
				if (canvas != null) {
					synchronized (sh) {
						drawContent(canvas);
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} finally {
				// Only a canvas that was actually locked may be unlocked; unlocking posts it to
				// the screen.
				if (canvas != null)
					sh.unlockCanvasAndPost(canvas);
			}
		}
		// A frame was just drawn or could not be, so a redraw still queued would only repeat it.
		handler.removeCallbacks(redrawRunnable);
		
	}

	// Sets up all the elements to apply on the Live Wallpaper.
	void drawContent(Canvas canvas) {
		canvas.save();
		
		// Clears whatever the previous frame left before the bitmap is drawn.
		canvas.drawColor(Color.BLACK);
		
		// All eleven typefaces are loaded from assets on each call; fontChoice picks one of them
		// below.
		Typeface font1 = Typeface.createFromAsset(wallpaper.getAssets(),
				"Allegro.ttf");
		Typeface font2 = Typeface.createFromAsset(wallpaper.getAssets(),
				"ALTEA.TTF");
		Typeface font3 = Typeface.createFromAsset(wallpaper.getAssets(),
				"Bermuda  Dots.ttf");
		Typeface font4 = Typeface.createFromAsset(wallpaper.getAssets(),
				"billieBarred.ttf");
		Typeface font5 = Typeface.createFromAsset(wallpaper.getAssets(),
				"ChaseCallasSH.ttf");
		Typeface font6 = Typeface.createFromAsset(wallpaper.getAssets(),
				"DigifaceWide.ttf");
		Typeface font7 = Typeface.createFromAsset(wallpaper.getAssets(),
				"Ginko.ttf");
		Typeface font8 = Typeface.createFromAsset(wallpaper.getAssets(),
				"GoldRush.ttf");
		Typeface font9 = Typeface.createFromAsset(wallpaper.getAssets(),
				"HeliosCapsSSK Bold.ttf");
		Typeface font10 = Typeface.createFromAsset(wallpaper.getAssets(),
				"thirtyone.ttf");
		Typeface font11 = Typeface.createFromAsset(wallpaper.getAssets(),
				"Aaargh.ttf");
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(2);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		paint.setColor(textColor);
		// Shadow with radius 10 offset 10 px right and 10 px down.
		paint.setShadowLayer(10, 10, 10, shadowColor);
		
		// sizeChoice "n" sets n times 10 px, e.g. the default "3" gives 30 px; any value outside
		// "1".."10" keeps Paint's default size.
		if (sizeChoice.equals("1")) {
			paint.setTextSize(10);
		}
		if (sizeChoice.equals("2")) {
			paint.setTextSize(20);
		}
		if (sizeChoice.equals("3")) {
			paint.setTextSize(30);
		}
		if (sizeChoice.equals("4")) {
			paint.setTextSize(40);
		}
		if (sizeChoice.equals("5")) {
			paint.setTextSize(50);
		}
		if (sizeChoice.equals("6")) {
			paint.setTextSize(60);
		}
		if (sizeChoice.equals("7")) {
			paint.setTextSize(70);
		}
		if (sizeChoice.equals("8")) {
			paint.setTextSize(80);
		}
		if (sizeChoice.equals("9")) {
			paint.setTextSize(90);
		}
		if (sizeChoice.equals("10")) {
			paint.setTextSize(100);
		}
		
		// fontChoice "1".."11" selects font1..font11, so the default "4" gives billieBarred.ttf;
		// any other value keeps the default typeface.
		if (fontChoice.equals("1")) {
			paint.setTypeface(font1);
		}
		
		if (fontChoice.equals("2")) {
			paint.setTypeface(font2);
		}
		if (fontChoice.equals("3")) {
			paint.setTypeface(font3);
		}
		if (fontChoice.equals("4")) {
			paint.setTypeface(font4);
		}
		if (fontChoice.equals("5")) {
			paint.setTypeface(font5);
		}
		if (fontChoice.equals("6")) {
			paint.setTypeface(font6);
		}
		if (fontChoice.equals("7")) {
			paint.setTypeface(font7);
		}
		if (fontChoice.equals("8")) {
			paint.setTypeface(font8);
		}
		if (fontChoice.equals("9")) {
			paint.setTypeface(font9);
		}
		if (fontChoice.equals("10")) {
			paint.setTypeface(font10);
		}
		if (fontChoice.equals("11")) {
			paint.setTypeface(font11);
		}
		
		// Screen size is read from the default display on every frame, so a rotation is picked up
		// on the next draw.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) wallpaper.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		
		screenRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		
		// backgroundChoice "1".."21" decodes bga..bgu into the shared wallpaper.bitmap, e.g. the
		// default "1" gives bga; with the list disabled or another value, the bitmap the wallpaper
		// already holds is drawn.
		if (enableList) {
			
			if (backgroundChoice.equals("1")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bga);
			}
			
			if (backgroundChoice.equals("2")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgb);
			}
			if (backgroundChoice.equals("3")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgc);
			}
			if (backgroundChoice.equals("4")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgd);
			}
			if (backgroundChoice.equals("5")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bge);
			}
			if (backgroundChoice.equals("6")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgf);
			}
			if (backgroundChoice.equals("7")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgg);
			}
			if (backgroundChoice.equals("8")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgh);
			}
			if (backgroundChoice.equals("9")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgi);
			}
			
			if (backgroundChoice.equals("10")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgj);
			}
			if (backgroundChoice.equals("11")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgk);
			}
			if (backgroundChoice.equals("12")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgl);
			}
			if (backgroundChoice.equals("13")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgm);
			}
			if (backgroundChoice.equals("14")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgn);
			}
			if (backgroundChoice.equals("15")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgo);
			}
			if (backgroundChoice.equals("16")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgp);
			}
			if (backgroundChoice.equals("17")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgq);
			}
			if (backgroundChoice.equals("18")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgr);
			}
			if (backgroundChoice.equals("19")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgs);
			}
			if (backgroundChoice.equals("20")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgt);
			}
			if (backgroundChoice.equals("21")) {
				wallpaper.bitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
						R.drawable.bgu);
			}
			
		}
		
		// A null source rect draws the whole bitmap, stretched to fill screenRect.
		canvas.drawBitmap(wallpaper.bitmap, null, screenRect, paint);
		
		// Align.CENTER centers the text on x; y is the baseline. For a 1920 px tall screen,
		// position "1" gives 240, "2" gives 960 and "3" about 1627.
		if (enableName) {
			if (positionChoice.equals("1")) {
				canvas.drawText(nameText, displayMetrics.widthPixels / 2,
						displayMetrics.heightPixels / 8, paint);
			}
			if (positionChoice.equals("2")) {
				canvas.drawText(nameText, displayMetrics.widthPixels / 2,
						displayMetrics.heightPixels / 2, paint);
			}
			if (positionChoice.equals("3")) {
				canvas.drawText(nameText, displayMetrics.widthPixels / 2,
						displayMetrics.heightPixels / 1.18f, paint);
			}
		}
		
		System.gc();
		canvas.restore();
	}

	// Creates the live wallpaper.
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
	}

	// Remove the callback when the wallpaper is destroyed.
	@Override
	public void onDestroy() {
		// Unregistering stops preference changes from queuing redraws for a destroyed engine, and
		// the queued redraw is dropped.
		super.onDestroy();
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		handler.removeCallbacks(redrawRunnable);
	}
	
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
            float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		// The offsets are not used, so a home screen scroll just redraws the same scene at once.
		handler.removeCallbacks(redrawRunnable);
		drawFrame();
	}
	
	/**
	 * Visibility is ignored; drawing is driven only by preference, offset and surface changes.
	 */
	@Override
    public void onVisibilityChanged(boolean visible) {
        // Do nothing
    }

	// Preference setter listener
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
		 		
		// The key is ignored: every field is reloaded whatever changed, falling back to the
		// defaults given here.
		enableList = preferences.getBoolean("enable_list", true);
		backgroundChoice = preferences.getString("choose_bg", "1");

		nameText = preferences.getString("set_name", "Your Name Text");
		enableName = preferences.getBoolean("enable_name", true);
		fontChoice = preferences.getString("select_font", "4");
		sizeChoice = preferences.getString("set_size", "3");
		positionChoice = preferences.getString("set_position", "1");
		
		enableGallery = preferences.getBoolean("enable_gallery", false);
		// The gallery path is stored on the wallpaper and loaded only while the gallery source is
		// enabled.
		if (enableGallery) {
			wallpaper.imagePath = preferences.getString("choose_gbg", "565");
			wallpaper.loadBackground();
		}
		
		textColor = preferences.getInt("text_color", -63213);
		shadowColor = preferences.getInt("shadow_color", -54321);
		
		// Each change queues a redraw 10 ms later; when several are queued, the first to run
		// cancels the rest.
		handler.postDelayed(redrawRunnable, 10);
		
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder sh, int format, int width,
			int height) {
		super.onSurfaceChanged(sh, format, width, height);
		// Redraws at once for the new surface, replacing any queued redraw.
		handler.removeCallbacks(redrawRunnable);
		drawFrame();
	}
	
	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		// No drawing here; the first frame comes from onSurfaceChanged, which the system calls
		// after creation.
		super.onSurfaceCreated(holder);
		
	}
	
	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		surfaceReady = false;
		// Drops the queued redraw so no frame is attempted on the destroyed surface.
		handler.removeCallbacks(redrawRunnable);
	}

}
