/*
 * Formats epoch milliseconds with a new SimpleDateFormat on each call, in the China locale and the
 * default time zone.
 */
package com.cydelix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
