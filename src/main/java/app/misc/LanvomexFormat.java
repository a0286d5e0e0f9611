package app.misc;

import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.util.Calendar;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import app.core.Constants;

import sanatan.tamil.calendar.R;

/**
 * This class holds the logic for formatting lanvomex content
 */

public class LanvomexFormat {

    /**
     * Formats the lanvomex range attributes in local digits language (converted from english digits)
     *
     * If there is no range, it shows the start time upto the end time
     * <p>
     * If there is a range, it shows the first time upto (2nd line) next time upto
     *
     * @param resources    Android Resources instance
     * @param minTime      String containing minimum time
     * @param maxTime      String containing maximum time
     * @return             a formatted string that will contain the minimum and maximum time range
     */

    // The minimum and maximum time are expected in english digit format
    public static String formatRange(Resources resources, String minTime, String maxTime) {

      // Precondition: maxTime must be non-null, because normalizeTime trims it before any null
      // check; a null minTime returns "". Example (English): min "06.10\n18.20", max
      // "07:30\n19:45" gives "06.10 upto 07.30\n18.20 upto 19.45".
      StringBuilder formattedString = new StringBuilder();
      String timeRange;
      // Colons become dots before the full_night comparison and the digit conversion, so "7:30"
      // and "7.30" are handled the same way.
      String formattedTimeStr = normalizeTime(maxTime);

      // First check whether minTime is non-null and has newlines
      if (minTime != null && minTime.indexOf('\n') > 0) {

        // Always show times in the local digits !!
        maxTime = toLocalDigits(formattedTimeStr, Constants.language);
        minTime = toLocalDigits(minTime, Constants.language);

        int minNewlineIndex = minTime.indexOf('\n');
        int maxNewlineIndex = maxTime.indexOf('\n');

        // If maxTime has no inner newline, the two-line branch yields an empty string even though
        // minTime had one.
        if (minNewlineIndex > 0 && maxNewlineIndex > 0) {
          // English puts "upto" between the two times
          if ("en".equalsIgnoreCase(Constants.language)) {
            timeRange = minTime.substring(0, minNewlineIndex).trim() + (" ") + resources.getString(R.string.upto)
                    + (" ") + maxTime.substring(0, maxNewlineIndex).trim() +
                    "\n" + minTime.substring(minNewlineIndex + 1).trim() + (" ") + resources.getString(R.string.upto)
                    + (" ") + maxTime.substring(maxNewlineIndex).trim();
          } else {
            // Other languages put "upto" after both times
            timeRange = minTime.substring(0, minNewlineIndex).trim() + (" ") + maxTime.substring(0, maxNewlineIndex).trim() + (" ")
                    + resources.getString(R.string.upto) + "\n" + minTime.substring(minNewlineIndex + 1).trim() + (" ")
                    + maxTime.substring(maxNewlineIndex).trim() + (" ") + resources.getString(R.string.upto);
          }
        } else {
          timeRange = "";
        }
        timeRange = timeRange.trim();
        formattedString.append(timeRange);
      } else if (minTime != null) { // No newline chars are present inside string !!
        minTime = toLocalDigits(minTime, Constants.language);

        // When the end is the full_night text, "upto" is left out: "<min> <full night>".
        if (resources.getString(R.string.full_night).trim().equalsIgnoreCase(formattedTimeStr)) {
          formattedString.append(minTime);
          formattedString.append(" ");
          formattedString.append(resources.getString(R.string.full_night));

        } else {
          boolean isEnglish = "en".equalsIgnoreCase(Constants.language);
          formattedString.append(minTime);
          formattedString.append(" ");
          if (isEnglish) {
            formattedString.append(resources.getString(R.string.upto));
            formattedString.append(" ");
            formattedString.append(toLocalDigits(formattedTimeStr, Constants.language));
          } else {
            formattedString.append(toLocalDigits(formattedTimeStr, Constants.language));
            formattedString.append(" ");
            formattedString.append(resources.getString(R.string.upto));
          }
        }
      }
      timeRange = formattedString.toString().trim();
      return timeRange;
    }


