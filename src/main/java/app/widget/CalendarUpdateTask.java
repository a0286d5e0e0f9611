/*
 * Fills the dashboard's date card from one day's PanchangData on the UI thread, where DateLoadTask
 * posts it through runOnUiThread. It writes the date, month and weekday from the Calendar, and the
 * lunar month, year and day note from the data. It then parses the tithi field to set the
 * activity's shared currentTithi and moonPhase fields. The folded currentTithi decides the tithi
 * text, and moonPhase picks the moon drawable. A null PanchangData leaves every view and field
 * unchanged.
 */
package app.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

import app.core.Constants;
import app.misc.AppLog;
import app.misc.LanvomexFormat;

import lanvomex.common.activities.LibDashboardActivity;

import model.PanchangData;

import sanatan.tamil.calendar.R;

// Task to update calendar UI
public class CalendarUpdateTask implements Runnable {
    /**
     * Target of all writes: its views plus its currentTithi and moonPhase fields, which this task
     * overwrites.
     */
    public final LibDashboardActivity activity;
    public final PanchangData lanvomex;
    public final Calendar calendar;

    public CalendarUpdateTask(LibDashboardActivity activity, PanchangData lanvomex, Calendar calendar) {
        this.activity = activity;
        this.lanvomex = lanvomex;
        this.calendar = calendar;
    }

