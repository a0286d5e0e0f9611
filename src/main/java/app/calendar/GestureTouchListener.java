/*
 * Passes each touch event on the view it is attached to straight to the GestureDetector, returning
 * the detector's result as whether the event was consumed.
 */
package app.calendar;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Custom touch listener that forwards touch events to GestureDetector.
 */
public class GestureTouchListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public GestureTouchListener(LanvomexInfoFragment fragment, GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
