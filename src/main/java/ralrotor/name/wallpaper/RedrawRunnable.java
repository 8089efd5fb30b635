/*
 * Queued redraw task: cancels any other pending copies of the engine's redraw, then draws one
 * frame.
 */
package ralrotor.name.wallpaper;

class RedrawRunnable implements Runnable {

	final WallpaperEngine mEngine;
	
	RedrawRunnable(WallpaperEngine engine) {
		mEngine = engine;
	}
	
	@Override
	public void run() {
		mEngine.handler.removeCallbacks(mEngine.redrawRunnable);
		mEngine.drawFrame();
	}
}
