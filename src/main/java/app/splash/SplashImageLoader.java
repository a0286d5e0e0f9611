/*
 * Keeps the splash image view it is given and holds nothing else.
 */
package app.splash;

import android.widget.ImageView;

/**
 * Built by SplashActivity with the splash image view, which the activity has already filled
 * with the welcome image.
 */
public class SplashImageLoader {

    public final ImageView imageView;

    public SplashImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }
}
