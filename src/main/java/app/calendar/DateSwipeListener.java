/*
 * Turns horizontal flings into day-by-day navigation. A left fling replaces the current
 * LanvomexInfoFragment in the container with one for the next day, and a right fling with one for
 * the previous day, each with matching slide animations. It reads and changes the host fragment's
 * selected day and calendar. At the start or end date held in Constants it shows a toast instead
 * of moving.
 */
package app.calendar;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.core.Constants;
import sanatan.tamil.calendar.R;

/**
 * Custom gesture listener extends SimpleOnGestureListener
 * It is used for swipe gestures to handle date navigation in the app, with left/right animations.
 */
public class DateSwipeListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Host whose selectedDate, selectedMonth, selectedYear and calendar each fling reads and
     * changes.
     */
    private final LanvomexInfoFragment fragment;

    // Constructor: Accepts reference to the fragment
    public DateSwipeListener(LanvomexInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Vertical travel over 250 pixels means the fling is not horizontal, so it is left
            // unhandled; y 100 to 400 returns false.
            if (Math.abs(e1.getY() - e2.getY()) > 250) return false;

            // Dates are compared as text in this pattern; 5 March 2024 formats as 05032024.
            SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy", Locale.US);

            // Update fragment's calendar
            fragment.calendar.set(fragment.selectedYear,
                    fragment.selectedMonth - 1,
                    fragment.selectedDate);
            // Calendar months count from zero, hence selectedMonth - 1 above.
            String currentDate = formatter.format(fragment.calendar.getTime());

            // Swipe left (next date)
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                // A left fling moved over 120 pixels leftward at over 200 pixels per second, e.g.
                // x 400 to 250.
                if (Constants.endDate.equals(currentDate)) {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_forward_msg), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The host's day is changed before the new fragment is built from it.
                fragment.selectedDate++;
                FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.container, LanvomexInfoFragment.newInstance(fragment.selectedDate,
                        fragment.selectedMonth, fragment.selectedYear));
                transaction.commit();
            }

            // Swipe right (previous date)
            else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                // Mirror of the forward case, refused at Constants.startDate.
                if (Constants.startDate.equals(currentDate)) {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_backward_msg), Toast.LENGTH_SHORT).show();
                    return false;
                }
                fragment.selectedDate--;
                FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
                // Animation pairs are swapped so the previous day slides in from the left.
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                        R.anim.enter_from_right, R.anim.exit_to_left);
                transaction.replace(R.id.container, LanvomexInfoFragment.newInstance(fragment.selectedDate,
                        fragment.selectedMonth, fragment.selectedYear));
                transaction.commit();
            }

        } catch (Exception ignored) {
            // Ignore errors
        }
        // Handled flings also reach here, so the result is the base class's false.
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
