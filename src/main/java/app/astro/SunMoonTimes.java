/*
 * Computes the sunrise and sunset instants of one day at given coordinates. The builder holds the
 * date, in a Calendar whose zone picks the local day, and the place. build() reads the year, month
 * and day and asks eventTime once for the rise and once for the set. eventTime turns the date into
 * a Julian day and gets the event in minutes after 0h UTC from the solar-position formulas. When
 * that would fall outside the local day it moves to the neighbouring UTC day, then converts day
 * plus minutes into a Date.
 */
package app.astro;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Sunrise and sunset of one day at one place, computed with the NOAA solar calculator
 * equations (apparent sunrise/sunset: the sun's upper limb on the horizon, with refraction,
 * zenith 90.833 degrees).
 */
public class SunMoonTimes {

    /** Null when the sun does not rise (or set) on that day at that place. */
    public final Date sunrise;
    public final Date sunset;

    public SunMoonTimes(Date sunrise, Date sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    /**
     * Set the day in {@link #calendar} (its time zone decides which local day is meant), the
     * place with {@link #setLocation}, then {@link #build}.
     */
    public static class SunMoonTimesBuilder {

        /**
         * Only the zone and the year, month and day are read from it, so its time of day has no
         * effect. It starts at the current moment, so an unchanged calendar gives today's times.
         */
        public final Calendar calendar;
        public double latitude;
        public double longitude;

        /** @param timeZone time zone of the day; null for the device's default time zone */
        public SunMoonTimesBuilder(TimeZone timeZone) {
            calendar = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
        }

        /** Degrees; north and east are positive. */
        public SunMoonTimesBuilder setLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            return this;
        }

        public SunMoonTimes build() {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            TimeZone zone = calendar.getTimeZone();
            return new SunMoonTimes(eventTime(true, year, month, day, zone),
                    eventTime(false, year, month, day, zone));
        }

        private Date eventTime(boolean rise, int year, int month, int day, TimeZone zone) {
            double jd = julianDay(year, month, day);
            // Offset of the local day at noon, in minutes
            Calendar noon = Calendar.getInstance(zone);
            noon.clear();
            noon.set(year, month - 1, day, 12, 0);
            // The offset is taken at local noon, so a daylight-saving switch in the small hours
            // does not set it. A +5:30 zone gives 330.
            double offsetMinutes = zone.getOffset(noon.getTimeInMillis()) / 60000.0;

            Double timeUtc = sunriseSetUtc(rise, jd);
            if (timeUtc == null) {
                return null;
            }
            // The event of the local day can fall on the previous or next UTC day
            double local = timeUtc + offsetMinutes;
            // Local minutes outside 0 to 1439 mean the event found belongs to the previous or next
            // local day. Example: local 1560 is 02:00 of the next local day, so the event one UTC
            // day earlier is computed, which lands near local 120.
            if (local < 0) {
                jd += 1;
            } else if (local >= 1440) {
                jd -= 1;
            }
            if (local < 0 || local >= 1440) {
                timeUtc = sunriseSetUtc(rise, jd);
                if (timeUtc == null) {
                    return null;
                }
            }
            // jd is 0h UTC of a day; 2440587.5 is 1970-01-01 0h UTC
            double millis = (jd - 2440587.5) * 86400000.0 + timeUtc * 60000.0;
            return new Date(Math.round(millis));
        }

        /** Minutes after 0h UTC of the day jd, refined once at the found time. */
        private Double sunriseSetUtc(boolean rise, double jd) {
            // The first pass evaluates the sun at 0h UTC. The second evaluates declination and
            // equation of time again at the event found, since both drift during the day. Either
            // pass can return null.
            Double time = sunriseSetUtcAt(rise, jd, jd);
            if (time == null) {
                return null;
            }
            return sunriseSetUtcAt(rise, jd, jd + time / 1440.0);
        }

        private Double sunriseSetUtcAt(boolean rise, double jd, double jdAt) {
            // Julian centuries from JD 2451545.0. Example: 0h UTC on 1 January 2000 is JD
            // 2451544.5, so t is about -0.0000137.
            double t = (jdAt - 2451545.0) / 36525.0;
            double eqTime = equationOfTime(t);
            double declination = Math.toRadians(sunDeclination(t));
            double lat = Math.toRadians(latitude);
            // Cosine of the hour angle at which the sun is 90.833 degrees from the zenith. Above 1
            // the sun stays below that all day, and below -1 it stays above it. Either way there
            // is no rise or set, and null is returned.
            double cosHourAngle = Math.cos(Math.toRadians(90.833)) / (Math.cos(lat) * Math.cos(declination))
                    - Math.tan(lat) * Math.tan(declination);
            if (cosHourAngle > 1 || cosHourAngle < -1) {
                return null;
            }
            double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
            // A positive hour angle gives the morning event and a negative one the evening event.
            // Example: longitude 0, hour angle 90 and eqTime 0 give 720 - 360 = 360 minutes (06:00
            // UTC) for the rise and 1080 for the set. Each degree east moves both 4 minutes
            // earlier.
            if (!rise) {
                hourAngle = -hourAngle;
            }
            double delta = longitude + hourAngle;
            return 720 - 4.0 * delta - eqTime;
        }

        /** Julian day at 0h UTC of the given Gregorian date. */
        private static double julianDay(int year, int month, int day) {
            // January and February count as months 13 and 14 of the year before. Example: 1
            // January 2000 becomes 1999, month 13, with a = 19 and b = -13. That gives 2452653 +
            // 428 + 1 - 13 - 1524.5 = 2451544.5.
            if (month <= 2) {
                year -= 1;
                month += 12;
            }
            double a = Math.floor(year / 100.0);
            double b = 2 - a + Math.floor(a / 4);
            return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
        }

        private static double geomMeanLongSun(double t) {
            double l0 = 280.46646 + t * (36000.76983 + t * 0.0003032);
            // Java's % keeps the sign of the dividend, so -10 stays -10 here and becomes 350 on
            // the next line.
            l0 = l0 % 360;
            return l0 < 0 ? l0 + 360 : l0;
        }

        private static double geomMeanAnomalySun(double t) {
            return 357.52911 + t * (35999.05029 - 0.0001537 * t);
        }

        private static double eccentricityEarthOrbit(double t) {
            return 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
        }

        private static double sunEqOfCenter(double t) {
            double m = Math.toRadians(geomMeanAnomalySun(t));
            return Math.sin(m) * (1.914602 - t * (0.004817 + 0.000014 * t))
                    + Math.sin(2 * m) * (0.019993 - 0.000101 * t)
                    + Math.sin(3 * m) * 0.000289;
        }

        private static double sunApparentLong(double t) {
            double trueLong = geomMeanLongSun(t) + sunEqOfCenter(t);
            double omega = 125.04 - 1934.136 * t;
            return trueLong - 0.00569 - 0.00478 * Math.sin(Math.toRadians(omega));
        }

        private static double obliquityCorrection(double t) {
            double seconds = 21.448 - t * (46.8150 + t * (0.00059 - t * 0.001813));
            double e0 = 23.0 + (26.0 + seconds / 60.0) / 60.0;
            double omega = 125.04 - 1934.136 * t;
            return e0 + 0.00256 * Math.cos(Math.toRadians(omega));
        }

        /** Degrees. */
        private static double sunDeclination(double t) {
            double e = Math.toRadians(obliquityCorrection(t));
            double lambda = Math.toRadians(sunApparentLong(t));
            return Math.toDegrees(Math.asin(Math.sin(e) * Math.sin(lambda)));
        }

        /** Minutes. */
        private static double equationOfTime(double t) {
            double epsilon = Math.toRadians(obliquityCorrection(t));
            double l0 = Math.toRadians(geomMeanLongSun(t));
            double e = eccentricityEarthOrbit(t);
            double m = Math.toRadians(geomMeanAnomalySun(t));
            double y = Math.tan(epsilon / 2.0);
            y *= y;
            double eTime = y * Math.sin(2.0 * l0) - 2.0 * e * Math.sin(m)
                    + 4.0 * e * y * Math.sin(m) * Math.cos(2.0 * l0)
                    - 0.5 * y * y * Math.sin(4.0 * l0)
                    - 1.25 * e * e * Math.sin(2.0 * m);
            // eTime is in radians. Each degree of it is 4 minutes of time, because the Earth turns
            // one degree in 4 minutes.
            return Math.toDegrees(eTime) * 4.0;
        }
    }
}
