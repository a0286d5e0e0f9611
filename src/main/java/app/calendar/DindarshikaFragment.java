/*
 * Shows one month's calendar page as a zoomable image and turns taps on it into dates. onCreate
 * turns the pager position into a month and year and fills dayGrid with the day numbers as they
 * sit on the page, and onCreateView sends single taps through that grid. onActivityCreated shows a
 * cached download or the bundled drawable through loadImage and, when the network is up, asks
 * Firebase Storage for the remote image's metadata. The handler classes then download a changed
 * image into cacheDir and record its MD5 and the pages version in preferences through
 * savePageVersion. For the current month, loadImage draws a highlight over today's cell using the
 * same percentage layout fields that decode taps.
 */
package app.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.core.Constants;
import app.core.LanvomexApp;
import app.misc.AdMobWrapper;
import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.GlideRequestBuilder;
import app.misc.GlideRequests;
import app.misc.PrefsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LanvomexInfo2Activity;
import lanvomex.common.views.TouchImageView;
import sanatan.tamil.calendar.R;

public class DindarshikaFragment extends Fragment {
    public static final String TAG = DindarshikaFragment.class.getSimpleName();
    public TouchImageView imageView;
    public ProgressBar progressBar;
    public File cacheDir;
    public String monthTitle;
    /**
     * Bundled drawable shown when no downloaded copy of the month exists in cacheDir.
     */
    public int imageResId;
    public String imageUrl;
    public int position;
    /**
     * Set only by savePageVersion, from the "pages_version" preference.
     */
    public String pagesVersion;
    public int month = 0;
    public int year = 0;
    public Context context;
    public boolean isCurrentMonth = false;
    /**
     * Weekday index (dayGrid's first index) of today; stays -1 unless isCurrentMonth is true.
     */
    public int todayRow = -1;
    /**
     * Week index (dayGrid's second index) of today; stays -1 unless isCurrentMonth is true.
     */
    public int todayCol = -1;
    // Layout of the day grid on the month image, in percent of the image width and height.
    public float marginLeft = 10.0f;
    /**
     * Five week columns of 18% starting at 10% fill the rest of the width exactly: 10 + 5 × 18 =
     * 100.
     */
    public float cellWidth = 18.0f;
    /**
     * Seven weekday rows of cellHeight below marginTop end near 90.4% of the height: 44.7205 + 7 ×
     * 6.5217 ≈ 90.37.
     */
    public double marginTop = 44.7205d;
    public double cellHeight = 6.5217d;
    /**
     * Day number under the last tap; 0 when the tapped cell holds no day.
     */
    public int selectedDay;
    /**
     * Seven weekday rows by five week columns, refilled by onCreate; 0 marks a cell with no day.
     */
    public int[][] dayGrid = {{0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}};

