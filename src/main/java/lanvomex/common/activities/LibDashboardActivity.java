/*
 * Sets up the dashboard screen. onCreate compares the installed version code with a remote latest
 * version and can show a forced update dialog. It shows a help dialog on first launch, starts
 * metadata fetches, ads and a background date load, and then wires the toolbar, navigation drawer,
 * icon grid and three list dialogs before calling the subclass through initSubclass. The static
 * iconIds array is state shared across instances: a feed whose local file is missing switches its
 * slot to the drawable from newIconIds, and the grid adapter and options menu read the same array.
 * The drawer comes from the bundled drawermenu.json, which is parsed once per process into
 * drawerCategories and LanvomexApp.cache and then laid out by buildNavigationMenu.
 */
package lanvomex.common.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.permissionx.guolindev.PermissionX;

import app.core.Constants;
import app.core.LanvomexApp;

import app.widget.AaptkalMedicinalListener;
import app.widget.AdhyatmaDharmaListener;
import app.widget.AdsInitListener;
import app.widget.BaseActivity;
import app.widget.DashboardItemClickListener;
import app.widget.DashboardSpanSizeLookup;
import app.widget.DateLoadTask;
import app.widget.DateTithiClickListener;
import app.widget.ForceUpdateDialogListener;
import app.widget.ImageRefreshCallback;
import app.widget.LibDashboardDialogListener;
import app.widget.PermissionCallbacks;
import app.widget.RashtraDharmaListener;
import app.widget.UpdateDialogListener;

import app.home.IconAdapter;

import app.lanvomex.DetachableView;
import app.lanvomex.MetadataCallback;

import app.misc.AdMobWrapper;
import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.FileUtils;
import app.misc.ListDialogHelper;
import app.misc.MetadataDownloader;
import app.misc.LanvomexFormat;
import app.misc.PrefsHelper;

import lanvomex.db.LanvomexDatabaseHelper;

import sanatan.tamil.calendar.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener itself, and onCreate registers this activity on the
 * NavigationView.
 */
