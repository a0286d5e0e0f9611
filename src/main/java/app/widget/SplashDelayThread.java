package app.widget;

import lanvomex.common.activities.SplashScreen;

/**
 * Splash thread to delay activity.
 */
public class SplashDelayThread extends Thread {
    public final SplashScreen splashScreen;

    public SplashDelayThread(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                // Waits on this thread's own monitor, so a notify on it ends the delay early; a
                // SPLASH_DELAY of 0 waits until notified.
                wait(splashScreen.SPLASH_DELAY);
            }
            // Skipped when the thread is interrupted during the wait.
            splashScreen.startMainActivity();
        } catch (InterruptedException ignored) {
        }
    }

}
