package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import layout.InsetsHelper;
import viewcompat.WindowInsetsWrapper;

public class SheetInsetsListener implements InsetsHelper.OnApplyInsetsListener {

    public final BottomSheetBehavior behavior;

    @Override
    public WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets, InsetsHelper.PaddingState paddingState) {
        BottomSheetBehavior bottomSheetBehavior = behavior;
        // Only the bottom inset is kept; the other edges are ignored.
        bottomSheetBehavior.j = insets.impl.getInsets().bottom;
        bottomSheetBehavior.J(false);
        // Returns the same insets it received, without altering them.
        return insets;
    }

    public SheetInsetsListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }
}
