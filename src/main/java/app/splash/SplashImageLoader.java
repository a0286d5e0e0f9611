package app.splash;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import sanatan.tamil.calendar.R;

/**
 * Loads the welcome image into the splash image view once the view has its size, decoding it
 * sampled down to that size so a large splash image does not take more memory than the screen
 * needs.
 */
public class SplashImageLoader implements Runnable {

    public final ImageView imageView;

    public SplashImageLoader(ImageView imageView) {
        this.imageView = imageView;
        // Runs after layout, when the view's width and height are known.
        imageView.post(this);
    }

    @Override
    public void run() {
        Resources resources = imageView.getResources();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, R.drawable.welcome_screen, bounds);

        int sampleSize = 1;
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (width > 0 && height > 0) {
            while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.welcome_screen, options);
        // Keeps the drawable set by the activity if the image cannot be decoded.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
