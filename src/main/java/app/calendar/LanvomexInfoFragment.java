package app.calendar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.astro.SunMoonTimes;
import app.core.Constants;
import app.core.LanvomexApp;
import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.LanvomexFormat;
import app.misc.PrefsHelper;
import app.lanvomex.LanvomexViewModel;
import model.PanchangData;
import sanatan.tamil.calendar.R;

/**
 * This fragment displays Lanvomex Data for selected date.
 */
public class LanvomexInfoFragment extends Fragment {

    public static final String TAG = LanvomexInfoFragment.class.getSimpleName();

	/** Tithi Index **/
	public int tithiIndex = 1;
	/** Moon Image Index **/
	public int moonIndex = 1;
	/**
	 * These defaults stay until updateSunTimes reads the stored coordinates; updateTip compares
	 * against these same constants.
	 */
	public double latitude = Constants.latitude;
	public double longitude = Constants.longitude;

    /** Weekday name **/
    public TextView dayView;
    /** Date (Number) in the Month **/
    public TextView dateView;
    /** Month name **/
    public TextView monthView;

    /** Month shown on the main Tithi screen **/
    public TextView tithiMonthView;
    /** Paksh and Tithi name **/
    public TextView tithiPakshView;
    /** Kaliyug Varsh **/
    public TextView tithiVarshView;
    /** Dinvishesh Info **/
    public TextView dinvisheshLine1View;
    /** Moon phase image **/
    public ImageView chandrakalaView;
    /** Sunrise Time **/
    public TextView sunriseView;
    /** Sunset Time **/
    public TextView sunsetView;

    /** Optional Information **/
    /** Amanta **/
    public TextView amantaView;
    /** Amanta Maas **/
    public TextView amantaMaasView;
    /** Pournimant **/
    public TextView pournimantView;
    /** Pournimant Maas **/
    public TextView pournimantMaasView;

    /** Shalivahan Shaka Samvat **/
    public TextView shakaSamvataView;
    /** Vikram Samvat **/
    public TextView vikramSamvataView;
    /** Ayan **/
    public TextView ayanView;
    /** Rutu **/
    public TextView rutuView;

    public TextView pakshView;
    /** Tithi **/
    public TextView tithiView;
    /** Weekday **/
    public TextView waarView;
    /** Nakshatra **/
    public TextView nakshatraView;
    /** Yog **/
    public TextView yogView;
    /** Karan **/
    public TextView karanView;
    /** Moon sign entry **/
    public TextView moonsignEntryView;
    /** Shown when no data is available for the selected date **/
    public View dataUnavailableView;
    public View widgetTithiLayout;
    public View horizontalDivider;
	public View dinvisheshRow;
	public View lanvomexInfoScroll;

    public LanvomexViewModel viewModel;
    public Resources resources;
    public String packageName;
    /** Daily Lanvomex Data object **/
    public PanchangData lanvomex;
    /** Root Fragment View **/
    public View rootView;
    /** Current Selected Calendar View **/
    public Calendar calendar;

    /**
     * 1-based month, as passed to newInstance.
     */
    public int selectedDate;
    public int selectedMonth;
    public int selectedYear;


    /**
     * The framework recreates fragments through this public no-argument constructor; the date
     * comes only from the arguments bundle.
     */
    public LanvomexInfoFragment(){}

