package ralrotor.name.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.service.wallpaper.WallpaperService;

// The live wallpaper service; its engine draws bitmap with the name over it.
public class MyLiveWallpaper extends WallpaperService {

	Bitmap bitmap;
	// Path of the gallery image, set by the engine.
	String imagePath;

	@Override
	public void onCreate() {
		super.onCreate();
		// drawContent draws bitmap as it is whenever the list is off, so it starts with one.
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bga);
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}

	// Makes the image at imagePath the background; one that can't be decoded keeps the last.
	void loadBackground() {
		Bitmap image = BitmapFactory.decodeFile(imagePath);
		if (image != null)
			bitmap = image;
	}
}
