package ralrotor.name.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

// Launcher screen: sets the live wallpaper or opens its settings.
public class WallpaperActivity extends Activity {

	// Filled in by ApplyWallpaperClickListener; it names no component, so it reaches the picker.
	final Intent intent = new Intent();
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.apply).setOnClickListener(new ApplyWallpaperClickListener(this));
		findViewById(R.id.settings).setOnClickListener(new SettingsClickListener(this));

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdListener(new AdClosedListener(this));
		loadInterstitialAd();
	}

	void loadInterstitialAd() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	void showInterstitialAd() {
		if (interstitialAd.isLoaded())
			interstitialAd.show();
	}
}