    /**
     * Normalizes the selected date, saves it to preferences, then loads that day's record on a
     * background thread and fills the views on the UI thread.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get the ViewModel.
        viewModel = new ViewModelProvider(this).get(LanvomexViewModel.class);

        // Locale.US keeps the digits ASCII whatever the device locale, so the lookup key is always
        // two-digit day, two-digit month and four-digit year.
        final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        calendar = Calendar.getInstance();
        // selectedMonth is 1-based and Calendar months are 0-based. The default Calendar is
        // lenient, so an out-of-range day rolls over: day 31 of month 4 becomes day 1 of month 5.
        // The time of day stays at the current time.
        calendar.set(selectedYear, selectedMonth - 1, selectedDate);
        final String dateString = format.format(calendar.getTime());

		// Save the selected date in preferences
		PrefsHelper.putIntPref(getContext(), "selected_year", calendar.get(Calendar.YEAR));
		// Values are read back from the calendar, so any rolled-over date is what gets saved, and
		// the month is stored 1-based again.
		PrefsHelper.putIntPref(getContext(), "selected_month", calendar.get(Calendar.MONTH)+1);
		PrefsHelper.putIntPref(getContext(), "selected_date", calendar.get(Calendar.DATE));
		AppLog.logDebug("DLOG", "Saved Prefs Yr: "+calendar.get(Calendar.YEAR)+" Mnth: "+(calendar.get(Calendar.MONTH)+1)+" Date: "+calendar.get(Calendar.DATE));

        // Database Operations from non-UI thread
        Runnable runnable = new Runnable() {
            @Override public void run() {
                // Runs on the worker thread; the lanvomex field written here is read later by the
                // UI-thread runnable.
                lanvomex = viewModel.repository.getByDate(dateString);
                AppLog.logDebug(TAG,"selected_day for Lanvomex info is "
                        + dateString + " DB record is " + lanvomex);

                // DB Data found
                if (lanvomex != null) {
                    // The query can finish after the fragment is gone, so views are touched only
                    // while the activity is alive and not finishing.
                    final Activity activity = getActivity();
                    // Check activity state and fragment state
                    if (activity != null && !activity.isFinishing() && isAdded()) {
                        // UI thread execution
                        activity.runOnUiThread(new Runnable() {
                            @Override public void run() {

                                // Update UI elements with DB Data
                                widgetTithiLayout.setVisibility(View.VISIBLE);
                                horizontalDivider.setVisibility(View.VISIBLE);
								dinvisheshRow.setVisibility(View.VISIBLE);
                                lanvomexInfoScroll.setVisibility(View.VISIBLE);
                                dataUnavailableView.setVisibility(View.GONE);

								if(lanvomex != null){

                                    // Re-applies the selected date. The month is then offset by
                                    // Constants.previousYearMonths before indexing
                                    // Constants.monthNames, so that array needs at least 12 +
                                    // previousYearMonths entries. DAY_OF_WEEK runs from 1 (Sunday) to 7,
                                    // so the day array is indexed 0 to 6.
                                    calendar.set(selectedYear, selectedMonth - 1, selectedDate);

                                    // Month
                                    int month = calendar.get(Calendar.MONTH);
                                    // Offset month index when configured
									month = Constants.previousYearMonths > 0 ? month + Constants.previousYearMonths : month;
									// Date
									dateView.setText(LanvomexFormat.toLocalDigits(calendar.get(Calendar.DAY_OF_MONTH)+"", Constants.language));
                                    // Month
                                    monthView.setText(Constants.monthNames[month]);
                                    // Day
									dayView.setText(Constants.dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

									AppLog.logDebug(TAG, " Pournimant Visibilty " + pournimantMaasView.getVisibility());
									// Show Optional display layout with Pournimant
									if(pournimantMaasView.getVisibility() == View.VISIBLE){
										// The builders are local to this branch; each result is
										// "<maas> - <label>", trimmed.
										StringBuilder amantaMaas = new StringBuilder(), pournimantMaas = new StringBuilder();
										// Only "hi" and "en" set tithiMonthView here; for any
										// other language it keeps its previous text.
										if("hi".equalsIgnoreCase(Constants.language)){
											// Leave Amanta as empty and set Pournimant to Main Tithi screen
											amantaView.setText("");
											tithiMonthView.setText(lanvomex.pmonth.trim());
										}else if("en".equalsIgnoreCase(Constants.language)){
											// Leave Pournimant as empty and set Amanta to Main Tithi screen
											pournimantView.setText("");
											tithiMonthView.setText(lanvomex.amonth.trim());
										}
										amantaMaasView.setText(amantaMaas.append(lanvomex.amonth).append(" - ").append(getString(R.string.amanta)).toString().trim());
										pournimantMaasView.setText(pournimantMaas.append(lanvomex.pmonth).append(" - ").append(getString(R.string.pournimanta)).toString().trim());

									}else{
										// Pournimant info is not under Info
										tithiMonthView.setText(lanvomex.amonth.trim());
										amantaMaasView.setText(lanvomex.amonth.trim());
									}

									// Digits are localized after concatenation, so the year number
									// in the joined string is converted.
									tithiVarshView.setText(LanvomexFormat.toLocalDigits((getString(R.string.kaliyug_varsh)+" "+lanvomex.kaliyugVarsh).trim(), Constants.language));

									String dinvishesh = lanvomex.dinvishesh;
									// No Valid Data
									if(dinvishesh != null && !dinvishesh.isEmpty()) {
										dinvisheshLine1View.setText(dinvishesh.trim());
									}else{
										dinvisheshLine1View.setText("");
									}

									AppLog.logDebug(TAG, " Shake samvat Visibilty " + shakaSamvataView.getVisibility());
									// Samvat rows are filled only when visible; a hidden row keeps
									// whatever text it had.
									if(shakaSamvataView.getVisibility() == View.VISIBLE) {

										// Shalivahan Shakaabda
										String shakaSamvat = lanvomex.shakaSamvata;
										// Samvat name and number are separated by a comma; make sure a space follows it
										if(shakaSamvat.indexOf(", ")<0){
											// Every comma gets a trailing space, e.g. "name,1946"
											// becomes "name, 1946". A string that already has ", "
											// anywhere is left unchanged.
											shakaSamvat = shakaSamvat.replace(",",", ");
										}
										shakaSamvataView.setText(LanvomexFormat.toLocalDigits((getString(R.string.shalivahan_shaka) + " " + shakaSamvat + " " + getString(R.string.samvata_header)).trim(), Constants.language));
									}
                                    AppLog.logDebug(TAG, " Vikram samvat Visibilty " + vikramSamvataView.getVisibility());
									if(vikramSamvataView.getVisibility() == View.VISIBLE) {
										// Vikram Samvat
										String vikramSamvat = lanvomex.vikramSamvata;
										// Samvat name and number are separated by a comma; make sure a space follows it
										if(vikramSamvat.indexOf(", ")<0){
											vikramSamvat = vikramSamvat.replace(",",", ");
										}
										vikramSamvataView.setText(LanvomexFormat.toLocalDigits((vikramSamvat+" "+getString(R.string.samvata_header)).trim(), Constants.language));
									}

									// ayan
									ayanView.setText(lanvomex.ayan.trim());

									StringBuilder sb;
                                    int tithiTemp;

									// Rutu
									sb = new StringBuilder().append(lanvomex.rutu).append(" ").append(getString(R.string.rutu));
									rutuView.setText(sb.toString().trim());

									// (Krishna, Shukla); without a Paksh value the builder above is shown
									String paksh = lanvomex.paksh;
									// indexOf > 0 needs a newline after at least one character.
									// Only the first line is kept, e.g. "A\nB" gives "A".
									if(paksh != null && paksh.indexOf('\n') > 0) {
										sb = new StringBuilder().append(paksh.substring(0, paksh.indexOf('\n') + 1).trim()).append(" ").append(getString(R.string.paksh));
									}else if(paksh != null){
										sb = new StringBuilder().append(paksh).append(" ").append(getString(R.string.paksh));
									}
									pakshView.setText(sb.toString().trim());

									// TithiIndex Label for Chandrakala/Moon Phase Image
                                    boolean tithiRange = false;
                                    // Two Tithis on the same day are separated by a newline
									String tithiTimes = lanvomex.tithi.trim();
									String tithiEndTimes = lanvomex.tithiTime.trim();
                                    if (tithiTimes != null && tithiTimes.indexOf('\n')>0) {
										// Times are normalized and localized before the newline
										// positions are taken, so the split offsets refer to the
										// localized string.
										tithiEndTimes = LanvomexFormat.normalizeTime(tithiEndTimes);
										sb = new StringBuilder();
										tithiEndTimes = LanvomexFormat.toLocalDigits(tithiEndTimes, Constants.language);
										String tithiRangeText = "";
										// tithiIndex data positions are terminated by newline char
										int tithiIndexDataPosition = tithiTimes.indexOf('\n');
										int tithiEndTimeDataPosition = tithiEndTimes.indexOf('\n');
										// If either value lacks a second line, tithiRangeText
										// stays empty, yet tithiRange is still set and tithiView
										// ends up blank.
										if(tithiIndexDataPosition>0 && tithiEndTimeDataPosition>0){
											// Tithi numbers run 1 to 30. The value 16 to 29 folds
											// onto 1 to 14, e.g. 18 becomes 3, while 15 and 30
											// stay as they are.
											tithiIndex = Integer.parseInt(tithiTimes.substring(0, tithiIndexDataPosition).trim());
											// moonIndex keeps the unfolded number because the moon
											// images follow the full 1 to 30 cycle.
											moonIndex = tithiIndex;
											tithiTemp = tithiIndex > 15 && tithiIndex < 30 ? tithiIndex - 15 : tithiIndex;
											String firstTithi;
											// English places "upto" before the time; other
											// languages place it after.
											if("en".equalsIgnoreCase(Constants.language)){
												firstTithi = resources.getString(resources.getIdentifier("tithi_" + tithiTemp, "string", packageName)) + " " + getString(R.string.upto) + " " + tithiEndTimes.substring(0, tithiEndTimeDataPosition).trim();
											}else{
												firstTithi = resources.getString(resources.getIdentifier("tithi_" + tithiTemp, "string", packageName)) + " " + tithiEndTimes.substring(0, tithiEndTimeDataPosition).trim() + " " + getString(R.string.upto);
											}
											// The second tithi number is the text after the
											// newline. It must be a plain integer or parseInt
											// throws.
											tithiTemp = Integer.parseInt(tithiTimes.substring(tithiIndexDataPosition+1).trim());
											tithiTemp = tithiTemp > 15 && tithiTemp < 30 ? tithiTemp - 15 : tithiTemp;
											String secondTithi;
											if("en".equalsIgnoreCase(Constants.language)){
												// This substring starts at the newline itself; trim
												// drops it.
												secondTithi = resources.getString(resources.getIdentifier("tithi_" + tithiTemp, "string", packageName)) + " " + getString(R.string.upto) + " " + tithiEndTimes.substring(tithiEndTimeDataPosition).trim();
											}else{
												secondTithi = resources.getString(resources.getIdentifier("tithi_" + tithiTemp, "string", packageName)) + " " + tithiEndTimes.substring(tithiEndTimeDataPosition).trim() + " " + getString(R.string.upto);
											}
											tithiRangeText = firstTithi + "\n" + secondTithi;
										}
										sb.append(tithiRangeText);
										tithiRange = true;
									}else if(tithiTimes != null) {
                                        // Single-tithi case: the whole trimmed value must be one
                                        // integer.
                                        moonIndex = tithiIndex = Integer.parseInt(tithiTimes);
                                    }

                                    // Tithi without Range
                                    tithiIndex = tithiIndex > 15 && tithiIndex < 30 ? tithiIndex -15 : tithiIndex;
                                    if(!tithiRange) {
										tithiView.setText(LanvomexFormat.formatRange(resources, resources.getString(resources.getIdentifier("tithi_" + tithiIndex, "string", packageName)), lanvomex.tithiTime.trim()));
                                        // Tithi 15 and 30 are Purnima and Amavasya
										if (tithiIndex == 15 || tithiIndex == 30) {
											tithiPakshView.setText(LanvomexFormat.getTithiName(tithiIndex));
										} else {
											sb = new StringBuilder().append(paksh).append(" ").append(getString(R.string.paksh)).append(" ").append(LanvomexFormat.getTithiName(tithiIndex));
											tithiPakshView.setText(sb.toString().trim());
										}
									}else{
                                        tithiView.setText(sb.toString().trim());
										// After folding, any value below 15 comes from either
										// paksh. The next tithi uses the unfolded moonIndex + 1,
										// e.g. moonIndex 18 gives 19.
										if(tithiIndex < 15){
                                            sb = new StringBuilder().append(paksh).append(" ").append(getString(R.string.paksh)).append(" ").append(LanvomexFormat.getTithiName(tithiIndex)).append(" / ").append(LanvomexFormat.getTithiName(moonIndex + 1));
											tithiPakshView.setText(sb.toString().trim());
										}else if(tithiIndex == 15 || tithiIndex == 30) {
											// After 15 or 30 the following tithi is shown as 1.
											sb = new StringBuilder().append(LanvomexFormat.getTithiName(tithiIndex)).append(" / ").append(LanvomexFormat.getTithiName(1));
											tithiPakshView.setText(sb.toString().trim());
										}
									}

									// Moon phase image by moon index
                                    String moonImage = "moon" + moonIndex;

                                    Drawable drawable = resources.getDrawable(resources.getIdentifier(moonImage, "drawable", packageName));
                                    chandrakalaView.setImageDrawable(drawable);
                                    waarView.setText(Constants.dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

                                    // Nakshatra
                                    String time = lanvomex.nakshtraTime.trim();
									nakshatraView.setText(LanvomexFormat.formatRange(resources, lanvomex.nakshtraName.trim(), time));
                                    // Yoga
                                    time = lanvomex.yogaTime.trim();
									yogView.setText(LanvomexFormat.formatRange(resources, lanvomex.yogaName.trim(), time));

									// Karan
									karanView.setText(LanvomexFormat.formatRange(resources, lanvomex.karanName.trim(), lanvomex.karanTime.trim()));

									// Moon Sign Entry Time
									String moonsignLabel = lanvomex.moonsign;
									if(lanvomex.moonsignEntryTime != null) {
										String moonsign = LanvomexFormat.normalizeTime(lanvomex.moonsignEntryTime);
                                        // Only the first matching marker is replaced, and only its
                                        // first occurrence; a marker at index 0 is left as is.
                                        if (moonsign.indexOf("नं.") > 0) {
                                            moonsign = moonsign.replaceFirst("नं.", resources.getString(R.string.after));
                                        } else if (moonsign.indexOf("उ.") > 0) {
                                            moonsign = moonsign.replaceFirst("उ.", resources.getString(R.string.after));
                                        }else if (moonsign.indexOf("ನಂ.") > 0) {
                                            moonsign = moonsign.replaceFirst("ನಂ.", resources.getString(R.string.after));
                                        }
										sb = new StringBuilder();
										// Gujarati puts the label before the time; every other
										// language puts it after.
										if("gu".equalsIgnoreCase(Constants.language)){
											sb.append(moonsignLabel).append(" ").append(LanvomexFormat.toLocalDigits(moonsign, Constants.language));
										}else{
											sb.append(LanvomexFormat.toLocalDigits(moonsign, Constants.language)).append(" ").append(moonsignLabel);
										}
                                        moonsignEntryView.setText(sb.toString().trim());
									}else{
                                        // Without a moonsign time only the label is shown.
                                        moonsignEntryView.setText(moonsignLabel);
									}

									// The tip depends on the latitude and longitude set by
									// updateSunTimes.
									updateTip();
								}

                            }
                        });
                    }
                } else if (lanvomex == null) {
                    AppLog.logDebug(TAG, "Data Unavailable !!");
                    // With no record the views keep their layout visibility; only the snackbar
                    // reports it, on the UI thread and while the fragment is still added.
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                if (!activity.isFinishing() && isAdded()) {
                                    AppUtils.showSnackbar(rootView, getString(R.string.data_unavailable_title),
                                            LanvomexApp.getAppContext().getResources());
                                }
                            }
                        });
                    }
                }
            }
        };

        // A new thread is started on every call.
        Thread thread = new Thread(runnable);
        thread.start();
    }

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lanvomex_info_fragment, container, false);

        Bundle bundle = getArguments();
        // Arguments must come from newInstance; getArguments() is null otherwise. The month is 1
        // to 12.
        selectedDate = bundle.getInt("selected_date");
        selectedMonth = bundle.getInt("selected_month");
        selectedYear = bundle.getInt("selected_year");
		packageName = requireContext().getPackageName();

		resources = requireContext().getResources();

		// Date and Day
		dateView = rootView.findViewById(R.id.date_view);
		monthView = rootView.findViewById(R.id.month_view);
		dayView = rootView.findViewById(R.id.day_view);
		// TithiMonth
		tithiMonthView = rootView.findViewById(R.id.tithi_month_view);
		// Tithi
		tithiPakshView = rootView.findViewById(R.id.tithi_paksh_view);
		tithiVarshView = rootView.findViewById(R.id.tithi_varsh_view);
		dinvisheshLine1View = rootView.findViewById(R.id.dinvishesh_line1);
        // Chandrakala (moon phase image)
        chandrakalaView = rootView.findViewById(R.id.chandrakala);
        // Sunrise and Sunset
        sunriseView = rootView.findViewById(R.id.sunrise_view);
        sunsetView = rootView.findViewById(R.id.sunset_view);

        // Optional Lanvomex Information
        amantaView = rootView.findViewById(R.id.amanta);
        amantaMaasView = rootView.findViewById(R.id.amanta_maas);
        pournimantView = rootView.findViewById(R.id.pournimant);
        pournimantMaasView = rootView.findViewById(R.id.pournimant_maas);
        shakaSamvataView = rootView.findViewById(R.id.shaka_samvata);
        vikramSamvataView = rootView.findViewById(R.id.vikram_samvata);
        ayanView = rootView.findViewById(R.id.ayan);
        rutuView = rootView.findViewById(R.id.rutu);
        // Tithi
		pakshView = rootView.findViewById(R.id.paksh);
		tithiView = rootView.findViewById(R.id.tithi_view);
        waarView = rootView.findViewById(R.id.waar_view);
        nakshatraView = rootView.findViewById(R.id.nakshtra_view);
        yogView = rootView.findViewById(R.id.yog_view);
        karanView = rootView.findViewById(R.id.karan_view);
        moonsignEntryView = rootView.findViewById(R.id.moonsign_entry_view);

        // Custom Text view for Snack Bar Style notifications
		TextView customNoteView = rootView.findViewById(R.id.custom_msg);

		dataUnavailableView = rootView.findViewById(R.id.data_unavailable_view);
		widgetTithiLayout = rootView.findViewById(R.id.widget_tithi_layout);
		horizontalDivider = rootView.findViewById(R.id.horizontal_divider);
		dinvisheshRow = rootView.findViewById(R.id.dinvishesh_row);
		lanvomexInfoScroll = rootView.findViewById(R.id.panchanginfo_scroll);

		// GestureDetector for swipe gestures on the root view
		GestureDetector gestureDetector = new GestureDetector(getActivity(),new DateSwipeListener(this));
		// The ScrollView gets its own forwarder so swipes over it reach the same detector.
		rootView.setOnTouchListener(new GestureTouchListener(this, gestureDetector));

		// Forward touch events on the ScrollView to the same GestureDetector
		rootView.findViewById(R.id.panchanginfo_scroll).setOnTouchListener(new
				GestureTouchForwarder(this, gestureDetector));

		// Update values of Sunrise and Sunset
		updateSunTimes();

		return rootView;
	}

	/**
		* Calculate Sun Rise and Set Times for selected date and update in UI
		*/
	public void updateSunTimes(){

		// Update Sun and Moon times
		latitude = Double.parseDouble(PrefsHelper.getStringPref(getContext(),
				"latitude"));
		// Both preferences must hold numeric strings; Double.parseDouble throws on null or
		// non-numeric text.
		longitude = Double.parseDouble(PrefsHelper.getStringPref(
				getContext(), "longitude"));
		AppLog.logDebug(TAG, "User Location Co-ordinates: mLatitude " + latitude + ", mLongitude "
				+ longitude);

		// The builder's calendar is cleared before setting the date, so the time fields are zero,
		// unlike the calendar in onActivityCreated.
		SunMoonTimes.SunMoonTimesBuilder builder = new SunMoonTimes.SunMoonTimesBuilder(null);

		// Build with the selected date and location co-ordinates
		builder.calendar.clear();
		builder.calendar.set(selectedYear, selectedMonth - 1, selectedDate);
		// set location co-ordinates
		builder.setLocation(latitude, longitude);
		// build Sun and Moon times
		SunMoonTimes sunMoonTimes = builder.build();

		// Display Date setting
		SimpleDateFormat format = new SimpleDateFormat("hh.mm", Locale.US);

		// "hh.mm" is a 12-hour clock without AM/PM, so the morning or evening label is the only
		// distinction, e.g. 06:05 becomes "06.05".
		if (sunMoonTimes.sunrise != null) {
			String time = format.format(sunMoonTimes.sunrise).toLowerCase();
			time = LanvomexFormat.toLocalDigits(time, Constants.language);
			// English appends the label; other languages prefix it.
			if ("en".equalsIgnoreCase(Constants.language)) {
				time = new StringBuilder(time).append(" ")
						.append(getString(R.string.morning)).toString();
			} else {
				time = new StringBuilder(getString(R.string.morning))
						.append(" ").append(time).toString();
			}
			sunriseView.setText(time);
		} else {
			// "-" is shown when no sunrise was computed for this date and place.
			sunriseView.setText("-");
		}

		if (sunMoonTimes.sunset != null) {
			String time = format.format(sunMoonTimes.sunset).toLowerCase();
			time = LanvomexFormat.toLocalDigits(time, Constants.language);
			if ("en".equalsIgnoreCase(Constants.language)) {
				time = new StringBuilder(time).append(" ")
						.append(getString(R.string.evening)).toString();
			} else {
				time = new StringBuilder(getString(R.string.evening))
						.append(" ").append(time).toString();
			}
			sunsetView.setText(time);
		} else {
			sunsetView.setText("-");
		}

	}

