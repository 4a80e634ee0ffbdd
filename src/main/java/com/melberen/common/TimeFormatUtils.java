/*
 * Formats epoch seconds or milliseconds as locale date, time, weekday, file-stamp and duration
 * strings. Every formatting method first writes its instant into the single static sharedDate,
 * then formats it with a shared or freshly built formatter, so all calls rely on that one shared
 * object. Seconds-based methods subtract the default zone's raw offset so the default-zone
 * formatter prints the seconds as a wall-clock value.
 */
package com.melberen.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeFormatUtils {
    private static Date sharedDate = new Date();
    private static final DateFormat dateFormat = DateFormat.getDateInstance();
    private static final DateFormat timeFormat = DateFormat.getTimeInstance();
    private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    /**
     * Read once at class load and excludes daylight saving, so later zone changes or DST shifts
     * are not reflected.
     */
    private static int zoneOffset = TimeZone.getDefault().getRawOffset();

    public static int getZoneOffset() {
        return zoneOffset;
    }

    public static String formatDateFromSeconds(int seconds) {
        // With an offset of +8 h, seconds 3600 become -25,200,000 ms, which the +8 h formatter
        // prints as 01:00.
        sharedDate.setTime(0 + (((long) seconds) * 1000) - zoneOffset);
        return dateFormat.format(sharedDate);
    }

    public static String formatDateTimeWithOffset(int seconds, long offset) {
        sharedDate.setTime((((long) seconds) * 1000) + offset - zoneOffset);
        return new SimpleDateFormat("yyyyMMdd-HHmmss").format(sharedDate);
    }

    public static String formatDateFromMillis(long millis) {
        // Millisecond variants format the instant as given, with no offset subtraction.
        sharedDate.setTime(millis);
        return dateFormat.format(sharedDate);
    }

    public static String formatTimeFromSeconds(int seconds) {
        sharedDate.setTime(0 + (((long) seconds) * 1000) - zoneOffset);
        return timeFormat.format(sharedDate);
    }

    public static String formatTimeFromMillis(long millis) {
        sharedDate.setTime(millis);
        return timeFormat.format(sharedDate);
    }

    public static String formatDateTimeFromSeconds(int seconds) {
        sharedDate.setTime(0 + (((long) seconds) * 1000) - zoneOffset);
        return new StringBuilder(String.valueOf(dateFormat.format(sharedDate))).append(" ").append(timeFormat.format(sharedDate)).toString();
    }

    public static String formatFileStamp(long millis) {
        sharedDate.setTime(millis - zoneOffset);
        return new SimpleDateFormat("yyyyMMdd-HHmmss").format(sharedDate);
    }

    public static String formatWeekday(int seconds) {
        sharedDate.setTime(0 + (((long) seconds) * 1000) - zoneOffset);
        return weekdayFormat.format(sharedDate);
    }

    public static String formatDuration(int seconds) {
        if (seconds < 3600) {
            // Below one hour only minutes and seconds appear, so 3599 gives 59:59; from 3600 hours
            // are added, so 3661 gives 01:01:01.
            return String.format(Locale.ENGLISH, "%02d:%02d", (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", Integer.valueOf(seconds / 3600), Integer.valueOf((seconds % 3600) / 60), Integer.valueOf(seconds % 60));
    }
}
