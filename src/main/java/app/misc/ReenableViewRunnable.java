/*
 * Turns its view back on when run; AppUtils.disableBriefly posts it after one second.
 */
package app.misc;

import android.view.View;

public class ReenableViewRunnable implements Runnable
{
    public final View view;

    public ReenableViewRunnable( View view )
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.setEnabled( true );
    }
}
