/*
 * Shows a drawable through one image matrix that first fits and centres it in the view, then
 * multiplies a user zoom between 1 and 3 onto it. setZoom rebuilds that matrix from scratch.
 * Pinches and one-finger drags instead post changes onto the existing matrix. Every path ends in
 * fixTranslation, so no edge the image can cover is left showing a gap. normalizedScale is the
 * state these paths share: pinches keep it current, and size or image changes reuse it. The
 * internal touch listener consumes every event and then forwards it, and transformTouchToImage
 * reads the same matrix back.
 */
package lanvomex.common.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its image fitted to the view and lets the user zoom it with two
 * fingers and pan it when zoomed. Touches also reach a listener set with setOnTouchListener, and
 * transformTouchToImage maps a touch point to its place on the image.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Bounds on normalizedScale; 1 means fitted, so the image can never be shown smaller than the
     * fitted size.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * The one transform that setZoom, both gestures and transformTouchToImage all work on; each
     * change is installed with setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, shared by fixTranslation and transformTouchToImage.
     */
    private final float[] values = new float[9];
    /** Zoom relative to the image fitted to the view. */
    private float normalizedScale = 1.0f;
    /**
     * Finger position of the previous event, so that each move pans by the difference since then.
     */
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    /**
     * Caller's listener, kept here because the real listener slot on super holds the internal
     * handler.
     */
    private View.OnTouchListener userTouchListener;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The clamp is applied to the resulting scale, not to the factor: at 2.5 a factor
                // of 1.4 would give 3.5, which is cut to 3, so the factor actually applied becomes
                // 3 / 2.5 = 1.2.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, normalizedScale * factor));
                factor = target / normalizedScale;
                normalizedScale = target;
                // Scaling about the focus point keeps the spot between the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }
        });
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        // Goes to super because this class's own setOnTouchListener only stores the caller's
        // listener.
        super.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event first, so isInProgress below already reflects this
                // event.
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Reset on down, so the first move of a new drag does not jump by the
                        // distance from the end of the last gesture.
                        last.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pans only with one finger, outside a pinch, and when zoomed in; at scale
                        // 1 fixTranslation would centre the image again anyway.
                        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && normalizedScale > MIN_SCALE) {
                            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                            fixTranslation();
                            setImageMatrix(matrix);
                        }
                        // Updated even when no pan happens, so a drag that follows a pinch starts
                        // from the current finger position.
                        last.set(event.getX(), event.getY());
                        break;
                    default:
                        break;
                }
                // The caller sees every event, but its return value is ignored.
                if (userTouchListener != null) {
                    userTouchListener.onTouch(v, event);
                }
                // Always true, so the view keeps receiving the rest of each gesture.
                return true;
            }
        });
    }

    /** The listener gets every touch after the view has used it for zooming and panning. */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        this.userTouchListener = listener;
    }

    /** A new image (setImageBitmap comes here too) is fitted again at the current zoom. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set an image before this class's fields exist.
        if (scaleDetector != null) {
            // Keeps the current zoom level but drops any pan offset, since setZoom starts from a
            // reset matrix.
            setZoom(normalizedScale);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so the matrix is rebuilt; before layout the size is
        // zero and setZoom leaves an identity matrix.
        setZoom(normalizedScale);
    }

    /**
     * Fits the image to the view, centred, and zooms it by scale (1 = fitted) about the view's
     * centre.
     */
    public void setZoom(float scale) {
        // For example, 5 becomes 3 and 0.5 becomes 1.
        normalizedScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        matrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Without a drawable of positive intrinsic size, or before the view has a size, the matrix
        // stays identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            float imageWidth = drawable.getIntrinsicWidth();
            float imageHeight = drawable.getIntrinsicHeight();
            // The smaller ratio lets the whole image fit: a 200×100 image in a 400×400 view gets
            // fit 2, is drawn 400×200 and is moved 100 down.
            float fit = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
            matrix.setScale(fit, fit);
            matrix.postTranslate((viewWidth - imageWidth * fit) / 2f, (viewHeight - imageHeight * fit) / 2f);
            // The zoom is applied about the view centre, and fixTranslation then pulls back any
            // edge that now shows a gap.
            matrix.postScale(normalizedScale, normalizedScale, viewWidth / 2f, viewHeight / 2f);
            fixTranslation();
        }
        setImageMatrix(matrix);
    }

    /**
     * Maps a touch point in view coordinates to the image: x and y as fractions of the image's
     * width and height (0..1 inside the image). With clipToImage the result is kept within 0..1.
     * Without a sized image the view's own bounds stand for the image.
     */
    public PointF transformTouchToImage(float x, float y, boolean clipToImage) {
        float left = 0f;
        float top = 0f;
        float width = getWidth();
        float height = getHeight();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Only scale and translation are ever applied to this matrix, so these four values
            // fully place the image.
            matrix.getValues(values);
            left = values[Matrix.MTRANS_X];
            top = values[Matrix.MTRANS_Y];
            width = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
            height = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        }
        // For example, with the image drawn 400 wide from left 0, x 100 gives 0.25. Points outside
        // the image give values below 0 or above 1, and a zero size gives 0.
        float fx = width > 0 ? (x - left) / width : 0f;
        float fy = height > 0 ? (y - top) / height : 0f;
        if (clipToImage) {
            fx = Math.min(Math.max(fx, 0f), 1f);
            fy = Math.min(Math.max(fy, 0f), 1f);
        }
        return new PointF(fx, fy);
    }

    /** Keeps the image covering the view where it is larger than the view, centred where not. */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Reads the translation and the drawn size that the previous steps produced.
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float imageWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float imageHeight = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        // Adds the correction computed for each axis on top of the current translation.
        matrix.postTranslate(fixTrans(transX, getWidth(), imageWidth), fixTrans(transY, getHeight(), imageHeight));
    }

    /**
     * Returns the extra translation to add. Content no larger than the view is centred: with view
     * 400, content 200 and trans 50 it returns 50, reaching 100. Larger content keeps trans within
     * viewSize − contentSize..0: with view 400 and content 800, trans −500 returns 100 and trans
     * 30 returns −30.
     */
    private static float fixTrans(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f - trans;
        }
        float min = viewSize - contentSize;
        if (trans < min) {
            return min - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        return 0f;
    }
}
