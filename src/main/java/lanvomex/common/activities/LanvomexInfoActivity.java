/*
 * Shows the day-info fragment for a date taken from the intent extras, then handles location. The
 * first time the consent flag is not true, a non-cancelable dialog is shown and the flag is stored
 * as true. On later launches checkLocationPermission runs straight away. With both location
 * permissions and location services on, it requests a fix, stores latitude and longitude as
 * strings and refreshes the fragment. Without the permissions it asks for them, and
 * onRequestPermissionsResult calls checkLocationPermission again when the first result is granted.
 */
package lanvomex.common.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.calendar.LanvomexInfoFragment;
import app.core.Constants;
import app.core.LanvomexApp;
import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.LocationFetcher;
import app.misc.PrefsHelper;
import app.lanvomex.LocationCallback;
import app.widget.BaseActivity;
import app.widget.LanvomexInfoDialogClickListener;

import sanatan.tamil.calendar.R;

public class LanvomexInfoActivity extends BaseActivity 
{
	public static final int INDEX_DEFAULT = 0;
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
	 * with any other code are ignored.
	 */
	private static final int REQUEST_LOCATION= 99;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lanvomex_info_activity);
		Toolbar toolbar = findViewById(R.id.main_toolbar);

		setSupportActionBar(toolbar);
		if (getSupportActionBar()!=null) 
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		
		AppUtils.setTransparentStatusBar(this);
		Bundle intentBundle = getIntent().getExtras();
		
		if (intentBundle!= null) 
		{
			intentBundle.getString("event_key");
		}
		// When the activity starts without extras, year, month and date all fall back to 0. A
		// bundle missing one of these keys also gives 0 for it.
		int selectedYear = intentBundle!= null ? intentBundle.getInt("selected_year") : 0;
		int selectedMonth = intentBundle!= null ? intentBundle.getInt("selected_month") : 0;
		int selectedDate = intentBundle!= null ? intentBundle.getInt("selected_date") : 0;
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
		// replace swaps out any fragment already in the container. The tag must equal the one the
		// location callback looks up, or the sun times and tip are never refreshed.
		fragTransaction.replace(R.id.container, LanvomexInfoFragment.newInstance(selectedDate,selectedMonth,selectedYear), "lanvomex_info_fragment");
		fragTransaction.commit();

		// Read on every create: a value other than true takes the dialog branch, and any later
		// launch takes the permission branch.
		boolean locationPrompted = PrefsHelper.getBooleanPref(this, Constants.locationConsentKey);
		AppLog.logDebug("LanvomexInfoActivity", "locConsentShownPref is" + locationPrompted );
		
		if(!locationPrompted)
		{
			AppLog.logDebug("LanvomexInfoActivity", "inside if locConsentShownPref for first time");
			String dialogTitle = getResources().getString(R.string.locDiaLogTitle);
			String dialogMessage = getResources().getString(R.string.locDiaLogText);
			new AlertDialog.Builder(this).
					setIcon(R.drawable.ic_action_info).
					setTitle(dialogTitle).
					setMessage(dialogMessage).
					setCancelable(false).
					setPositiveButton(R.string.allow,
							new LanvomexInfoDialogClickListener(this)).show();
			// The flag is written right after show(), before any button is pressed, so the dialog
			// appears at most once. This branch does not call checkLocationPermission itself.
			PrefsHelper.putBooleanPref(this, Constants.locationConsentKey, true);
		}
		
		else
		{
			AppLog.logDebug("LanvomexInfoActivity", "inside else locConsentShownPref for subsequent time" );
			checkLocationPermission(this);
		}
	}  	

	public final void checkLocationPermission(Activity activity)
	{
		// Permission and service checks use the application context; only the permission request
		// needs the activity passed in.
		Context appContext = LanvomexApp.getAppContext(); 

		
		boolean hasCoarsePermission = (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
		boolean hasFinePermission = (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

		// Both permissions are required, so holding only coarse location counts as not granted and
		// leads to a new request.
		boolean hasLocPerm =  (hasCoarsePermission && hasFinePermission); 

		if(hasLocPerm)
		{
			AppLog.logDebug("LanvomexInfoActivity", "Location Permission granted already!!" );
			boolean locService = AppUtils.isLocationEnabled(appContext);
			AppLog.logDebug("LanvomexInfoActivity", "inside LanvomexInfoActivity isLocationEnabled?  " + locService);

			if(locService)
			{
				final LocationFetcher fetcher = new LocationFetcher();
				LocationCallback locCallback = new LocationCallback() 
				{
					@Override
					public void onLocationResult(boolean ok,	Location location)
					{
						AppLog.logDebug("LanvomexInfoActivity", "onReceiveLastLocation Location= " + location);

						if (location!=null)
						{
							double latitude = location.getLatitude();
							double longitude = location.getLongitude();

							// Stored through string concatenation, e.g. a latitude of 12.5 is
							// saved as "12.5". The service-off branch compares against text built
							// the same way.
							PrefsHelper.putStringPref(appContext, "latitude",""+latitude);
							PrefsHelper.putStringPref(appContext, "longitude", ""+longitude);
							AppLog.logDebug("LanvomexInfoActivity", "User Location Latitude=" + latitude );
							AppLog.logDebug("LanvomexInfoActivity", "User Location Longitude= "+ longitude);

							// The callback can run after the fragment is gone, so it refreshes
							// only when the tagged fragment is found and its view exists.
							LanvomexInfoFragment infoFragment = (LanvomexInfoFragment)LanvomexInfoActivity.this.getSupportFragmentManager().findFragmentByTag("lanvomex_info_fragment");
							if(infoFragment!=null && infoFragment.getView()!=null)
							{
								infoFragment.updateSunTimes();
								infoFragment.updateTip();
							}
						}
					}
				};
				fetcher.requestLocation(this, locCallback);
			}

			else
			{
				// Built with the same "" + double conversion as the stored values, so equal
				// numbers give equal text.
				String lat = Constants.latitude+"";
				String longi = Constants.longitude+"";
				// A missing preference reads as "", which never matches a number string, so
				// nothing stored means no toast.
				String storedLat = PreferenceManager.getDefaultSharedPreferences(appContext).getString("latitude","");
				String storedLongi = PreferenceManager.getDefaultSharedPreferences(appContext).getString("longitude","");
				// The toast shows only while the stored pair still equals the default place built
				// above, so an earlier saved fix keeps it quiet.
				if (lat.equalsIgnoreCase(storedLat) && longi.equalsIgnoreCase(storedLongi))
				{
					AppLog.logDebug("LanvomexInfoActivity", "Please enable your device location");
					AppLog.showToastConditional(this, "Please enable your device location", true);
				}
			}
		}
		else
		{
			AppLog.logDebug("LanvomexInfoActivity", "Location Permission requesting from user... " );
			AppLog.logDebug("LanvomexInfoActivity", "RequestPermissions dialog shown to user..." );
			// Asks for coarse then fine in that order; the answer arrives in
			// onRequestPermissionsResult under REQUEST_LOCATION.
			ActivityCompat.requestPermissions(activity, 
					new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,				 
				Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
		}

	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,	String[] permissions, int[] grantResults)
	{

		switch (requestCode)
		{
		case REQUEST_LOCATION:
	
			// An empty result array, as when the request is interrupted, falls into the denied
			// branch. Only index 0, the coarse result given the request order, is read here.
			if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				AppLog.logDebug("LanvomexInfoActivity", "Permission Allowed" );
				// Re-entry checks both permissions again itself and, if both are held, goes on to
				// the service check and location request.
				checkLocationPermission(this);
			} 

			else 
			{
				AppLog.logDebug("LanvomexInfoActivity", "Permission Denied" );
			}
			break;
		default:
			break;
		}
	}
}