    /**
     * Acts only when the host is DindarshikaActivity. Shows the best local image at once, then, if
     * the network is up, starts an asynchronous metadata request whose handlers may replace that
     * image. Relies on onCreate and onCreateView having set context, cacheDir and the views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof DindarshikaActivity) {
            this.progressBar.setVisibility(View.GONE);
            // Starts with the bundled drawable and switches to the cached file's Uri when a
            // download named by the URL's MD5 exists in cacheDir.
            Object imageRes = this.imageResId;
            String imageHash = AppUtils.md5Hash(this.imageUrl);
            File outputImage = new File(this.cacheDir, imageHash);
            if (outputImage.exists()) {
                imageRes = Uri.fromFile(outputImage);
            } else if (PrefsHelper.getBooleanPref(this.context, "200_" + imageHash)) {
                PrefsHelper.putStringPref(this.context, "md5_" + imageHash, "000000");
                PrefsHelper.putStringPref(this.context, "version_" + imageHash, "0");
            }
            loadImage(imageRes);
            this.imageView.setZoom(1.0f);
            // On success, MonthDownloadCheckHandler compares MD5s. On failure,
            // MonthLoadErrorHandler handles a missing object. Both run on the main thread.
            if (AdMobWrapper.isNetworkConnected(this.context)) {
                // Same value as imageHash; it names the cache file and keys the md5_, version_ and
                // 200_ preferences.
                final String hash = AppUtils.md5Hash(this.imageUrl);
                AppLog.logDebug(TAG, "## Checking For Month " + this.monthTitle + " URL is: " + this.imageUrl);
                Task<StorageMetadata> metadataTask = FirebaseStorage.getInstance().getReferenceFromUrl(this.imageUrl).getMetadata();
                MonthDownloadCheckHandler checkHandler = new MonthDownloadCheckHandler(this, hash, this.imageUrl);
                metadataTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, checkHandler);
                metadataTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new MonthLoadErrorHandler(this, hash));
            }
        }
    }

    /**
     * Derives month and year from position, lays the month's days into dayGrid and, for the
     * current month, records today's cell. It runs before onCreateView and onActivityCreated,
     * which read context, cacheDir, month, year and the grid fields it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int daysInMonth;
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.monthTitle = args != null ? args.getString("extra_image_title") : null;
        this.imageResId = args != null ? args.getInt("extra_image_resId") : 0;
        this.imageUrl = args != null ? args.getString("extra_image_url") : null;
        this.position = args != null ? args.getInt("position") : 0;
        this.context = getContext();
        this.cacheDir = AppUtils.getStorageFile(this.context, "firebase");
        if (!this.cacheDir.exists())
            this.cacheDir.mkdirs();
        Calendar now = Calendar.getInstance();
        // With previousYearMonths 3, positions 0–2 are months 10–12 of previousYear (12 − 3 + 0 + 1 =
        // 10). Position 3 is month 1 of currentYear (3 − 3 + 1).
        this.month = this.position + 1;
        if (Constants.previousYearMonths > 0) {
            if (this.position < Constants.previousYearMonths) {
                this.year = Constants.previousYear;
                this.month = 12 - Constants.previousYearMonths;
                this.month += this.position;
                this.month++;
            } else {
                this.year = Constants.currentYear;
                this.month = this.position - Constants.previousYearMonths;
                this.month++;
            }
        } else this.year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the + 1 when comparing with month.
        if (this.month == now.get(Calendar.MONTH) + 1 && this.year == now.get(Calendar.YEAR))
            this.isCurrentMonth = true;
        int today = now.get(Calendar.DATE);
        switch (this.month) {
            case 1:
                daysInMonth = 31;
                break;
            case 2:
                // Adds a day for years divisible by 4 and removes it for centuries not divisible
                // by 400: 2024 gives 1 + 28 − 0 = 29, 1900 gives 1 + 28 − 1 = 28, 2000 gives 1 +
                // 28 − 0 = 29.
                daysInMonth = (this.year % 4 == 0 ? 1 : 0) + 28 - ((this.year % 100 != 0 || this.year % 400 == 0) ? 0 : 1);
                break;
            case 3:
                daysInMonth = 31;
                break;
            case 4:
                daysInMonth = 30;
                break;
            case 5:
                daysInMonth = 31;
                break;
            case 6:
                daysInMonth = 30;
                break;
            case 7:
                daysInMonth = 31;
                break;
            case 8:
                daysInMonth = 31;
                break;
            case 9:
                daysInMonth = 30;
                break;
            case 10:
                daysInMonth = 31;
                break;
            case 11:
                daysInMonth = 30;
                break;
            case 12:
                daysInMonth = 31;
                break;
            default:
                // Reached only when month is outside 1 to 12; month 13 gives 31 − 12 % 7 % 2 = 31
                // − 1 = 30.
                daysInMonth = 31 - (this.month - 1) % 7 % 2;
                break;
        }
        AppLog.logDebug(TAG, "month is " + this.month + ", Year is " + this.year + ", Days in Month " + daysInMonth);
        // The "M" pattern accepts the unpadded month built here, as in "01-3-2024".
        String startDate = "01-" + this.month + "-" + this.year;
        SimpleDateFormat dfDate = new SimpleDateFormat("dd-M-yyyy");
        int startX = 0;
        int startY = 0;
        try {
            Date date = dfDate.parse(startDate);
            Calendar firstOfMonth = Calendar.getInstance();
            firstOfMonth.setTime(date);
            // DAY_OF_WEEK is 1 for Sunday, so startX runs 0 to 6 with Sunday as 0. If parsing
            // fails, startX stays 0 and the days are laid out from Sunday.
            startX = firstOfMonth.get(Calendar.DAY_OF_WEEK) - 1;
            if (startX < 0)
                startX += 7;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the grid so a repeated onCreate on the same instance starts from empty cells.
        for (int row = 0; row < this.dayGrid.length; row++)
            for (int col = 0; this.dayGrid[row] != null && col < this.dayGrid[row].length; col++)
                this.dayGrid[row][col] = 0;
        // First index is the weekday (Sunday first), second the week; a sixth week wraps into the first.
        int x = startX;
        int y = startY;
        // Example: a 31-day month starting on Saturday puts day 1 at [6][0], days 2–29 in weeks 1
        // to 4, then wraps so day 30 lands at [0][0] and day 31 at [1][0], cells left empty before
        // the 1st.
        for (int day = 1; day <= daysInMonth; day++) {
            this.dayGrid[x][y] = day;
            // Today's cell is kept for loadImage, which turns todayRow and todayCol into highlight
            // bounds.
            if (this.isCurrentMonth && day == today) {
                this.todayRow = x;
                this.todayCol = y;
            }
            x++;
            if (x > 6)
                x = 0;
            if (x == 0) {
                y++;
                if (y > 4)
                    y = 0;
            }
        }
    }

    /**
     * True only when the selected date is strictly after Constants.startDate. calStart is midnight
     * of the parsed day while calSelected keeps the current time of day, so the start date itself
     * passes except exactly at midnight. If startDate fails to parse, calStart stays at the
     * current moment, and since calSelected was created a moment earlier, only days after today
     * pass.
     */
    public static boolean isDateAllowed(int day, int month, int year) {
        SimpleDateFormat dfDateStart = new SimpleDateFormat("ddMMyyyy", Locale.US);
        Calendar calSelected = Calendar.getInstance();
        calSelected.set(year, month - 1, day);
        Calendar calStart = Calendar.getInstance();
        try {
            calStart.setTime(dfDateStart.parse(Constants.startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calStart.compareTo(calSelected) < 0;
    }

    /**
     * Reads the arguments again, inflates the layout and, for calendarChoice 0, routes touches on
     * the image through a GestureDetector whose single-tap handler opens LanvomexInfo2Activity for
     * the tapped day. Uses the context set in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        this.monthTitle = args != null ? args.getString("extra_image_title") : null;
        this.imageResId = args != null ? args.getInt("extra_image_resId") : 0;
        this.imageUrl = args != null ? args.getString("extra_image_url") : null;

        View view = inflater.inflate(R.layout.dindarshika_fragment, container, false);
        this.imageView = view.findViewById(R.id.imageView);
        this.progressBar = view.findViewById(R.id.progressbar);

        // Taps on the image are handled only when calendarChoice is 0.
        if (LanvomexApp.calendarChoice == 0) {
            final GestureDetector gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    // The point is scaled by 100, so it is taken as a fraction of the image width
                    // and height and becomes a percentage in the same units as the layout fields.
                    PointF imagePoint = imageView.transformTouchToImage(event.getX(), event.getY(), true);
                    float calcX = imagePoint.x * 100.0f;
                    float calcY = imagePoint.y * 100.0f;
                    int xIndex = -1;
                    int yIndex = -1;
                    // The horizontal position picks the week column and the vertical one the
                    // weekday row. Example: a tap at (0.50, 0.60) gives calcX 50 and calcY 60, so
                    // xIndex = (50 − 10) / 18 ≈ 2.2 → 2 and yIndex = (60 − 44.7205) / 6.5217 ≈
                    // 2.34 → 2, selecting dayGrid[2][2], the Tuesday of the third week.
                    if (calcX > DindarshikaFragment.this.marginLeft)
                        xIndex = (int) ((calcX - DindarshikaFragment.this.marginLeft) / DindarshikaFragment.this.cellWidth);
                    if (((double) calcY) > DindarshikaFragment.this.marginTop)
                        yIndex = (int) ((((double) calcY) - DindarshikaFragment.this.marginTop) / DindarshikaFragment.this.cellHeight);
                    // A tap left of or above the grid leaves an index at -1, and one past the
                    // right or bottom edge exceeds the array; both throw
                    // ArrayIndexOutOfBoundsException, which is caught, so such taps do nothing.
                    try {
                        // dayGrid's rows are weekdays, so the vertical index goes first.
                        DindarshikaFragment.this.selectedDay = DindarshikaFragment.this.dayGrid[yIndex][xIndex];
                        AppLog.logDebug(TAG, "You clicked the Date[" + yIndex + "][" + xIndex + "] #" + DindarshikaFragment.this.selectedDay);
                        if (DindarshikaFragment.this.selectedDay != 0) {
                            if (isDateAllowed(DindarshikaFragment.this.selectedDay, DindarshikaFragment.this.month, DindarshikaFragment.this.year)) {
                                Intent intent = new Intent(DindarshikaFragment.this.context, LanvomexInfo2Activity.class);
                                intent.putExtra("EVENT_KEY", "DATE_CLICK");
                                intent.putExtra("selected_date", DindarshikaFragment.this.selectedDay);
                                intent.putExtra("selected_month", DindarshikaFragment.this.month);
                                intent.putExtra("selected_year", DindarshikaFragment.this.year);
                                DindarshikaFragment.this.startActivity(intent);
                            } else {
                                // Reformats the ddMMyyyy start date as dd-MM-yyyy for the message
                                // shown instead of opening the day.
                                SimpleDateFormat dfDateStart = new SimpleDateFormat("ddMMyyyy", Locale.US);
                                SimpleDateFormat dfDateDisplay = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                Date startDate = dfDateStart.parse(Constants.startDate);
                                String startDateText = dfDateDisplay.format(startDate);
                                String txtUnavailHead = DindarshikaFragment.this.getString(R.string.data_unavailable_msg);
                                String msgUnavail = txtUnavailHead + " " + startDateText;
                                Log.d(TAG, "Data unavailable mesg :  " + msgUnavail);
                                AppLog.showToastConditional(DindarshikaFragment.this.getActivity(), msgUnavail, true);
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException | ParseException e) {
                        e.printStackTrace();
                    }
                    // Every single tap counts as handled, including taps outside the grid.
                    return true;
                }
            });
            this.imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });
        }
        return view;
    }

    /**
     * Drops the image so the view no longer holds the decoded bitmap once the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
        }
    }

    /**
     * source is either a drawable resource id or a file Uri. Other months, or a calendarChoice of
     * 5, load straight into the view.
     */
    public final void loadImage(Object source) {
        if (!this.isCurrentMonth || LanvomexApp.calendarChoice == 5) {
            GlideRequestBuilder<Drawable> drawableRequest = ((GlideRequests) Glide.with(this.context)).asDrawable();
            drawableRequest = drawableRequest.load(source);
            // Both caches are skipped, so a downloaded file replaced under the same Uri is decoded
            // again. The height Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL.
            drawableRequest.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(1000, Integer.MIN_VALUE).into(this.imageView);
            return;
        }
        // The current month is loaded as a bitmap so today's cell can be highlighted on it.
        try {
            GlideRequests requests = (GlideRequests) Glide.with(this.context);
            GlideRequestBuilder<Bitmap> bitmapRequest = requests.asBitmap();
            bitmapRequest = bitmapRequest.load(source);
            GlideRequestBuilder<Bitmap> builder = bitmapRequest.override(1000, Integer.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    DindarshikaFragment.this.imageView.setImageBitmap(resource);
                    if (DindarshikaFragment.this.isCurrentMonth) {
                        // Example: todayCol 2 and todayRow 3 give left 2 × 18 + 10 = 46 and top
                        // 44.7205 + 3 × 6.5217 ≈ 64.29, then right (18 + 46) × 0.995 ≈ 63.68 and
                        // bottom (6.5217 + 64.29) × 0.995 ≈ 70.45, all in percent.
                        double left = DindarshikaFragment.this.todayCol * DindarshikaFragment.this.cellWidth + DindarshikaFragment.this.marginLeft;
                        double top = DindarshikaFragment.this.marginTop + ((double) DindarshikaFragment.this.todayRow) * DindarshikaFragment.this.cellHeight;
                        // The Handler is bound to the looper of the thread delivering
                        // onResourceReady; 500 ms after the plain bitmap is set, HighlightRunnable
                        // replaces it with a highlighted copy.
                        new Handler().postDelayed(new HighlightRunnable(DindarshikaFragment.this, resource, left, top, (DindarshikaFragment.this.cellWidth + left) * 0.995d, (DindarshikaFragment.this.cellHeight + top) * 0.995d), 500L);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    AppLog.logDebug(DindarshikaFragment.TAG, "onLoadCleared");
                }
            };
            builder.into(target);
        } catch (Exception e) {
            AppLog.logDebug(TAG, "Error in highlighting todays's date : " + e.getLocalizedMessage());
        }
    }

    /**
     * Copies the app-wide pages_version preference into version_<hash> for the fragment's URL and
     * sets 200_<hash> to true. The handlers call it after a verified download, after a matching
     * MD5 and on a 404; the 404 path then sets 200_ back to false.
     */
    public static void savePageVersion(DindarshikaFragment fragment) {
        fragment.pagesVersion = PrefsHelper.getStringPref(fragment.context, "pages_version");
        String hash = AppUtils.md5Hash(fragment.imageUrl);
        PrefsHelper.putStringPref(fragment.context, "version_" + hash, fragment.pagesVersion);
        PrefsHelper.putBooleanPref(fragment.context, "200_" + hash, Boolean.TRUE);
        AppLog.logDebug(TAG, "## Saved Version for" + fragment.monthTitle + " hash:" + hash + " version: " + fragment.pagesVersion + " saved: " + PrefsHelper.getStringPref(fragment.context, "version_" + hash));
    }
}