public abstract class LibDashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

	public Toolbar toolbar;
	public DrawerLayout drawerLayout;
	public ActionBarDrawerToggle drawerToggle;
	public NavigationView navigationView;
	public View dashboardLayout;
	public TextView dateView;
	public TextView monthView;
	public TextView dayView;
	public TextView tithiMonthView;
	public TextView tithiVarshView;
	public TextView dinVisheshView;
	public TextView tithiPakshView;
	public ImageView chandrakalaView;
	public String packageName;
	public LinearLayout tithiWidgetLayout;
	public RecyclerView recyclerView;
	/**
	 * Static, so every instance in the process shares it and sees in-place replacements made by
	 * onCreate and the notification-history action; IconAdapter receives this same array. Index i
	 * pairs with feedNames[i], defaultIconIds[i] and newIconIds[i]; all four hold 11 entries, and
	 * the last slot is the notification icon.
	 */
	public static Integer[] iconIds = {
			R.drawable.btn_1,
			R.drawable.btn_2,
			R.drawable.btn_3,
			R.drawable.btn_4,
			R.drawable.btn_5,
			R.drawable.btn_6,
			R.drawable.aaptkal_promo,
			R.drawable.btn_7,
			R.drawable.btn_8,
			R.drawable.btn_9,
			R.drawable.ic_action_notification
	};

	/**
	 * Drawables written back into iconIds when a slot is reset; in this class only the last slot
	 * is reset, by the notification-history action.
	 */
	public Integer[] defaultIconIds={
			R.drawable.btn_1,
			R.drawable.btn_2,
			R.drawable.btn_3,
			R.drawable.btn_4,
			R.drawable.btn_5,
			R.drawable.btn_6,
			R.drawable.aaptkal_promo,
			R.drawable.btn_7,
			R.drawable.btn_8,
			R.drawable.btn_9,
			R.drawable.ic_action_notification
	};
	/**
	 * Substitutes for a slot whose feed file is missing locally; they differ from defaultIconIds
	 * only at zero-based indexes 3, 4, 5, 8 and 10.
	 */
	public Integer[] newIconIds={
			R.drawable.btn_1,
			R.drawable.btn_2,
			R.drawable.btn_3,
			R.drawable.btn_4_new,
			R.drawable.btn_5_new,
			R.drawable.btn_6_new,
			R.drawable.aaptkal_promo,
			R.drawable.btn_7,
			R.drawable.btn_8_new,
			R.drawable.btn_9,
			R.drawable.ic_new_notification
	};

	/**
	 * Maps each drawer group title to its entries, entry title to url, in file order; static and
	 * mirrored in LanvomexApp.cache so a recreated activity reuses the parsed data.
	 */
	public static LinkedHashMap<String, LinkedHashMap<String, String>> drawerCategories = null;
	/**
	 * Read from the package info in onCreate before the drawer is built; stays null if that lookup
	 * throws, and the App info drawer item shows it.
	 */
	public String appVersionName;

	public IconAdapter dashboardAdapter;

	public FirebaseAnalytics firebaseAnalytics;
	/**
	 * Holds the application context, not this activity; it is assigned first in onCreate because
	 * saveFeedUrls and the feed loop depend on it.
	 */
	public Context context;
	public Resources resources;
	public int currentTithi = 1;
	public int moonPhase = 1;
	public MetadataCallback updateManager;
	public DetachableView interstitialAd;

	/**
	 * The three dialog helpers are built at the end of onCreate with dialog ids 3, 4 and 5, which
	 * must match the cases in onCreateDialog; they are null until then.
	 */
	public ListDialogHelper aaptkalDialog=null;
	public ListDialogHelper adhyatmaDialog=null;
	public ListDialogHelper dharmaDialog=null;
	/**
	 * Names used both as internal-storage file names and as Firebase feed file names, aligned by
	 * index with iconIds; EMPTY marks slots with no feed, and the notification-history action uses
	 * the last index.
	 */
	public String[] feedNames={"EMPTY", "EMPTY", "EMPTY","festivals","jyotishshastra","adhyatma","EMPTY","EMPTY","rashtradharmarakshan","EMPTY","notification_history"};
	/**
	 * Parses only when LanvomexApp.cache is null; otherwise it just rebuilds the menu from
	 * drawerCategories. An item with children becomes a group of child title to url, and an item
	 * without becomes a one-entry group whose key and value are both its url, which is how
	 * buildNavigationMenu tells the two apart. Example: {title: Holidays, url: holidays} yields
	 * Holidays -> {holidays: holidays}.
	 */
	public void parseDrawerCategories(JSONArray jarray)
	{
		if(LanvomexApp.cache==null) {
			LinkedHashMap<String, LinkedHashMap<String, String>> map = new LinkedHashMap<>();

			try {

				for (int i = 0; i < jarray.length(); i++) {
					LinkedHashMap<String, String> temp = new LinkedHashMap<>();
					JSONObject menuObject=jarray.getJSONObject(i);
					// The key list is turned into JSON text and searched for children, so the test
					// matches any key name containing that word.
					if (menuObject!=null&&menuObject.names()!=null&&menuObject.names().toString().contains("children")) {
						// getString returns the children array as JSON text, which is parsed again
						// into a JSONArray here.
						JSONArray sub_items = new JSONArray(jarray.getJSONObject(i).getString("children"));


						for (int j = 0; j < sub_items.length(); j++) {
							JSONObject ob = sub_items.getJSONObject(j);
							// A repeated child title keeps its first position but takes the later
							// url, as LinkedHashMap.put does.
							temp.put(ob.getString("title"), ob.getString("url"));
						}

					} else {
						temp.put((menuObject!=null?menuObject.getString("url"):"empty"), (menuObject!=null?menuObject.getString("url"):"empty"));
					}
					// A repeated group title replaces the earlier group's entries while keeping
					// the original position.
					map.put((menuObject!=null?menuObject.getString("title"):"empty"), temp);


				}


				// Both are set only after every item parsed; a JSONException leaves the cache
				// null, builds no menu and lets the next call parse again.
				LanvomexApp.cache = drawerCategories = map;

				buildNavigationMenu();

			} catch (JSONException e) {
				Log.e("log_tag", "In GetDrawerMainCategories(), Key Value pair not present in JSON or no JSON result data available. Exception Details: " + e.toString());
			}
		}
		else buildNavigationMenu();
	}

	/**
	 * Stores the feed and image base URLs from string resources in default preferences; the
	 * notification-history action later prefixes its URL with base_feed_URL. apply updates the
	 * in-memory preferences at once and writes to disk in the background.
	 */
	public final void saveFeedUrls()
	{
		String url=getString(R.string.firebase_feeds_url);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("base_feed_URL", url);
		editor.apply();
		String imageUrl=getString(R.string.prod_images_path);
		SharedPreferences.Editor piceditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		piceditor.putString("images_URL", imageUrl);
		piceditor.apply();
		AppLog.logDebug("LibDashboardActivity","Feed URL is "+ PrefsHelper.getStringPref(context,"base_feed_URL"));
		AppLog.logDebug("LibDashboardActivity","Image URL is "+ PrefsHelper.getStringPref(context,"images_URL"));
	}
	/**
	 * Back never returns to a previous screen: it calls ExitHelper.prepare, opens ExitActivity and
	 * finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		ExitHelper.prepare();
		Intent exitActivity = new Intent();
		exitActivity.setClass(this, ExitActivity.class);
		startActivity(exitActivity);
		finish();
	}


	/**
	 * Starts the intent as a side effect and returns true only when no activity can handle it; the
	 * rate and other-apps actions chain it to try a market: link, then the web link, then a toast.
	 */
	public final boolean isActivityNotFound(Intent intent) {
		try {
			startActivity(intent);
			return false;
		} catch (ActivityNotFoundException e) {

			return true;
		}
	}

	/**
	 * Stores the last remote latest version so the check still works when AdMobWrapper.isNetworkConnected(this) is false.
	 */
	public String newVersionKey="NEW_VERSION";
	/**
	 * Order matters here: context must be set before saveFeedUrls and the feed loop,
	 * appVersionName must be read before parseDrawerCategories builds the App info item, and the
	 * feed loop must settle iconIds before invalidateOptionsMenu and IconAdapter read it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		context = LanvomexApp.getAppContext();
		resources = context.getResources();
		packageName = context.getPackageName();
		firebaseAnalytics = LanvomexApp.initAnalytics();
		updateManager = new MetadataDownloader();
		AppLog.logDebug("LibDashboardActivity","dbInit start");
		LanvomexDatabaseHelper databaseHelper= new LanvomexDatabaseHelper(context);
		databaseHelper.initDbPath();
		databaseHelper.ensureDatabase();
		int curr_app_version = AppUtils.getVersionCode(this);
		AppLog.logDebug("LibDashboardActivity",
				"curr_app_version is " + curr_app_version);
		// -1 stands for unknown and never exceeds a real version code, so with no network and no
		// stored value no update dialog appears; when online, the remote value is also saved under
		// newVersionKey for later offline launches.
		int new_app_version=-1;
		if (AdMobWrapper.isNetworkConnected(this))
		{

			new_app_version= (int) remoteConfig.getLong("lanvomex_app_latest_version");
			SharedPreferences.Editor latestVersionEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			latestVersionEditor.putInt(newVersionKey, new_app_version);
			latestVersionEditor.apply();

			// The share message is converted from HTML to plain text once here and read back under
			// SHAREAPPMSG by the share action.
			String shareAppMsg= LanvomexFormat.htmlToText(remoteConfig.getString("lanvomex_app_share_msg"));
			SharedPreferences.Editor shareApppMsgEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			shareApppMsgEditor.putString("SHAREAPPMSG", shareAppMsg);
			shareApppMsgEditor.apply();
			AppLog.logDebug("LibDashboardActivity","Shared pref shareappmsg " +  PreferenceManager.getDefaultSharedPreferences(this).getString("SHAREAPPMSG",""));
		}
		else new_app_version=PreferenceManager.getDefaultSharedPreferences(this).getInt(newVersionKey, -1);


		AppLog.logDebug("LibDashboardActivity",
				"new_app_version is " + new_app_version);
		// Example: installed code 45 and latest 47 show the dialog; equal or higher installed
		// codes skip it.
		if (new_app_version > curr_app_version) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.update_required);
			builder.setIcon(R.drawable.ic_action_info);
			builder.setMessage(R.string.update_msg);
			// Not cancelable, so the back key cannot dismiss it and the user must choose update or
			// exit.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.update, new UpdateDialogListener(this));



			DialogInterface.OnClickListener exitListener=new ForceUpdateDialogListener(this);
			builder.setNegativeButton(R.string.exit, exitListener);

			// Skipped when the activity is already finishing, because a dialog needs a live
			// activity window.
			if (!isFinishing())
				builder.create().show();

		}

		// First launch only: SHOWHELPSCREEN is set true at the end of this block right after the
		// dialog is shown, not on the button tap, and the default coordinates from Constants are
		// stored as strings under latitude and longitude.
		if (!PrefsHelper.getBooleanPref(this, "SHOWHELPSCREEN")) {
			String title = getResources().getString(
					R.string.advtDiaLogTitle);
			String msg = getResources().getString(
					R.string.advtDiaLogText);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_action_info);
			builder.setTitle(title);
			builder.setMessage(msg);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.ok, new LibDashboardDialogListener(this));

			if (!isFinishing()) {
				builder.create().show();
			}
			String latitude_str = Constants.latitude + "";
			SharedPreferences.Editor latitudeEditor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			latitudeEditor.putString("latitude", latitude_str);
			latitudeEditor.apply();
			String longitude_str = Constants.longitude + "";
			SharedPreferences.Editor longitudeEditor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			longitudeEditor.putString("longitude", longitude_str);
			longitudeEditor.apply();
			PrefsHelper.putBooleanPref(this, "SHOWHELPSCREEN", true);
		}

		// The three metadata fetches run only when connected; offline launches skip them.
		if (AdMobWrapper.isNetworkConnected(context)) {
			AppLog.logDebug("LibDashboardActivity","checkForAnyUpdate start");
			updateManager.fetchMetadata(this, Constants.lanvomexDbUrl, false, true, null, "lanvomex_db");
			updateManager.fetchMetadata(this, Constants.exitAdImageUrl, false, true, null, "exit_ad");
			updateManager.fetchMetadata(this, Constants.exitAdOnclickUrl, false, true, null, "exit_ad");
			AppLog.logDebug("LibDashboardActivity","checkForAnyUpdate end");
		}
		// POST_NOTIFICATIONS is a runtime permission only from API level 33 (TIRAMISU), so older
		// devices skip the request.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
			List<String> permissions = Arrays.asList("android.permission.POST_NOTIFICATIONS");
			PermissionX.init(this).permissions(permissions).request(PermissionCallbacks.INSTANCE);
		}
		AppLog.logDebug("LibDashboardActivity","initAds start");
		AppLog.logDebug("LibDashboardActivity","initAds go go go");
		MobileAds.initialize(this, new AdsInitListener(this));
		AppLog.logDebug("LibDashboardActivity","initAds ad is : "+getString(R.string.advt_app_id));
		AppLog.logDebug("LibDashboardActivity","initAds initializeF8");
		AppLog.logDebug("LibDashboardActivity","initAds Request for an interstitial ad");
		// The shared ad provider from Constants is detached here; the widget launch path below
		// attaches it again when shouldShowAd allows.
		interstitialAd = Constants.adProvider;
		interstitialAd.detach();
		AppLog.logDebug("LibDashboardActivity","initAds Request for an interstitial ad Done");
		AppLog.logDebug("LibDashboardActivity","initToolbar start");

		// Initializing Toolbar and setting it as the actionbar
		toolbar = findViewById(R.id.main_toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_menu);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}

		AppUtils.setTransparentStatusBar(this);

		AppLog.logDebug("LibDashboardActivity","initViews start");

		// Initializing Drawer Layout and ActionBarToggle
		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.nav_view);

		dashboardLayout = findViewById(R.id.dashboard_layout);
		tithiWidgetLayout = findViewById(R.id.widget_tithi_layout);
		recyclerView = findViewById(R.id.recyclerView);
		dateView = dashboardLayout.findViewById(R.id.date_view);
		monthView = dashboardLayout.findViewById(R.id.month_view);
		dayView = dashboardLayout.findViewById(R.id.day_view);
		tithiMonthView = dashboardLayout
				.findViewById(R.id.tithi_month_view);
		tithiVarshView = dashboardLayout
				.findViewById(R.id.tithi_varsh_view);
		dinVisheshView = dashboardLayout.findViewById(R.id.dinvishesh_line1);
		chandrakalaView = dashboardLayout
				.findViewById(R.id.chandrakala);
		tithiPakshView = dashboardLayout
				.findViewById(R.id.tithi_paksh_view);
		TextView tithiView = dashboardLayout
				.findViewById(R.id.tithi_view);

		AppLog.logDebug("LibDashboardActivity","initLayout start");

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		// setting the action bar toggle behavior
		navigationView.setNavigationItemSelectedListener(this);
		// Clearing the tint list lets drawer icons keep their own colours instead of the
		// navigation view's default tint.
		navigationView.setItemIconTintList(null);

		// syncState draws the toggle's initial icon state on the toolbar.
		drawerToggle.syncState();

        // Must run before the feed loop and before any action reads base_feed_URL.
        saveFeedUrls();
        // For each real feed, a missing local file switches its icon to the new variant. When
        // AdMobWrapper.isNetworkConnected is true, the remote feed's metadata is also fetched, and ImageRefreshCallback gets
        // the local file's modification time and slot index i.
        for(int i=0;i<feedNames.length;i++)
        {if(!"EMPTY".equalsIgnoreCase(feedNames[i])) {
            // Example: with no file named festivals in the files dir, iconIds[3] becomes
            // btn_4_new. Because iconIds is static, the replacement persists for later instances
            // in the process until the slot is written back.
            if (!context.getFileStreamPath(feedNames[i]).exists())
               iconIds[i]=newIconIds[i];
            if(AdMobWrapper.isNetworkConnected(this.context)) {
                String path = context.getFileStreamPath(feedNames[i]).getPath();
                final File file = new File(path);
                Calendar mCalendar = Calendar.getInstance();
                // File.lastModified returns 0 for a missing file, so the callback then gets a
                // calendar set to the epoch.
                mCalendar.setTimeInMillis(file.lastModified());
                StorageReference dataRef = FirebaseStorage.getInstance("gs://feed-storage.example").getReference();
                String feedPath = Constants.firebaseFeedsPath + feedNames[i] + ".json";
                AppLog.logDebug("LibDashboardActivity", "isUpdatedFeed ? FIREBASE_FEEDS_PATH is " + feedPath);

                Task<StorageMetadata> checkForUpdate = dataRef
                        .child(feedPath)
                        .getMetadata();
                // TaskExecutors.MAIN_THREAD runs the callback on the UI thread; it completes after
                // onCreate has already handed iconIds to the adapter.
                checkForUpdate.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new ImageRefreshCallback(this,mCalendar,i));
            }

        }



		}

        // Rebuilds the options menu so its notification icon reflects the last iconIds slot as
        // just set.
        invalidateOptionsMenu();
		// DateLoadTask runs on a plain background thread with this activity, and onCreate does not
		// wait for it.
		Thread dateThread = new Thread(new DateLoadTask(this));
		dateThread.start();
		
		// Get App Version Name
		try {
			// A failed lookup is only logged, leaving appVersionName null.
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			appVersionName = info.versionName;
			AppLog.logDebug("LibDashboardActivity","## App Version Name is " + appVersionName);
		} catch (Exception exception) {
			exception.printStackTrace();
			AppLog.logDebug("LibDashboardActivity","Exception in appVersionName - " + exception.getLocalizedMessage());
		}
		try {

            // Read from the app's assets; an IO or JSON failure prints the trace, and
            // parseDrawerCategories is then never called, so the drawer gets no groups.
            String drawermenu= FileUtils.readAssetText(context,"drawermenu.json");
           JSONObject menuJson=new JSONObject(drawermenu);
		   parseDrawerCategories(menuJson.getJSONArray("items"));
		} catch (IOException | JSONException exception) {
			exception.printStackTrace();
		}




		

		tithiWidgetLayout.setOnClickListener(new DateTithiClickListener(this));

		// Three columns; DashboardSpanSizeLookup decides how many columns each cell spans.
		GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
		mGridLayoutManager.setSpanSizeLookup(new DashboardSpanSizeLookup(this));
		recyclerView.setLayoutManager(mGridLayoutManager);

		// The adapter receives the current iconIds array, and its click listener is attached after
		// construction.
		dashboardAdapter = new IconAdapter(this, resources.getDisplayMetrics(), iconIds);
		recyclerView.setAdapter(dashboardAdapter);
		dashboardAdapter.clickListener = new DashboardItemClickListener(this);
        // The launch source is read from request_from, falling back to referer; only tithiwidget
        // is acted on, opening DindarshikaActivity with choice 0 on top of the dashboard.
        if (getIntent().getExtras() != null) {
        	String requestFrom = getIntent().getExtras().getString("request_from");
        	if (requestFrom == null) {
        		Bundle extras = getIntent().getExtras();
        		requestFrom = extras.getString("referer");
				AppLog.logDebug("LibDashboardActivity","inside LibDashboardActivity Request coming from " + requestFrom);
        	}
			if ("tithiwidget".equalsIgnoreCase(requestFrom)) {
				LanvomexApp.logEvent("Dindarshika - OnWidgetClick");
				Intent newLanvomex = new Intent(context,
						DindarshikaActivity.class);
				newLanvomex.putExtra("choice", 0);
				// Both counters rise before shouldShowAd runs, so the check counts this launch.
				interstitialCount++;
				bannerCount++;
				if (shouldShowAd("Interstitial"))
					interstitialAd.attach();
				startActivity(newLanvomex);
			}
		}
        // Runs after the grid and intent handling but before the three list dialogs below exist,
        // so those fields are still null inside the subclass hook.
        initSubclass();
  	  
  	  // The second argument is the dialog id that onCreateDialog switches on; each item carries
  	  // its position, starting at 1, for the listener.
  	  aaptkalDialog =  new ListDialogHelper(this,  3);
      aaptkalDialog.addItem(getResources(), R.string.aaptkal_purvasidhata, R.drawable.ic_survival_guide, 1);
      aaptkalDialog.addItem(getResources(), R.string.aaptkal_upchar, R.drawable.ic_upchar, 2);
      aaptkalDialog.addItem(getResources(), R.string.aaptkal_ayurved, R.drawable.ic_ayurved, 3);
      aaptkalDialog.addItem(getResources(), R.string.aaptkal_medicinal_plant, R.drawable.ic_medicinal_plants, 4);
      aaptkalDialog.itemListener = new AaptkalMedicinalListener(this);
  	  
  	  adhyatmaDialog=new ListDialogHelper(this,4);
      adhyatmaDialog.addItem(getResources(), R.string.adhyatma_details, R.drawable.ic_adhyatma, 1);
      adhyatmaDialog.addItem(getResources(), R.string.dharma_shikshan, R.drawable.ic_dharma_shikshan, 2);
      adhyatmaDialog.itemListener = new AdhyatmaDharmaListener(this);

	  dharmaDialog=new ListDialogHelper(this,5);
      dharmaDialog.addItem(getResources(), R.string.rashtra_dharma_abhiyaan, R.drawable.ic_rashtra_dharma, 1);
      dharmaDialog.addItem(getResources(), R.string.hindu_rashtra, R.drawable.ic_hindu_rashtra, 2);
      dharmaDialog.itemListener = new RashtraDharmaListener(this);

  	  AppLog.logDebug("LibDashboardActivity","initLayout end");
	}
	
	public abstract void initSubclass();

	/**
	 * Opens the videos URL resource with a plain ACTION_VIEW intent.
	 */
	public void openVideosPage() {
		String url = getResources().getString(R.string.videos_url);
		Intent videos = new Intent(Intent.ACTION_VIEW);
		videos.setData(Uri.parse(url));
		startActivity(videos);
	}

	/**
	 * Preparing the list data
	 */

	public final void buildNavigationMenu() {
		// Returns without change when drawerCategories is null or empty. The four header sub-menus
		// are created first, so they come before any sub-menu made from a group with children, and
		// each call adds to whatever the menu already holds.
		final Menu menu = navigationView.getMenu();
	   if(drawerCategories != null && !drawerCategories.isEmpty())
	    {
		

		final Set<String> mKeys= drawerCategories.keySet();
	    // Group for lanvomex section
	   
		try
		{
	    String dindarshikaTitle = getString(R.string.dindarshika);
	    String shopTitle = "Shop";

		String followTitle = "Follow Us";
	    
	    final SubMenu mDindarshika = menu.addSubMenu(dindarshikaTitle);
		final SubMenu mShop = menu.addSubMenu(shopTitle);
		final SubMenu mFollow = menu.addSubMenu(followTitle);
		final SubMenu mAppInfo = menu.addSubMenu("App info");
		MenuItem lanvomexMenu = null;
		MenuItem shopMenu = null;
		MenuItem followusMenu= null;
		for(String menuName:mKeys)
		{ArrayList<String> subMenuList = new ArrayList<String>();
		
	    	subMenuList.addAll(drawerCategories.get(menuName).keySet());
	    	// A one-entry group whose title equals its url came from an item without children and
	    	// goes into a fixed group. Follow gets twitter, facebook, youtube and Visit Website;
	    	// Shop gets granthsampada and buy print copy; donate is dropped; everything else goes
	    	// to Dindarshika. Any other group (an item with children) becomes a sub-menu of them.
	    	if(drawerCategories.get(menuName).entrySet().size()>0)
		{
			// single entries whose title equals their url go into the fixed groups
			for(String sName:drawerCategories.get(menuName).keySet())
			 if(sName.equalsIgnoreCase(drawerCategories.get(menuName).get(sName))){
				 // Only the first entry of each group is examined, since both branches break; a
				 // group with children whose first child has a title equal to its url is placed
				 // like a single item.
				 if("twitter".equalsIgnoreCase(menuName)||"facebook".equalsIgnoreCase(menuName)|| "youtube".equalsIgnoreCase(menuName)||"Visit Website".equalsIgnoreCase(menuName))
			 		 followusMenu = mFollow.add(menuName);
				 else if(getString(R.string.menu_granthsampada).equalsIgnoreCase(menuName)|| "buy print copy".equalsIgnoreCase(menuName))
					 shopMenu = mShop.add(menuName);
				 else if(!"donate".equalsIgnoreCase(menuName))
			 		 lanvomexMenu = mDindarshika.add(menuName);
			 		 
			 		 // The icon is chosen by group title; lanvomexMenu, shopMenu and followusMenu
			 		 // hold the item most recently added to their group, so each branch styles the
			 		 // item just added. Titles not in the list get logo_ld, and donate gets no
			 		 // item and no icon.
			 		 if(getString(R.string.menu_sankashtichaturthi).equalsIgnoreCase(menuName))
				    			lanvomexMenu.setIcon(R.drawable.ic_menu_chaturthi);
				   else if(getString(R.string.menu_lanvomex).equalsIgnoreCase(menuName))
		 				lanvomexMenu.setIcon(R.drawable.ic_menu_lanvomex);
				   else if(getString(R.string.menu_shubhdin).equalsIgnoreCase(menuName))
		 				lanvomexMenu.setIcon(R.drawable.ic_menu_muhurt);
				   else if(getString(R.string.menu_vivahdin).equalsIgnoreCase(menuName))
		 				lanvomexMenu.setIcon(R.drawable.ic_menu_vivah);
				   else if(getString(R.string.menu_holidays).equalsIgnoreCase(menuName))	
		 				lanvomexMenu.setIcon(R.drawable.ic_menu_holiday);
				   else if(getString(R.string.menu_archives).equalsIgnoreCase(menuName))	
		 				lanvomexMenu.setIcon(R.drawable.ic_menu_archives);
				   else if(getString(R.string.menu_bhadra).equalsIgnoreCase(menuName))	
		 				lanvomexMenu.setIcon(R.drawable.ic_menu_bhadra);
				   else if(getString(R.string.menu_choghadiya).equalsIgnoreCase(menuName))	
		 				lanvomexMenu.setIcon(R.drawable.ic_menu_choghadiya);
				   else if(getString(R.string.menu_panchak).equalsIgnoreCase(menuName))	
		 				lanvomexMenu.setIcon(R.drawable.ic_menu_panchak);
				   else if(getString(R.string.menu_granthsampada).equalsIgnoreCase(menuName))	
		 				shopMenu.setIcon(R.drawable.ic_menu_granth);
				   else if("buy print copy".equalsIgnoreCase(menuName))	
					   shopMenu.setIcon(R.drawable.ic_menu_buy);
					else if ("twitter".equalsIgnoreCase(menuName))
						followusMenu.setIcon(R.drawable.ic_menu_twitter);
					else if ("facebook".equalsIgnoreCase(menuName))
						followusMenu.setIcon(R.drawable.ic_menu_facebook);
					else if ("youtube".equalsIgnoreCase(menuName))
						followusMenu.setIcon(R.drawable.ic_menu_youtube);
					else if ("Visit Website".equalsIgnoreCase(menuName))
						followusMenu.setIcon(R.drawable.ic_menu_website);
					else if (!"donate".equalsIgnoreCase(menuName))
						lanvomexMenu.setIcon(R.drawable.logo_ld);

				 break;
			 }
			 else
			 {
			// A group with children becomes its own sub-menu titled by the group, with one item
			// per child title in file order; the urls are not attached to the items.
			SubMenu sMenu = menu.addSubMenu(menuName);
			  
			 for(String subMenuName:subMenuList)
				    	 sMenu.add(subMenuName);
			 break;
		}
	    	}
	}
	
	// Added last and disabled so it shows as a label; any exception above skips it and is only
	// logged.
	MenuItem appVersionMenu = mAppInfo.add("Version "+ appVersionName);
	appVersionMenu.setIcon(R.drawable.ic_app_info);
    appVersionMenu.setEnabled(false);
		}catch(Exception e)
		{
			e.printStackTrace();
			AppLog.logDebug("LibDashboardActivity", "Exception in prepareListData_new - " + e.getLocalizedMessage());
		}
	    }

	}


	
	

	/**
	 * Ids 3, 4 and 5 match the ids passed to the ListDialogHelper constructors in onCreate; any
	 * other id goes to the default handler.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 3:
			return aaptkalDialog.createDialog(getString(R.string.aaptkalin_suraksha));

		case 4:
			return adhyatmaDialog.createDialog(getString(R.string.adhyatma));

		case 5:
			return dharmaDialog.createDialog(getString(R.string.dharma_rakshan));

		default:
			return super.onCreateDialog(id);
		}
	}


	/**
	 * Every branch falls through to the superclass call, whose return value decides whether the
	 * tap counts as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();

		// Deletes each top-level entry in the files dir, which also holds the feed files checked
		// in onCreate; onCreateOptionsMenu hides this item.
		if (item.getItemId() == R.id.clear_cache) {
			LanvomexApp.logEvent("App Clear Cache Used");
			File dir = context.getFilesDir();
			if (dir.isDirectory() && dir.list().length > 0) {
				for (String children : dir.list()) {
					context.deleteFile(children);

				}
			}

			Snackbar.make(drawerLayout, "Cache cleaned. Happy Restart!", Snackbar.LENGTH_SHORT).show();

		} else if (item.getItemId() == R.id.notification_history) {
			LanvomexApp.logEvent("Notification History");
			AppUtils.disableBriefly(findViewById(R.id.notification_history));
			intent = new Intent(this, ListViewActivity.class);
			// The list URL is the base feed URL stored by saveFeedUrls followed by the
			// notification path resource.
			String url = PrefsHelper.getStringPref(context, "base_feed_URL") +this.getString(R.string.notification_history_url);
			intent.putExtra("section", "notification_history");
			intent.putExtra("title_id", "2131755265");
			intent.putExtra("url", url);
			// Opening history resets the last icon slot to its default drawable, both in the
			// shared iconIds and on the visible menu item.
			iconIds[feedNames.length-1]=defaultIconIds[feedNames.length-1];
			item.setIcon(R.drawable.ic_action_notification);


			startActivity(intent);

		} else if (item.getItemId() == R.id.first_page) {
			LanvomexApp.logEvent("Welcome Screen Visitors");
			intent.setClass(this, SplashActivity.class);
			startActivity(intent);
		} else if (item.getItemId() == R.id.about_lanvomex) {
			LanvomexApp.logEvent("About Lanvomex Visitors");
			intent = new Intent(this, ListDetailsDirectActivity.class);
			intent.putExtra("section", "aboutpanchang");
			intent.putExtra("title_id", "2131755064");
			startActivity(intent);
		} else if (item.getItemId() == R.id.share) {
			LanvomexApp.logEvent("Share App");
			String shareTitle = getString(R.string.share_app);

			String shareUrl = "http://play.google.com/store/apps/details?id="
					+ getPackageName();

			String shareMsg = PrefsHelper.getStringPref(context, "SHAREAPPMSG");
			// An empty stored message falls back to the default resource, and the store link is
			// then appended after a blank line.
			shareMsg = shareMsg.length() > 0 ? shareMsg : getString(R.string.default_share_app_msg);

			shareMsg = shareMsg + "\n\n" + shareUrl;

			Bundle share = new Bundle();

			share.putString("share_app", shareTitle);
			firebaseAnalytics.logEvent("share_app", share);

			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// the message itself
			intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
			startActivity(intent);
		} else if (item.getItemId() == R.id.rate) {
			LanvomexApp.logEvent("App Rating provided");
			intent = new Intent("android.intent.action.VIEW");
			// The market: scheme is tried first; only if no activity handles it is the web store
			// URL tried, then a toast.
			intent.setData(Uri.parse("market://details?id=" + getPackageName()));
			if (isActivityNotFound(intent)) {
				intent
						.setData(Uri
								.parse("http://play.google.com/store/apps/details?id="
										+ getPackageName()));
				if (isActivityNotFound(intent)) {
					AppLog.showToastResource(this, R.string.no_play_market,
							true);
				}
			}

		} else if (item.getItemId() == R.id.other_apps) {
			LanvomexApp.logEvent("Other Apps");
			intent = new Intent("android.intent.action.VIEW");
			// Same fallback chain as the rating action, using a publisher search instead of the
			// app page.
			intent.setData(Uri.parse("market://search?q=pub:Example Publisher"));

			if (isActivityNotFound(intent)) {
				intent
						.setData(Uri
								.parse("http://play.google.com/store/search?q=pub:Example Publisher"));
				if (isActivityNotFound(intent)) {
					AppLog.showToastResource(this, R.string.no_play_market,
							true);
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dashboard, menu);
		MenuItem iconitem = menu.findItem(R.id.notification_history);
		if (iconitem != null)
		{
			// The last iconIds slot carries the notification icon, which may be the substitute
			// chosen during onCreate.
			iconitem.setIcon(iconIds[iconIds.length-1]);
		}


		// Clear cache stays in the menu resource but is hidden here on every menu creation.
		menu.findItem(R.id.clear_cache).setVisible(false);
		return true;
	}

	
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Returning true marks the tapped drawer item as selected; nothing else is done with it
		// here.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

	}


}