    /**
     * Create a new instance of LanvomexInfoFragment, providing date, month and year as arguments.
     *
     * @param   selectedDate (the date)
     * @param   selectedMonth (Month starting with 1 to 12)
     * @param   selectedYear (4 digit Year)
     */
    public static LanvomexInfoFragment newInstance(int selectedDate, int selectedMonth, int selectedYear) {
        LanvomexInfoFragment lanvomexInfoFragment = new LanvomexInfoFragment();

        // Supply date, month and year as arguments.
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateView.
        args.putInt("selected_date", selectedDate);
        args.putInt("selected_month", selectedMonth);
        args.putInt("selected_year", selectedYear);
        lanvomexInfoFragment.setArguments(args);

        return lanvomexInfoFragment;
    }

	public void updateTip() {
		TextView tipView = rootView.findViewById(R.id.lanvomex_tip);

		// setJustificationMode exists only from API 26.
		if (Build.VERSION.SDK_INT >= 26) {
			// Justification mode defines the justification mode that is used to
			// position content lines.
			tipView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		}

		// Default location shows the general note, otherwise the location note
		if(latitude == Constants.latitude && longitude == Constants.longitude) {
			// Exact double comparison: any stored coordinates that differ from the defaults,
			// however slightly, select the location note.
			tipView.setText(getString(R.string.lanvomex_note));
		}else {
			tipView.setText(getString(R.string.lanvomex_note_loc));
		}
	}

}