    @Override
    public void run() {
        if (this.lanvomex != null) {
            int month = this.calendar.get(Calendar.MONTH);
            int monthIndex = month;
            // Calendar.MONTH is 0-based (January = 0). A positive previousYearMonths shifts the index:
            // month 3 with previousYearMonths 2 reads monthNames[5], so the array needs month +
            // previousYearMonths + 1 entries.
            if (Constants.previousYearMonths > 0) {
                monthIndex = month + Constants.previousYearMonths;
            }

            this.activity.dateView.setText(LanvomexFormat.toLocalDigits("" + this.calendar.get(Calendar.DATE), Constants.language));
            this.activity.monthView.setText(Constants.monthNames[monthIndex]);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one maps it to 0..6, and
            // dayNames needs seven entries starting on Sunday.
            this.activity.dayView.setText(Constants.dayNames[this.calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            // Language code "hi", in any case, shows pmonth; every other language shows amonth.
            if ("hi".equalsIgnoreCase(Constants.language)) {
                this.activity.tithiMonthView.setText(this.lanvomex.pmonth);
            } else {
                this.activity.tithiMonthView.setText(this.lanvomex.amonth);
            }

            this.activity.tithiVarshView.setText(LanvomexFormat.toLocalDigits(this.activity.getString(R.string.kaliyug_varsh) + " " + lanvomex.kaliyugVarsh, Constants.language));

            // A null or empty note clears the view instead of leaving earlier text in it.
            if (this.lanvomex.dinvishesh != null && !this.lanvomex.dinvishesh.isEmpty()) {
                this.activity.dinVisheshView.setText(this.lanvomex.dinvishesh.trim());
            } else {
                this.activity.dinVisheshView.setText("");
            }

            String tithiInfo = this.lanvomex.tithi;
            String tithiTime = this.lanvomex.tithiTime;
            String pakshName = this.lanvomex.paksh;
            boolean twoTithis = false;
            // A line break after index 0 marks two tithis in one day, with their two times on
            // separate lines of tithiTime. Both parts must parse as integers, or parseInt throws
            // NumberFormatException.
            if (tithiInfo != null && tithiInfo.indexOf('\n') > 0) {
                twoTithis = true;
                LibDashboardActivity dashboard = this.activity;
                String localTithiTime = LanvomexFormat.toLocalDigits(tithiTime, Constants.language);
                AppLog.logDebug("LibDashboardActivity", "input s1 = " + tithiInfo);
                AppLog.logDebug("LibDashboardActivity", "input s2 = " + localTithiTime);
                int firstBreak = tithiInfo.indexOf('\n');
                int localBreak = localTithiTime.indexOf('\n');
                // If tithiTime has no line break, this block is skipped. currentTithi and
                // moonPhase then keep the values the activity already held, while twoTithis stays
                // true.
                if (firstBreak > 0 && localBreak > 0) {
                    int firstTithi = Integer.parseInt(tithiInfo.substring(0, firstBreak).trim());
                    // Both fields get the raw number here. Only currentTithi is folded later;
                    // moonPhase keeps the raw value for the moon image.
                    dashboard.currentTithi = firstTithi;
                    dashboard.moonPhase = firstTithi;
                    // Numbers 16 to 29 fold to 1 to 14 for the string resource name, while 15 and
                    // 30 stay as they are; for example, 18 looks up tithi_3.
                    if (firstTithi > 15 && firstTithi < 30) {
                        firstTithi -= 15;
                    }

                    AppLog.logDebug("LibDashboardActivity", "first_tithi_num = " + firstTithi);
                    String firstText = dashboard.getResources().getString(dashboard.getResources().getIdentifier("tithi_" + firstTithi, "string", dashboard.packageName)) + " " + localTithiTime.substring(0, localBreak).trim() + " " + dashboard.getString(R.string.upto);
                    AppLog.logDebug("LibDashboardActivity", "str1 = " + firstText);
                    int secondTithi = Integer.parseInt(tithiInfo.substring(firstBreak + 1).trim());
                    int secondNum = secondTithi > 15 && secondTithi < 30 ? secondTithi - 15 : secondTithi;
                    String secondText = dashboard.getResources().getString(dashboard.getResources().getIdentifier("tithi_" + secondNum, "string", dashboard.packageName)) + " " + localTithiTime.substring(localBreak).trim() + " " + dashboard.getString(R.string.upto);
                    AppLog.logDebug("LibDashboardActivity", "str2 = " + secondText);
                }
            } else if (tithiInfo != null) {
                this.activity.currentTithi = Integer.parseInt(tithiInfo);
                this.activity.moonPhase = this.activity.currentTithi;
            }

            // Folds the stored value the same way for the text below: 20 becomes 5, while 15 and
            // 30 keep their own names.
            if (this.activity.currentTithi > 15 && this.activity.currentTithi < 30) {
                this.activity.currentTithi -= 15;
            }

            if (!twoTithis) {
                // Tithi 15 and 30 are shown by name alone, without the paksh prefix.
                if (this.activity.currentTithi != 15 && this.activity.currentTithi != 30) {
                    StringBuilder builder = new StringBuilder(pakshName + " ");
                    builder.append(this.activity.getString(R.string.paksh));
                    builder.append(" ");
                    builder.append(LanvomexFormat.getTithiName(this.activity.currentTithi));
                    this.activity.tithiPakshView.setText(builder.toString());
                } else {
                    this.activity.tithiPakshView.setText(LanvomexFormat.getTithiName(this.activity.currentTithi));
                }
            } else if (this.activity.currentTithi < 15) {
                StringBuilder builder = new StringBuilder(pakshName + " ");
                builder.append(this.activity.getString(R.string.paksh));
                builder.append(" ");
                builder.append(LanvomexFormat.getTithiName(this.activity.currentTithi));
                builder.append(" / ");
                builder.append(LanvomexFormat.getTithiName(this.activity.moonPhase + 1));
                this.activity.tithiPakshView.setText(builder.toString());
            } else if (this.activity.currentTithi == 15 || this.activity.currentTithi == 30) {
                String first = LanvomexFormat.getTithiName(this.activity.currentTithi);
                String second = LanvomexFormat.getTithiName(1);
                this.activity.tithiPakshView.setText(first + " / " + second);
            }

            // The drawable name ends with moonPhase, the raw 1..30 number, so each number needs its
            // own moon image. An unknown name makes getDrawable throw.
            Resources resources = this.activity.resources;
            Drawable moon = resources.getDrawable(
                    resources.getIdentifier("moon" + this.activity.moonPhase, "drawable", this.activity.packageName)
            );
            this.activity.chandrakalaView.setImageDrawable(moon);
        }
    }
}