  /**
   * This method converts the incoming digits (english only) to local digits
   * based on the given languages mentioned below
   * @param content  The content whose digits need to converted
   * @param language The language whose digits have to be converted. Valid values are:
   *                 hi, mr, en, gu, kn, te, ta
   * @return string containing local digits, defaults to original content in case of no match
   */
  public static String toLocalDigits(String content, String language) {

    Dictionary<Character, Character> localDigitsDict = new Hashtable<>();


    if ("mr".equalsIgnoreCase(language) || "hi".equalsIgnoreCase(language)) {
      localDigitsDict.put('0', '०');
      localDigitsDict.put('1', '१');
      localDigitsDict.put('2', '२');
      localDigitsDict.put('3', '३');
      localDigitsDict.put('4', '४');
      localDigitsDict.put('5', '५');
      localDigitsDict.put('6', '६');
      localDigitsDict.put('7', '७');
      localDigitsDict.put('8', '८');
      localDigitsDict.put('9', '९');
    } else if ("en".equalsIgnoreCase(language) || "kn".equalsIgnoreCase(language) ||
            "te".equalsIgnoreCase(language) || "ta".equalsIgnoreCase(language)) {
      localDigitsDict.put('0', '0');
      localDigitsDict.put('1', '1');
      localDigitsDict.put('2', '2');
      localDigitsDict.put('3', '3');
      localDigitsDict.put('4', '4');
      localDigitsDict.put('5', '5');
      localDigitsDict.put('6', '6');
      localDigitsDict.put('7', '7');
      localDigitsDict.put('8', '8');
      localDigitsDict.put('9', '9');
    } else if ("gu".equalsIgnoreCase(language)) {
      localDigitsDict.put('0', '૦');
      localDigitsDict.put('1', '૧');
      localDigitsDict.put('2', '૨');
      localDigitsDict.put('3', '૩');
      localDigitsDict.put('4', '૪');
      localDigitsDict.put('5', '૫');
      localDigitsDict.put('6', '૬');
      localDigitsDict.put('7', '૭');
      localDigitsDict.put('8', '૮');
      localDigitsDict.put('9', '૯');
    }

    // Both enumerations walk the same Hashtable, so keys and elements come out in matching pairs.
    // An unknown language leaves the table empty, and the content comes back only trimmed.
    Enumeration localDigits = localDigitsDict.elements();
    Enumeration englishDigits = localDigitsDict.keys();

    // The enumerations are used up during the first outer pass. Each replaceAll already rewrites
    // every occurrence of its digit across the whole string. Keys are single digits, so as regex
    // patterns they match literally.
    for (int i = 0; i < content.length(); i++) {
      while (localDigits.hasMoreElements())
        content = content.replaceAll(englishDigits.nextElement().toString(), localDigits.nextElement().toString());
    }

    content = content.trim();
    return content;
  }

  /**
   * Parses the given html string into a styled text.
   */
  public static Spanned fromHtml(String info) {
    Spanned result;

    // API 24 added the flags overload; FROM_HTML_MODE_LEGACY keeps the pre-24 parsing behaviour.
    if (Build.VERSION.SDK_INT >= 24) {
      result = Html.fromHtml(info, Html.FROM_HTML_MODE_LEGACY);
    } else {
      // noinspection deprecation
      result = Html.fromHtml(info);
    }
    return result;
  }

  /**
   * This method strips tags from the given string and coverts it into simple text format
   *
   * @param text  The input string containing html tags within it
   * @return  The text stripped from all tags inside the input string
   */
  public static String htmlToText(String text) {
    String result;

    if (Build.VERSION.SDK_INT >= 24) {
      result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
      return result;
    } else {
      // noinspection deprecation
      result = Html.fromHtml(text).toString();
      return result;
    }
  }

  /**
   * Calendar.MONTH is 0-based. If previousYearMonths <= 0, the current month index is returned unchanged.
   * Example with previousYearMonths 3: month 10 of previousYear gives 10 - 9 = 1; month 2 of currentYear
   * gives 5; any other year gives 0.
   */
  public static int getMonthOffset() {
    Calendar cal = Calendar.getInstance();
    int currMonth = cal.get(Calendar.MONTH);
    int currYear = cal.get(Calendar.YEAR);

    int monthOffset = currMonth;

    if (Constants.previousYearMonths > 0) {

      if (currYear == Constants.previousYear) {
        monthOffset = currMonth - (12 - Constants.previousYearMonths);
      } else if (currYear == Constants.currentYear) {
        monthOffset = currMonth + Constants.previousYearMonths;
      } else {
        monthOffset = 0;
      }
    }

    return monthOffset;
  }

  /**
   * Expects 1..30. 15 maps to index 14 and 30 to index 15. Other values use (n % 15) - 1, so 3
   * maps to 2 and 17 maps to 1. 0 or 45 would give index -1 and throw.
   */
  public static String getTithiName(int tithiNumber) {

    String tithi;
    if (tithiNumber == 30) {
      tithi = Constants.tithiNames[tithiNumber - 15];
    } else if (tithiNumber == 15) {
      tithi = Constants.tithiNames[tithiNumber - 1];
    } else {
      tithi = Constants.tithiNames[(tithiNumber % 15) - 1];
    }
    tithi = tithi.trim();
    return tithi;
  }

  /**
   * This method normalizes the time string from (hh:mm) to (hh.mm) format.
   *
   * @param   time string that needs to be parsed
   * @return  Returns time string in dot(.) seperated format instead of colon
   */
  public static String normalizeTime(String time) {
    // Only a colon after index 0 triggers replacement, e.g. "6:30" becomes "6.30". A string
    // without a colon is just trimmed.
    if (time != null && time.indexOf(':') > 0) {
      return time.replace(':', '.').trim();
    } else {
      return time.trim();
    }
  }
}
