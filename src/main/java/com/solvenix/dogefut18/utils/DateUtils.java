/*
 * Formats the current moment as a year-month-day string in the device's time zone, with a new
 * SimpleDateFormat on each call.
 */
package com.solvenix.dogefut18.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Today's local date as yyyy-MM-dd.
     */
    public static String getStrToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
