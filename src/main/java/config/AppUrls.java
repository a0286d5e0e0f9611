/*
 * Holds the app's fixed names, storage addresses and month pages as static fields. The page arrays
 * are built once when the class loads. pages() pairs each month name with its bundled image by
 * index and adds a storage file name derived from that index, once for calendar images and once
 * for panchang images. The arrays and most strings are public and non-final, so a change to them
 * is seen across the whole app.
 */
package config;

import app.calendar.MonthPage;

import sanatan.tamil.calendar.R;

/**
 * Static configuration of this app, copied into Constants by LanvomexApp.setupComponents.
 */
public class AppUrls {

    public static final String defaultExitAdImageUrl =
            "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/LanvomexTamil%2FExitAd%2Fexit_ad_image?alt=media";
    public static final String defaultExitAdOnclickUrl =
            "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/LanvomexTamil%2FExitAd%2Fexit_ad_onclick_url?alt=media";

    /**
     * These have no initial value and stay null until assigned from outside this class.
     */
    public static String lanvomexDbUrl;
    public static String exitAdImageUrl;
    public static String exitAdOnclickUrl;
    public static String feedUrl = "https://www.example.org/buy_print_copy";

    public static String appName = "Tamil Calendar";
    public static String appId = "sanatan.tamil.calendar";

    /** Month names of the pages: October to December of the previous year, then the current year. */
    public static String[] monthNames = {
            "அக்டோபர் 2022", "நவம்பர் 2022", "டிசம்பர் 2022",
            "ஜனவரி", "பிப்ரவரி", "மார்ச்", "ஏப்ரல்", "மே", "ஜூன்",
            "ஜூலை", "ஆகஸ்ட்", "செப்டம்பர்", "அக்டோபர்", "நவம்பர்", "டிசம்பர்"};

    /** Weekday names, Sunday first. */
    public static String[] dayNames = {
            "ஞாயிறு", "திங்கள்", "செவ்வாய்", "புதன்", "வியாழன்", "வெள்ளி", "சனி"};

    /** Tithi names: pratipada to chaturdashi, then purnima and amavasya. */
    public static String[] tithiNames = {
            "பிரதமை", "துவிதியை", "திருதியை", "சதுர்த்தி", "பஞ்சமி", "சஷ்டி", "சப்தமி", "அஷ்டமி",
            "நவமி", "தசமி", "ஏகாதசி", "துவாதசி", "திரயோதசி", "சதுர்த்தசி", "பௌர்ணமி", "அமாவாசை"};

    private static final String imagesPath =
            "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/LanvomexTamil%2FImages%2FAndroid%2F2022%2F";

    /**
     * Indexed with the same counter as monthNames, so monthNames needs at least this many entries
     * and a new month goes into both arrays.
     */
    private static final int[] monthImages = {
            R.drawable.cal_2022_10, R.drawable.cal_2022_11, R.drawable.cal_2022_12,
            R.drawable.cal_2023_01, R.drawable.cal_2023_02, R.drawable.cal_2023_03,
            R.drawable.cal_2023_04, R.drawable.cal_2023_05, R.drawable.cal_2023_06,
            R.drawable.cal_2023_07, R.drawable.cal_2023_08, R.drawable.cal_2023_09,
            R.drawable.cal_2023_10, R.drawable.cal_2023_11, R.drawable.cal_2023_12};

    /** Month calendar pages (choice 0) and the same months' panchang pages (choice 5). */
    public static MonthPage[] calendarPages = pages("cal_");
    /**
     * Uses the same months and images; only the file-name prefix differs.
     */
    public static MonthPage[] panchangPages = pages("panchang_");

    private static MonthPage[] pages(String prefix) {
        MonthPage[] pages = new MonthPage[monthImages.length];
        for (int i = 0; i < pages.length; i++) {
            // The first three indices are last year's October to December and the rest this year's
            // months. Examples: i = 0 gives prefix + 2022_10, i = 3 gives 2023_01 and i = 14 gives
            // 2023_12.
            String name = prefix + (i < 3 ? "2022_" + (10 + i) : String.format("2023_%02d", i - 2));
            pages[i] = new MonthPage(monthNames[i], monthImages[i], imagesPath + name + ".jpg?alt=media");
        }
        return pages;
    }
}
