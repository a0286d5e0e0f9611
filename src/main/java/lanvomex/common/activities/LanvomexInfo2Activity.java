/*
 * Shows one day's details in a fragment, built from the year, month and date passed by the
 * launching screen, which are also saved to default shared preferences under the same keys. On the
 * first launch it shows a location consent dialog that cannot be cancelled and records at once
 * that it was shown. On later launches it goes straight to checkLocationPermission. That method
 * either asks for coarse and fine location under request code 99, and the answer comes back into
 * it through onRequestPermissionsResult, or it fetches a location, saves it, and refreshes the
 * tagged day fragment.
 */
package lanvomex.common.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.calendar.LanvomexInfoFragment;
import app.core.Constants;
import app.core.LanvomexApp;
import app.lanvomex.LocationCallback;
import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.LocationFetcher;
import app.misc.PrefsHelper;
import app.widget.BaseActivity;
import app.widget.LanvomexInfo2DialogClickListener;
import app.widget.LanvomexNavListener;

import sanatan.tamil.calendar.R;

public class LanvomexInfo2Activity extends BaseActivity {

    public static final int defaultTab = 0;

    public BottomNavigationView bottomNav;
    public TextView titleView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanvomex_info_activity2);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        AppUtils.setTransparentStatusBar(this);

        bottomNav = findViewById(R.id.nav_view);
        titleView = findViewById(R.id.title);

        int yearSelectedFromCalendar, monthSelectedFromCalendar, dateSelectedFromCalendar;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        bottomNav.setItemIconTintList(null);

        // Each value falls back to 0 when the intent has no extras, and Bundle.getInt also gives 0
        // for a missing key, so 0 reaches both the preferences and the fragment.
        yearSelectedFromCalendar = extras != null ? extras.getInt("selected_year") : 0;
        monthSelectedFromCalendar = extras != null ? extras.getInt("selected_month") : 0;
        dateSelectedFromCalendar = extras != null ? extras.getInt("selected_date") : 0;

        // Three separate editors each write one key with apply(), which writes to disk in the
        // background, so the values are readable in memory at once.
        SharedPreferences.Editor yearEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        yearEditor.putInt("selected_year", yearSelectedFromCalendar);
        yearEditor.apply();

        SharedPreferences.Editor monthEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        monthEditor.putInt("selected_month", monthSelectedFromCalendar);
        monthEditor.apply();

        SharedPreferences.Editor dateEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        dateEditor.putInt("selected_date", dateSelectedFromCalendar);
        dateEditor.apply();

        // The factory takes date, month, year, which is the reverse of the order the extras are
        // read in.
        LanvomexInfoFragment lanvomexInfoFragment = LanvomexInfoFragment.newInstance(
                dateSelectedFromCalendar, monthSelectedFromCalendar, yearSelectedFromCalendar);

        // This must run before the location callback can fire, because the callback finds the
        // fragment by the tag given in showFragment.
        showFragment(this, lanvomexInfoFragment);

        bottomNav.setOnNavigationItemSelectedListener(new LanvomexNavListener(this));

        boolean locConsentShownPref = PrefsHelper.getBooleanPref(this, Constants.locationConsentKey);
        AppLog.logDebug("PanchangInfo2Activity", "locConsentShownPref is" + locConsentShownPref);

        // This branch runs only when the consent flag is false; the dialog has no cancel path, so
        // it closes only through the Allow button handled by LanvomexInfo2DialogClickListener.
        if (!locConsentShownPref) {
            AppLog.logDebug("PanchangInfo2Activity", "inside if locConsentShownPref for first time");
            String locDialogTitle = getResources().getString(R.string.locDiaLogTitle);
            String locDialogText = getResources().getString(R.string.locDiaLogText);

            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_action_info)
                    .setTitle(locDialogTitle)
                    .setMessage(locDialogText)
                    .setCancelable(false)
                    .setPositiveButton(R.string.allow, new LanvomexInfo2DialogClickListener(this))
                    .show();

            // show() does not block, so the flag is written while the dialog is still on screen;
            // the dialog is not offered again on a later launch even if Allow was never tapped.
            PrefsHelper.putBooleanPref(this, Constants.locationConsentKey, true);
        } else {
            AppLog.logDebug("PanchangInfo2Activity", "inside else locConsentShownPref for subsequent time");
            checkLocationPermission(this);
        }
    }

    /**
     * Static and given the activity explicitly; replace() swaps out whatever is in R.id.container,
     * and commit() is asynchronous, so the new fragment is not findable by tag until the
     * transaction runs.
     */
    public static void showFragment(LanvomexInfo2Activity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The day fragment is tagged so the location callback can find it and refresh it.
        fragmentTransaction.replace(R.id.container, fragment,
                fragment instanceof LanvomexInfoFragment ? "lanvomex_info_fragment" : null);
        fragmentTransaction.commit();
    }

    /**
     * fetch the current location datas
     */
    public final void checkLocationPermission(Activity activity) {
        final Context context = LanvomexApp.getAppContext();
        // Both permissions must already be granted; if either is missing, both are requested
        // together below.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AppLog.logDebug("PanchangInfo2Activity", "Location Permission granted already!!");

            boolean isLocationEnabled = AppUtils.isLocationEnabled(context);
            AppLog.logDebug("PanchangInfo2Activity", "inside LanvomexInfoActivity isLocationEnabled?  " + isLocationEnabled);
            // With location services off, no fetch is made and any coordinates saved earlier stay
            // in use.
            if (isLocationEnabled) {
                LocationFetcher fetcher = new LocationFetcher();
                LocationCallback callback = new LocationCallback() {
                    @Override
                    public void onLocationResult(boolean ok, Location location) {
                        AppLog.logDebug("PanchangInfo2Activity", "onReceiveLastLocation Location= " + location);
                        if (location != null) {
                            // Store the last known latitude and longitude
                            double lat = location.getLatitude();
                            double lon = location.getLongitude();

                            PrefsHelper.putStringPref(context, "latitude", "" + lat);
                            PrefsHelper.putStringPref(context, "longitude", "" + lon);

                            AppLog.logDebug("PanchangInfo2Activity", "User Location Latitude=" + lat);
                            AppLog.logDebug("PanchangInfo2Activity", "User Location Longitude= " + lon);

                            // Refresh the shown LanvomexInfoFragment
                            LanvomexInfoFragment fragmentById = (LanvomexInfoFragment) LanvomexInfo2Activity.this.getSupportFragmentManager().findFragmentByTag("lanvomex_info_fragment");
                            // The fragment may have been replaced or its view destroyed by the
                            // time the fix arrives, so both checks guard the refresh calls.
                            if (fragmentById != null) {
                                if (fragmentById.getView() != null) {
                                    fragmentById.updateSunTimes();
                                    fragmentById.updateTip();
                                }
                            }
                        }
                    }
                };
                fetcher.requestLocation(this, callback);
            } else {
                // The enable-location toast appears only when both saved strings still equal the
                // string form of Constants.latitude and Constants.longitude; once a real fix has
                // been saved, no prompt is shown.
                if (("" + Constants.latitude).equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(context).getString("latitude", "")) &&
                        ("" + Constants.longitude).equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(context).getString("longitude", ""))) {
                    AppLog.logDebug("PanchangInfo2Activity", "Please enable your device location");
                    AppLog.showToastConditional(this, "Please enable your device location", true);
                }
            }
        } else {
            AppLog.logDebug("PanchangInfo2Activity", "Location Permission requesting from user... ");
            AppLog.logDebug("PanchangInfo2Activity", "RequestPermissions dialog shown to user...");
            // Request code 99 must match the check in onRequestPermissionsResult, or the result is
            // ignored.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, 99);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 99) {
            // Only the first result is checked, which is coarse location given the order
            // requested; on success checkLocationPermission re-checks both permissions before
            // fetching.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLog.logDebug("PanchangInfo2Activity", "Permission Allowed");
                checkLocationPermission(this);
            } else {
                AppLog.logDebug("PanchangInfo2Activity", "Permission Denied");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow is handled as an ordinary back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
