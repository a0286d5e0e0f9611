/*
 * Builds the home-screen widget for today: it looks up the panchang row for the current date and
 * fills the day, month, lunar month, tithi and paksh, Kali Yuga year, day-special text and moon
 * image, or fills default strings when there is no row. onUpdate also wires a refresh tap and a
 * tap that opens a page, then pushes the views for each widget id. onReceive lets through
 * APPWIDGET_UPDATE broadcasts that carry extras, and a fixed set of time, locale and screen
 * broadcasts that carry none, then updates every widget of this provider. The context, resources
 * and packageName fields are set inside onUpdate, and the tithi and moon-phase fields keep their
 * values between calls.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.core.Constants;
import app.core.LanvomexApp;
import app.misc.AppLog;
import app.misc.LanvomexFormat;
import model.PanchangData;
import lanvomex.db.LanvomexDatabaseHelper;
import lanvomex.db.LanvomexDatabaseHolder;
import sanatan.tamil.calendar.R;

public class DateTithiWidgetProvider2 extends AppWidgetProvider {
	public static final String TAG = DateTithiWidgetProvider2.class
			.getSimpleName();
	/**
	 * Both fields persist across loop iterations and calls, so a row without tithi numbers, or a
	 * missing row, keeps the previous value (initially 1).
	 */
	public int tithiNumber = 1;
	public int moonPhase = 1;
	/**
	 * These three fields are reassigned from the passed Context at the start of every widget
	 * iteration in onUpdate, and the tithi name lookups read them, so they only hold values once
	 * onUpdate has run.
	 */
	public Resources resources;
	public String packageName;
	public Context context;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		AppLog.logDebug(TAG, "inside DateTithiWidgetProvider onDeleted");
		// When the user deletes the widget, delete the preference associated
		// with it.
		final int N = appWidgetIds.length;
		// Each widget id gets its own key, for example id 42 removes "appwidget_42"; apply writes
		// asynchronously, so the removal is not guaranteed on disk when onDeleted returns.
		for (int i = 0; i < N; i++) {
			int widgetId = appWidgetIds[i];
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"com.sanatan.lanvomex.activity.DateTithiWidget", Context.MODE_PRIVATE).edit();
			editor.remove("appwidget_" + widgetId);
			editor.apply();
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		AppLog.logDebug(TAG, "onUpdate method called");

		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		for (int appWidgetId : appWidgetIds) {
			
			AppLog.logDebug(TAG, "updateAppWidget AppWidgetID= " + appWidgetId);
			this.context = context;
			resources = this.context.getResources();
			packageName = this.context.getPackageName();
			
			RemoteViews updateViews = new RemoteViews(this.context.getPackageName(),
						R.layout.date_tithi_widget);	
			
			// Builds the lookup key for queryData: zero-padded day and month and a four-digit
			// year, with Locale.US so the digits stay ASCII whatever the device locale.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
			Calendar c = Calendar.getInstance();
			String currentDate = dateFormat.format(c.getTime());
			AppLog.logDebug(TAG, "Widget buildUpdate Todays date " + currentDate);
			LanvomexDatabaseHelper helper = new LanvomexDatabaseHelper(
					LanvomexApp.getAppContext()) ;
			helper.ensureDatabase();
			LanvomexDatabaseHolder database = new LanvomexDatabaseHolder(LanvomexApp.getAppContext(),
					"frmWidget");
			// A null row means no data for today; the else branch far below fills every text view
			// with its default string instead.
			PanchangData lanvomexData = database.queryData(currentDate);
			 if (lanvomexData != null) {
					String text;
					String formattedTithi;
					int currentMonth = c.get(Calendar.MONTH);
					// Calendar.MONTH is zero-based (0–11). A positive previousYearMonths pushes the index
					// past 11, so monthNames must be long enough for that offset.
					if (Constants.previousYearMonths > 0) {
						currentMonth = currentMonth + Constants.previousYearMonths;// Shift
																			// the
																			// month
																			// by
																			// the
																			// offset
					}
					updateViews.setTextViewText(
							R.id.date_view,
							LanvomexFormat.toLocalDigits("" + c.get(Calendar.DAY_OF_MONTH),
									Constants.language));
					// monthNames is indexed with the shifted value, so with an offset of 3,
					// December (index 11) reads monthNames[14].
					updateViews.setTextViewText(R.id.month_view,
							Constants.monthNames[currentMonth]);
					// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives
					// indexes 0 to 6 into dayNames.
					updateViews.setTextViewText(R.id.day_view,
							Constants.dayNames[c.get(Calendar.DAY_OF_WEEK) - 1]);
					if ("hi".equalsIgnoreCase(Constants.language)) {// purnimant
						// month for Hindi
						AppLog.logDebug(TAG, "Setting Pournimant month for Hindi");
						text = lanvomexData.pmonth;
					} else {
						text = lanvomexData.amonth;
					}

					updateViews.setTextViewText(R.id.tithi_month_view, text);
					boolean hasDualTithi = false;
					// A newline after the first character marks a day with two tithis: tithi then
					// holds two numbers and tithiTime two end times, one per line, for example
					// "12\n13".
					if (lanvomexData.tithi != null
							&& lanvomexData.tithi.indexOf(
									 '\n')>0) {
						hasDualTithi = true;
						String tithiNumberString = lanvomexData.tithi;
						String tithiTimeString = LanvomexFormat.toLocalDigits(lanvomexData.tithiTime,Constants.language);
						int newLinePos = tithiNumberString.indexOf('\n');
						int newLineTimesPos = tithiTimeString.indexOf('\n');
						String tithiCurrent, tithiNext ="";
						// Both strings must contain a newline; if the time string lacks one,
						// tithiNext stays empty and tithiNumber keeps its previous value, yet
						// hasDualTithi is already true.
						if(newLinePos > 0 && newLineTimesPos > 0){
							 tithiNumber = Integer.parseInt(tithiNumberString.substring(0,newLinePos).trim());
							 moonPhase = tithiNumber;
							 // Numbers 16 to 29 drop by 15 to pick a tithi_1 to tithi_14 resource
							 // name; 1 to 15 and 30 are used unchanged, so 20 picks tithi_5 and 30
							 // picks tithi_30.
							 int tithiNumberIndicator = tithiNumber > 15 && tithiNumber < 30 ? tithiNumber - 15 : tithiNumber;
						StringBuilder currentBuilder = new StringBuilder();
						ResourceStringAppender.appendResourceString(resources,
								"tithi_" + tithiNumberIndicator, "string", packageName, currentBuilder);
						// The current line reads as name, first end time, then the localized
						// "upto" word, each separated by a space.
						tithiCurrent = currentBuilder.append(" ").append(tithiTimeString.substring(0,newLineTimesPos).trim()).append(" ")
								.append(resources.getString(R.string.upto)).toString();	
						
						int nextTithiNumber = Integer.parseInt(tithiNumberString.substring(newLinePos + 1).trim());
						 tithiNumberIndicator = nextTithiNumber > 15 && nextTithiNumber < 30 ? nextTithiNumber - 15 : nextTithiNumber;
						StringBuilder nextBuilder = new StringBuilder();
						ResourceStringAppender.appendResourceString(resources,
								"tithi_" + tithiNumberIndicator, "string", packageName, nextBuilder);
						// substring(newLineTimesPos) starts at the newline itself; trim removes it
						// together with any surrounding spaces.
						tithiNext = nextBuilder.append(" ").append(tithiTimeString.substring(newLineTimesPos).trim()).append(" ")
								.append(resources.getString(R.string.upto)).toString();
						// The two lines are joined with a newline, current tithi first; this
						// combined text is what the log line below prints.
						tithiNext = tithiCurrent + "\n" + tithiNext;
						}
						AppLog.logDebug(TAG, " dual tithi " + tithiNext);						
					} else 	if (lanvomexData.tithi != null) {
						// Integer.parseInt throws NumberFormatException for any text that is not a
						// plain integer, and nothing here catches it, so it ends onUpdate.
						tithiNumber = Integer.parseInt(lanvomexData
								.tithi);
						// moonPhase keeps the unmapped value, 1 to 30, which later selects the
						// moon drawable, while tithiNumber is folded below.
						moonPhase = tithiNumber;
					}
					if (tithiNumber > 15 && tithiNumber < 30) {
						tithiNumber = tithiNumber - 15; // map krishna paksha
													// tithis 16-29 to 1-14
					}
					if (hasDualTithi) {
						AppLog.logDebug(TAG, " paksh tithi num "
								+ tithiNumber );
						// Traced: moonPhase 20 folds tithiNumber to 5, giving paksh, the paksh
						// label, then the names for 5 and 21 separated by " / ".
						if (tithiNumber<15) {
						formattedTithi = "" + lanvomexData.paksh
								+ " " + resources.getString(R.string.paksh) + " "
								+ LanvomexFormat.getTithiName(tithiNumber) + " / "	
								+ LanvomexFormat.getTithiName(moonPhase + 1);
						updateViews.setTextViewText(R.id.tithi_paksh_view,
								formattedTithi);
						} else if(tithiNumber == 15 || tithiNumber ==30) {
							formattedTithi = LanvomexFormat.getTithiName(tithiNumber) 
									+ " / "	+ LanvomexFormat.getTithiName(1);
							updateViews.setTextViewText(R.id.tithi_paksh_view,
									formattedTithi);						
							}
					} else {
						// A single 15 or 30 shows only its tithi name, while every other number
						// gets the paksh and paksh label in front.
						if (tithiNumber == 15 || tithiNumber == 30) {
							updateViews.setTextViewText(R.id.tithi_paksh_view,
									LanvomexFormat.getTithiName(tithiNumber));
						} else {
							formattedTithi = "" + lanvomexData.paksh
									+ " " + resources.getString(R.string.paksh) + " "
									+ LanvomexFormat.getTithiName(tithiNumber);
							updateViews.setTextViewText(R.id.tithi_paksh_view,
									formattedTithi);
						}
					}

					// The year is converted to the language's digits, and the localized label is
					// placed before it.
					text = resources.getString(R.string.kaliyug_varsh) + " " +
							LanvomexFormat.toLocalDigits(lanvomexData.kaliyugVarsh, Constants.language);
					updateViews.setTextViewText(R.id.tithi_varsh_view, text);
					// Null or empty text sets an empty string so the line is cleared; trimming
					// happens after the emptiness check, so whitespace-only text also ends up
					// empty.
					if((text = lanvomexData.dinvishesh) != null && !text.isEmpty()){						
						text = text.trim();
						updateViews.setTextViewText(R.id.dinvishesh_line1,	text);
					} else {
						updateViews.setTextViewText(R.id.dinvishesh_line1,	"");
					}

				} else {					
					// moonPhase is not touched on this path, so the moon image set below uses the
					// value from the last row that was read.
					updateViews.setTextViewText(R.id.day_view,
							resources.getString(R.string.widget_default_day));
					updateViews.setTextViewText(R.id.date_view,
							resources.getString(R.string.widget_default_date));
					updateViews
							.setTextViewText(R.id.month_view,
									resources
											.getString(R.string.widget_default_month));
					updateViews.setTextViewText(R.id.tithi_month_view,
							resources
									.getString(R.string.widget_default_tithi_month));
					updateViews.setTextViewText(R.id.tithi_paksh_view,
							resources
									.getString(R.string.widget_default_tithi_paksh));
					updateViews.setTextViewText(R.id.tithi_varsh_view,
							resources
									.getString(R.string.widget_default_tithi_varsh));
					updateViews
							.setTextViewText(
									R.id.dinvishesh_line1,
									resources
											.getString(R.string.widget_default_tithi_dinvishesh));

				}
			
				AppLog.logDebug(TAG, " Moon Phase " + moonPhase);
				// The drawable name is "moon" plus the phase, so moonPhase 20 looks up moon20;
				// getIdentifier returns 0 when no drawable has that name.
				updateViews.setImageViewResource(
						R.id.chandrakala,
						resources.getIdentifier("moon" + moonPhase, "drawable",
								this.context.getPackageName()));

			// Tell the AppWidgetManager to perform an update on the current
			// app widget
				
			int[] providerWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(context,
							DateTithiWidgetProvider2.class));
				// Register an onClickListener
				Intent refreshIntent = new Intent(context, Constants.widgetProviderClass);				
				// The action and the "appWidgetIds" extra match what the framework sends, and
				// because the intent carries extras, onReceive lets this action through to a full
				// update.
				refreshIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
				refreshIntent.putExtra("appWidgetIds", providerWidgetIds);
				// Request code 0 with an identical intent each time means every widget shares one
				// PendingIntent; FLAG_IMMUTABLE stops the receiver from altering it.
				PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0,
				        refreshIntent, PendingIntent.FLAG_IMMUTABLE);
				updateViews.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);	
				
				Intent clickIntent = new Intent(context, Constants.pageClass);
				// The "tithiwidget" referer tells the opened page that the launch came from this
				// widget.
				clickIntent.putExtra("referer", "tithiwidget");
				PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0,
				        clickIntent, PendingIntent.FLAG_IMMUTABLE);
				updateViews.setOnClickPendingIntent(R.id.widget_tithi_layout, clickPendingIntent);
			// Only this widget id receives the views; the loop builds a fresh RemoteViews for each
			// id.
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);					
			Calendar calendar = Calendar.getInstance();
			int mins = calendar.get(Calendar.MINUTE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// Hour and minute are joined without padding, so five past nine logs as "9:5".
			String time = String.valueOf(hour)+":"+String.valueOf(mins);
			
			AppLog.logDebug(TAG, "Widget #"+appWidgetId
					+" is last updated on "+time);	
		}

	}

	/**
	 * Updates all widget instances that belong to this provider.
	 */
	public final void updateAllWidgets(Context context) {
		AppLog.logDebug(TAG, "Private onUpdate called with context param");
		// Get all ids
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// The component comes from getClass(), so a subclass would find its own widget ids rather
		// than this class's.
		ComponentName thisWidget = new ComponentName(context.getPackageName(),
				this.getClass().getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		AppLog.logDebug(TAG, "inside DateTithiWidgetProvider onEnabled");
	}

	@Override
	public void onDisabled(Context context) {
		AppLog.logDebug(TAG, "inside DateTithiWidgetProvider onDisabled");
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		AppLog.logDebug(TAG, "onAppWidgetOptionsChanged for widgetId "
				+ appWidgetId);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent); // This will dispatch calls to update
		// in its AppWidgetProvider class

		if (intent.getAction() != null) {
			String actionStr;
			Bundle extras = intent.getExtras();

			actionStr = intent.getAction();
			AppLog.logDebug(TAG, "actionStr = " + actionStr);

			// Broadcasts with extras update only for APPWIDGET_UPDATE; any other action with
			// extras returns before the update.
			if (extras != null) {
				// Handles intents with a specific appWidgetId
				AppLog.logDebug(TAG, "onReceive for widgetId "
						+ extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

				if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(actionStr)) {
					// Update requested
				} else {
					return; // Skip the update altogether
				}

				AppLog.logDebug(TAG,
						"onReceive triggered for specific broadcast action "
								+ actionStr);
			} else {

				// Broadcasts without extras update only for these time, date, locale, timezone,
				// screen-on and unlock actions.
				if (Intent.ACTION_TIME_CHANGED.equals(actionStr) ||
						Intent.ACTION_DATE_CHANGED.equals(actionStr) ||
						Intent.ACTION_LOCALE_CHANGED.equals(actionStr) ||
						Intent.ACTION_TIMEZONE_CHANGED.equals(actionStr) ||
						Intent.ACTION_SCREEN_ON.equals(actionStr) ||
						Intent.ACTION_USER_PRESENT.equals(actionStr) ||
						Intent.ACTION_USER_UNLOCKED.equals(actionStr)
					) {					
					AppLog.logDebug(TAG,
							"onReceive triggered for specific broadcast action " + actionStr);
				} else {
					return; // skip the update altogether
				}
			}

			// Every widget of this provider is refreshed, whatever ids the incoming intent named.
			updateAllWidgets(context);
		}
	}
}
