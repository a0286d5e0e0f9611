/*
 * Feeds each animation frame's value into the sheet's shape background as its interpolation, so
 * the shape changes along with the animation; frames are ignored while no shape has been set.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.shape.MaterialShapeDrawable;

public class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    /**
     * The sheet's shape background (the behavior keeps its own privately); null until set.
     */
    public MaterialShapeDrawable shape;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast assumes a float animator, such as one from ValueAnimator.ofFloat; other value
        // types throw ClassCastException.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        MaterialShapeDrawable shape = this.shape;
        if (shape != null) {
            shape.setInterpolation(floatValue);
        }
    }

    public SheetAnimationListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }
}
