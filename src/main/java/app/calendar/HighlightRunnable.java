/*
 * Built by DindarshikaFragment.loadImage with today's cell bounds in percent of the image, and run
 * on a Handler 500 ms after the month bitmap is shown. run paints a rectangle filled with
 * darkOverlaySoft and outlined in borderColor onto an overlay of the bitmap's size, stacks the
 * month bitmap and that overlay in a LayerDrawable, flattens the result into one bitmap with
 * DrawableUtils and sets it on the fragment's image view.
 */
package app.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import app.misc.AppLog;
import app.misc.DrawableUtils;
import androidx.core.content.ContextCompat;
import sanatan.tamil.calendar.R;

// Draws a highlighted rectangle over today's cell on top of the month image.
public final class HighlightRunnable implements Runnable
{
   public final DindarshikaFragment fragment;
   public final Bitmap bitmap;
   /**
    * left and right are percent of the bitmap width; top and bottom are percent of its height.
    */
   public final double left;
   public final double top;
   public final double right;
   public final double bottom;

   public HighlightRunnable(DindarshikaFragment fragment, Bitmap bitmap, double left, double top, double right, double bottom){
      this.fragment = fragment;
      this.bitmap = bitmap;
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   @Override
   public final void run(){
      AppLog.logDebug(DindarshikaFragment.TAG, "onResourceReady");
      Bitmap highlighted;
      final Context context = fragment.context;
      try {
         int w = bitmap.getWidth();
         int h = bitmap.getHeight();
         Resources res = context.getResources();
         BitmapDrawable monthDrawable = new BitmapDrawable(res, bitmap);
            // A new ARGB_8888 bitmap starts fully transparent, so once the layers are merged only
            // the rectangle covers the month image.
            Bitmap overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);
            Paint paintFillRect = new Paint();
            paintFillRect.setColor(context.getResources().getColor(R.color.darkOverlaySoft));
            paintFillRect.setAntiAlias(true);
            paintFillRect.setStyle(Paint.Style.FILL);
            Paint paintStrokeRect = new Paint();
            paintStrokeRect.setStyle(Paint.Style.STROKE);
            paintStrokeRect.setColor(ContextCompat.getColor(context, R.color.borderColor));
            paintStrokeRect.setStrokeWidth(4f);
            // The bounds are given in percent of the image size.
            RectF rectF = new RectF((((float) left) * ((float) w)) / 100f,
                    (((float) top) * ((float) h)) / 100f,
                    (((float) right) * ((float) w)) / 100f,
                    (((float) bottom) * ((float) h)) / 100f);
            canvas.drawRect(rectF, paintFillRect);
            canvas.drawRect(rectF, paintStrokeRect);
            // LayerDrawable draws in array order, so the overlay lies on top of the month image.
            Drawable[] layers = new Drawable[]{monthDrawable,
                    new BitmapDrawable(res, overlay)};
            Drawable layered = new LayerDrawable(layers);
            highlighted = DrawableUtils.drawableToBitmap(layered);
      } catch (Exception e) {
         // Any exception leaves highlighted null, and that null is still set on the view below.
         highlighted = null;
      }

      fragment.imageView.setImageBitmap(highlighted);
   }
}
