package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

public class SheetInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {

    public final BottomSheetBehavior behavior;

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding paddingState) {
        // Only the bottom gesture inset counts; the behavior keeps it privately and reads it
        // itself on layout while the inset is not ignored, so the sheet is laid out again.
        behavior.setGestureInsetBottomIgnored(false);
        view.requestLayout();
        // Returns the same insets it received, without altering them.
        return insets;
    }

    public SheetInsetsListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }
}
