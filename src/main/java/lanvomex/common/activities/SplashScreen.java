/*
 * Splash screen that starts a SplashDelayThread, shows a custom toast and ends the wait on a
 * touch. A touch cancels the toast. While the thread field is set, it calls notifyAll on that
 * thread object's monitor; once onPause has cleared the field, it starts the main page activity
 * directly. onPause interrupts a live thread, clears the field and always finishes this activity.
 */
package lanvomex.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import app.core.Constants;
import app.misc.AppLog;
import app.widget.BaseActivity;
import app.widget.SplashClickListener;
import app.widget.SplashDelayThread;

import sanatan.tamil.calendar.R;

public class SplashScreen extends BaseActivity implements View.OnTouchListener 
{
	
	public ImageView splashImage;
	public Thread splashThread;
	public int SPLASH_DELAY = 3000;
	public static final int FLAG_NONE = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Removed title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must follow requestWindowFeature, since window features cannot be requested after
		// content is set.
		setContentView(R.layout.splash_screen);
		
		// The thread receives this activity and is started before the views exist.
		splashThread = new SplashDelayThread (this);
		splashThread.start();

		splashImage = findViewById(R.id.splash_image);
		splashImage.setImageDrawable(getDrawable(R.drawable.welcome_screen));
		
		splashImage.setOnClickListener(new SplashClickListener(this));

		// Any earlier toast is cancelled before AppLog.lastToast is replaced, so a later
		// cancelToast reaches this one.
		AppLog.cancelToast();
		AppLog.lastToast = Toast.makeText(this,R.string.toast_skip, Toast.LENGTH_SHORT);
		View layout = getLayoutInflater().inflate(R.layout.toast_custom_view,null);
		AppLog.lastToast.setView(layout);
		AppLog.lastToast.show();
		
	}
	
	public final void startMainActivity()
	{
		Intent intent = new Intent(this, Constants.pageClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Together with the no-animation flag, the zero transition arguments keep the switch to
		// the main page free of animation.
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the field after interrupting makes later touches go straight to
		// startMainActivity. A thread that has already finished keeps its reference.
		if(splashThread!=null&&splashThread.isAlive())
		{
			splashThread.interrupt();
			splashThread = null;
		}
		// Called on every pause, so leaving the splash never brings it back.
		finish();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)  //cancelled the splash waiting and open the main activity
	{
		AppLog.logDebug("SplashScreen", "T1");
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			AppLog.logDebug("SplashScreen", "T2");
			AppLog.cancelToast();

			if(splashThread==null)
			{
				startMainActivity();
				return true;
			}
			// notifyAll needs the monitor of splashThread, which this block holds.
			synchronized(splashThread)
			{
				splashThread.notifyAll();
			}
		}
		AppLog.logDebug("SplashScreen", "T3");
		// Returns true for every action, so all touch events are consumed, not only ACTION_DOWN.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)//cancelled the splash waiting and open the main activity
	{
		AppLog.logDebug("SplashScreen", "T1");
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			AppLog.logDebug("SplashScreen", "T2");
			AppLog.cancelToast();

			// Same rule as onTouchEvent: null here means onPause already cleared the thread.
			if(splashThread==null)
			{
				startMainActivity();
				return true;
			}
			synchronized(splashThread)
			{
				splashThread.notifyAll();
			}
		}
		AppLog.logDebug("SplashScreen", "T3");
		return true;
	}
}
