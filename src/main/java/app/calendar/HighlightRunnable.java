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
   public final DindarshikaFragment parentHandler;
   public final Bitmap bitmap;
   public final double left;
   public final double top;
   public final double right;
   public final double bottom;

   public HighlightRunnable(DindarshikaFragment fragment, Bitmap bitmap, double left, double top, double right, double bottom){
      this.parentHandler = fragment;
      this.bitmap = bitmap;
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   /**
    * Draws a filled, outlined box on a transparent layer the size of the bitmap. It layers that
    * over the month image and flattens both into a new bitmap.
    */
   @Override
   public final void run(){
      DindarshikaFragment fragment = this.parentHandler;
      Bitmap bitmap = this.bitmap;
      double left = this.left;
      double top = this.top;
      double right = this.right;
      double bottom = this.bottom;
      AppLog.logDebug(DindarshikaFragment.TAG, "onResourceReady");
      Bitmap bmp_out;
      final Context context = fragment.context;
      try {
         int w = bitmap.getWidth();
         int h = bitmap.getHeight();
         Resources res = context.getResources();
         BitmapDrawable bmd = new BitmapDrawable(res, bitmap);
            // ARGB_8888 keeps undrawn pixels transparent so the month image shows through.
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            Paint paintFillRect = new Paint();
            paintFillRect.setColor(context.getResources().getColor(R.color.darkOverlaySoft));
            paintFillRect.setAntiAlias(true);
            paintFillRect.setStyle(Paint.Style.FILL);
            Paint paintStrokeRect = new Paint();
            paintStrokeRect.setStyle(Paint.Style.STROKE);
            paintStrokeRect.setColor(ContextCompat.getColor(context, R.color.borderColor));
            paintStrokeRect.setStrokeWidth((float) 4);
            // The bounds are given in percent of the image size.
            RectF rectF = new RectF((((float) left) * ((float) w)) / (float) 100,
                    (((float) top) * ((float) h)) / (float) 100,
                    (((float) right) * ((float) w)) / (float) 100,
                    (((float) bottom) * ((float) h)) / (float) 100);
            c.drawRect(rectF, paintFillRect);
            c.drawRect(rectF, paintStrokeRect);
            Drawable[] layers = new Drawable[]{bmd,
                    new BitmapDrawable(res, b)};
            Drawable layered = new LayerDrawable(layers);
            bmp_out = DrawableUtils.drawableToBitmap(layered);
      } catch (Exception e) {
         // After any failure, the view is given null and shows no image.
         bmp_out = null;
      }

      fragment.imageView.setImageBitmap(bmp_out);
   }
}
