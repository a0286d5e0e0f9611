package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import sanatan.tamil.calendar.R;

/**
 * Wraps a context in the materialThemeOverlay theme and re-applies the view's own theme attribute
 * over it.
 */
public class ThemeOverlayHelper {
    public static final int[] themeAttrs;
    public static final int[] overlayAttrs;

    static {
        // Order matters: index 0 is android:theme and index 1 is the app theme, read by
        // getResourceId(0) and getResourceId(1) below.
        themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
        overlayAttrs = new int[]{R.attr.materialThemeOverlay};
    }

    /**
     * Wraps the context in the theme given by materialThemeOverlay, unless that overlay is already
     * applied, and re-applies the view's own theme attribute on top of it.
     */
    public static Context applyMaterialOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayAttributes = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayResId = overlayAttributes.getResourceId(0, 0);
        overlayAttributes.recycle();
        boolean alreadyApplied = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayResId;
        // A zero overlay id means none was set, so the context is returned unchanged.
        if (overlayResId != 0 && !alreadyApplied) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, overlayResId);
            TypedArray themeAttributes = context.obtainStyledAttributes(attrs, themeAttrs);
            int androidThemeResId = themeAttributes.getResourceId(0, 0);
            int appThemeResId = themeAttributes.getResourceId(1, 0);
            themeAttributes.recycle();
            // Fall back to the app theme attribute when android:theme is not set.
            if (androidThemeResId == 0) {
                androidThemeResId = appThemeResId;
            }
            if (androidThemeResId != 0) {
                // Applied with force true after the overlay, so the view's own theme values
                // override the overlay's.
                contextThemeWrapper.getTheme().applyStyle(androidThemeResId, true);
            }
            return contextThemeWrapper;
        }
        return context;
    }
}
