/*
 * Splash screen that removes the title bar, shows the welcome drawable and hands the image view to
 * SplashImageLoader.
 */
package lanvomex.common.activities;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import app.splash.SplashImageLoader;
import app.widget.BaseActivity;

import sanatan.tamil.calendar.R;

public class SplashActivity extends BaseActivity {

	public ImageView splashImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Removed title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is set after requestWindowFeature because Android rejects window feature
		// requests once content has been set.
		setContentView(R.layout.splash_screen);
		
		splashImage = findViewById(R.id.splash_image);
		splashImage.setImageDrawable(getResources().getDrawable(R.drawable.welcome_screen));
		
		new SplashImageLoader(splashImage);

		
	}
}
