package com.obsatix.mobile.shandianyue.jim.tools;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A message's time as a list shows it: the time of day for today, else month and day (and the
 * year for an earlier year).
 */
public class MessageTimeFormatter {
    private final Context context;
    private final long time;

    public MessageTimeFormatter(Context context, long time) {
        this.context = context;
        this.time = time;
    }

    public String format() {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        // The year is checked first because DAY_OF_YEAR repeats. A message from this day last year
        // would otherwise show only its time.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        // The time of day follows the device's 12 or 24 hour setting.
        return DateFormat.getTimeFormat(context).format(date);
    }
}
