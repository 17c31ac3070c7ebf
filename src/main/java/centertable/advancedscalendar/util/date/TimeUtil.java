/*
 * Date helpers built on two string formats in the default time zone: the day key yyyy.MM.dd and
 * the date-time yyyy.MM.dd HH:mm:ss. Several methods truncate a Date by formatting and then
 * parsing it, which drops the fields the format lacks. Parse failures are logged and fall back to
 * the epoch, Date(0).
 */
package centertable.advancedscalendar.util.date;

import android.util.Log;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtil {
    public static Date now() {
        return Calendar.getInstance().getTime();
    }

    public static Date today() {
        // Formatting to a day key and parsing it back gives midnight of the current day.
        return parseDbDate(todayKey());
    }

    public static String todayKey() {
        return formatDbDate(now());
    }

    public static String currentDateTimeString() {
        return formatDateTime(currentDateTime());
    }

    public static Date currentDateTime() {
        // The round trip through the seconds format drops milliseconds.
        return parseDateTime(formatDateTime(now()));
    }

    public static Date parseDbDate(String date) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        Date parsedDate = new Date(0);

        try {
            // Parsing is lenient by default, so an out-of-range field such as month 13 rolls into
            // the next year instead of failing.
            parsedDate = format.parse(date);
        }
        catch(ParseException e) {
            Log.e("TimeUtil", "Date: '" + date + "' cannot be parsed as dbDate!");
        }

        return parsedDate;
    }

    public static Date parseDateTime(String date) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

        Date parsedDate = new Date(0);

        try {
            parsedDate = format.parse(date);
        }
        catch(ParseException e) {
            Log.e("TimeUtil", "Date: '" + date + "' cannot be parsed as dbDate!");
        }

        return parsedDate;
    }

    public static String formatShortDate(Date date) {
        DateFormat outFormat = new SimpleDateFormat("d MMM");

        return outFormat.format(date);
    }


    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(date);
    }

    public static String formatDbDate(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }



    public static Date addDays(Date date, int n) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);

        // A negative n moves backwards, and month and year boundaries roll over, for example
        // adding 1 to a month's last day gives the next month's first day.
        cal.add(Calendar.DAY_OF_YEAR, n);
        return cal.getTime();
    }

    // Days from startDate up to, but not including, endDate
    public static ArrayList<Date> daysBetween(Date startDate ,Date endDate) {
        ArrayList<Date> list = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);

        // Stops once the cursor reaches endDate, so equal dates, or a start after the end, give an
        // empty list.
        while (startCalendar.before(endCalendar))
        {
            // Each entry is cut to midnight while the cursor keeps the start's time of day; a
            // start at 10:00 and an end at 09:00 two days later yield two entries.
            list.add(parseDbDate(TimeUtil.formatDbDate(startCalendar.getTime())));
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return list;
    }

    public static CalendarDay parseDayKey(String dateString) {
        return CalendarDay.from(parseDbDate(dateString));
    }

    public static String formatDayKey(CalendarDay day) {
        return formatDbDate(day.getDate());
    }
}
