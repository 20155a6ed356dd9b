/*
 * Builds a Calendar for the first of the month and formats it, moving to the month's actual last
 * day for the end date.
 */
package com.teldavio.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The first and last day ("yyyy-MM-dd") of a month given as year and month 1-12.
 */
public class DateGetFirstDayLastDay {

    public static String getFirstDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Clearing removes the current time of day and other fields, so only the year, month and
        // day that are set remain.
        cal.clear();
        // Calendar months are zero-based, so month 1 becomes JANUARY.
        cal.set(year, month - 1, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    public static String getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        // getActualMaximum gives the month's real length, for example 29 for a leap-year February
        // and 28 otherwise.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }
}
