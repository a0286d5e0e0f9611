package app.calendar;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards all touch events on the host views to the <code>GestureDetector</code>.
 */
public class GestureTouchForwarder implements View.OnTouchListener {

    private final GestureDetector detector;

    /**
     * The fragment argument is not kept. Only the detector is stored.
     */
    public GestureTouchForwarder(LanvomexInfoFragment fragment, GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the detector, and its result tells the view whether the touch was
        // consumed.
        return detector.onTouchEvent(event);
    }
}
