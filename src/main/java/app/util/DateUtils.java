/*
 * Converts, compares and formats dates and times in the device's default time zone. Strings are
 * parsed as ISO 8601 through Gson's ISO8601Utils and written back in that form, with milliseconds
 * and the default zone offset. Most parsers fall back to the current time on failure, while the
 * ...Or variants take a fallback from the caller. The relative formatters turn the gap between two
 * instants into localized phrases from Android string resources, cut fixed character positions out
 * of the shared dateTimeFormat pattern, and count calendar days with dayDiff.
 */
package app.util;

import android.content.Context;

import com.zalnotia.meeu.R;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {

    /**
     * Compares the first day of each calendar's week, using each calendar's first day of week.
     */
    public static boolean isSameWeek(Calendar cal1, Calendar cal2) {
        return isSameDay(startOfWeek(cal1), startOfWeek(cal2));
    }

    /**
     * Steps back to the first day of the calendar's own week. For a Wednesday (DAY_OF_WEEK 4) with
     * weeks starting on Monday (2), (4 - 2 + 7) % 7 = 2 days back. For a Sunday (1), (1 - 2 + 7) %
     * 7 = 6; the +7 keeps the remainder non-negative. The clone leaves the caller's calendar
     * unchanged.
     */
    private static Calendar startOfWeek(Calendar cal) {
        Calendar start = (Calendar) cal.clone();
        int back = (start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7;
        start.add(Calendar.DAY_OF_YEAR, -back);
        return start;
    }

    /**
     * An equal year and an equal day-of-year mean the same calendar date, read in each calendar's
     * own zone.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * Uses the default time zone and locale, and every *Millis comparison below inherits them.
     */
    public static Calendar toCalendar(long todoTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(todoTime);
        return cal;
    }


    /**
     * A negative millisecond value is rejected with false rather than compared.
     */
    public static boolean isSameDayMillis(long todoTime, long now) {
        if(todoTime<0||now<0){
            return false;
        }
        return isSameDay(toCalendar(todoTime),toCalendar(now));
    }

    public static boolean isSameWeekMillis(long todoTime, long now) {
        if(todoTime<0||now<0){
            return false;
        }
        return isSameWeek(toCalendar(todoTime),toCalendar(now));
    }

    public static boolean isSameYearMillis(long todoTime, long now) {
        if(todoTime<0||now<0){
            return false;
        }
        return isSameYear(toCalendar(todoTime),toCalendar(now));
    }

    /**
     * A null string gives false. Otherwise the text goes through parseDate, which falls back to
     * the current time when it cannot parse.
     */
    public static boolean isBeforeNow(String flashTime) {
        if(flashTime!=null){
            return parseCalendar(flashTime).before(toCalendar(System.currentTimeMillis()));
        }else {
            return false;
        }
    }



    public static String formatMillis(long time) {
        return formatCalendar(toCalendar(time));
    }

    public static String formatCalendar(Calendar calendar) {
        return formatDate(calendar.getTime());
    }

    public static String formatDate(Date date) {
        // The true argument includes milliseconds, and the offset written is that of the default
        // time zone.
        return ISO8601Utils.format(date, true, TimeZone.getDefault());
    }

    public static String formatNow() {
        return formatDate(new Date());
    }

    /**
     * Round-trips the text through parseDate and formatDate, so an unparseable non-empty string
     * comes back as the current time.
     */
    public static String formatString(String time) {
        if(StringUtils.isEmpty(time)){
            return time;
        }else {
            return formatDate(parseDate(time));
        }
    }



    /**
     * Whatever the parameter name suggests, the text is parsed as ISO 8601. On failure the result
     * is the current time in milliseconds.
     */
    public static long parseMillis(String yyyyMM_dd_HH_mm_ss) {
        return parseDateOr(yyyyMM_dd_HH_mm_ss, new Date()).getTime();
    }

    public static Date parseDate(String yyyyMM_dd_HH_mm_ss) {
        return parseDateOr(yyyyMM_dd_HH_mm_ss, new Date());
    }

    public static long parseMillisOr(String yyyyMM_dd_HH_mm_ss, long default0) {
        Date date = parseDateOr(yyyyMM_dd_HH_mm_ss, null);
        if (date != null) {
            return date.getTime();
        }
        return default0;
    }


    /**
     * Any exception from parsing, including one from a malformed string, is caught and printed,
     * and default0 is returned instead; default0 may be null.
     */
    public static Date parseDateOr(String yyyyMM_dd_HH_mm_ss, Date default0) {
        try {
            return ISO8601Utils.parse(yyyyMM_dd_HH_mm_ss, new ParsePosition(0));
        } catch (Exception e) {
            e.printStackTrace();
            return default0;
        }
    }

    public static Calendar parseCalendar(String yyyyMM_dd_HH_mm_ss) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(yyyyMM_dd_HH_mm_ss));
        return calendar;
    }

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based one, so (2020, 3, 5) sets March
     * 5. Zeroing the time first also clears the millisecond field, which set() leaves untouched,
     * so the result is exactly local midnight.
     */
    public static Calendar buildCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar;
    }

    public static String normalizeDate(String date) {
        if(StringUtils.isEmpty(date)){
            return date;
        }else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parseDate(date));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(calendar.getTime());
        }
    }

    public static String formatYmd(int year, int month, int day) {
        return formatDate(buildCalendar(year, month, day).getTime());
    }

    public static String formatWithPattern(String time, String pattern) {
        if(StringUtils.isEmpty(time)){
            return time;
        }else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parseDate(time));
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(calendar.getTime());
        }
    }


    /**
     * The empty checks come first and favour date0: an empty date1 gives 1 even when date0 is also
     * empty, and an empty date0 alone gives -1. Otherwise the result is the sign of the
     * millisecond difference.
     */
    public static int compareDate(String date0, String date1) {
        try {
            if (StringUtils.isEmpty(date1)) {
                return 1;
            } else if (StringUtils.isEmpty(date0)){
                return -1;
            }
            long time0 = DateUtils.parseMillis(date0);
            long time1 = DateUtils.parseMillis(date1);
            return (int) ((time0 - time1 > 0) ? 1 : ((time0 - time1 == 0) ? 0 : -1));
        } catch (Exception e) {
            return 1;
        }
    }


    /**
     * Returns 0 for a null, unparseable or future date. Otherwise the year difference is reduced
     * by one until this year's birthday has come. For someone born on day 10 of month 5 in year Y,
     * the result on day 9 of month 5 in year Y+24 is 23, and on day 10 it is 24.
     */
    public static int getAge(String dateOfBirth) {
        if (dateOfBirth == null) {
            return 0;
        }
        Date birthDay = parseDateOr(dateOfBirth, null);
        if (birthDay == null) {
            return 0;
        }

        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) {
            return 0;
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // The birthday is still ahead when monthNow is below monthBirth, or when the month is the
        // same and the day is earlier.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else{
                age--;
            }
        }

        return age;
    }

    public static int[] getYearMonthDayInt(String date) {
        int[] result = new int[3];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(date));
        result[0] = calendar.get(Calendar.YEAR);
        result[1] = calendar.get(Calendar.MONTH) + 1;
        result[2] = calendar.get(Calendar.DATE);
        return result;
    }

    public static int getYear(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(date));
        return calendar.get(Calendar.YEAR);
    }

    /**
     *
     * @param date0 yyyyMM_dd_HH_mm_ss
     * @return  date0 minus date1, in ms
     */
    public static long diffMillis(String date0, String date1) {
        long time0 = DateUtils.parseMillis(date0);
        long time1 = DateUtils.parseMillis(date1);
        return time0 - time1;
    }

    public static int compareMillis(long time0, long time1) {
        return (int) ((time0 - time1 > 0) ? 1 : ((time0 - time1 == 0) ? 0 : -1));
    }

    /**
     * The thresholds 60, 24*60 and 8*24*60 read duration as minutes. A value of 1 or less gives
     * the "now" text and 59 gives the minute text with 59. 150 gives floor(150/60) = 2 hours, 1440
     * to 2879 gives "yesterday", and 3000 gives floor(3000/1440) = 2 days. Eight days or more
     * returns null.
     */
    public static String formatDuration(Context context, long duration) {
        if (duration <= 1) {
            return context.getString(R.string.time_now);
        } else if (duration < 60) {
            return String.format(context.getString(R.string.time_x_minute_ago), duration);
        } else if (duration < 24 * 60) {
            int hour = (int) Math.floor(duration / 60);
            return String.format(context.getString(R.string.time_x_hour_ago), hour);
        } else if (duration < 2 * 24 * 60) {
            return context.getString(R.string.time_yesterday);
        } else if (duration < 8 * 24 * 60) {
            int day = (int) Math.floor(duration / (24 * 60));
            return String.format(context.getString(R.string.time_x_day_ago), day);
        }
        return null;
    }

    public static String formatRelativeDate(Context context,String serverTime,long nowMillis){
        return formatRelativeDateWith(context, dateTimeFormat,serverTime, nowMillis);
    }
    public static String formatRelativeRange(Context context,long startMillis,long endMillis){
        return formatRelativeTimeWith(context, dateTimeFormat,startMillis,endMillis );
    }
    /**
     * The substring calls rely on positions in this pattern: 2 to 10 is yy-MM-dd, 5 to 10 is MM-dd
     * and 11 to 16 is HH:mm, while 2 or 5 to 16 put the date in front of the time.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // Number of calendar days between the two times; 0 if neither the floored day count nor the next one matches
    public static  int dayDiff(long startTime,long endTime){
        long duration=endTime-startTime;
        if(duration<=0){
            return 0;
        }
        // Worked example: a start at 23:00 and an end at 01:00 the next day give a floor of 0. The
        // end date minus 0 days differs from the start date, but minus 1 day matches it, so the
        // result is 1.
        int dayDiff= (int) Math.floor(duration*1.0/(24*60*60*1000));
        Calendar endCalendar=Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        endCalendar.add(Calendar.DAY_OF_YEAR,-dayDiff);
        String startTimeStr= dateFormat.format(startTime);
        if(startTimeStr.equals(dateFormat.format(endCalendar.getTime()))){
            return dayDiff;
        }
        endCalendar.setTimeInMillis(endTime);
        endCalendar.add(Calendar.DAY_OF_YEAR,-dayDiff-1);
        if(startTimeStr.equals(dateFormat.format(endCalendar.getTime()))){
            return dayDiff+1;
        }else {
            return 0;
        }

    }

    /**
     * Grades the gap endTime - startTime. Up to 3 minutes in the future, or under 1 minute past,
     * reads as now. Then come whole minutes, then whole hours up to and including 24 hours, then
     * "yesterday" for one calendar day and "x days" below 7. Beyond that it shows MM-dd in the
     * same year or yy-MM-dd otherwise. Any exception returns s1, which is the full formatted start
     * time, or "" if formatting itself failed.
     */
    public static String formatRelativeTimeWith(Context context,SimpleDateFormat format,long startTime,long endTime){
        String s1 = "";
        try {
            s1 = format.format(new Date(startTime));
            Logger.log(startTime +"==="+endTime+"=="+s1);
            long duration = endTime - startTime;
            if (duration < 0) {
                return (Math.abs(duration) <= 3 * 60 * 1000)?context.getString(R.string.time_now):s1.substring(2, 10);
            } else if (duration < 60 * 1000) {
                return context.getString(R.string.time_now);

            } else if (duration < 60 * 60 * 1000) {
                long minute = (long) Math.floor(duration * 1.0 / (60 * 1000));
                return  minute<=1?String.format(context.getString(R.string.time_x_minute_ago), 1):String.format(context.getString(R.string.time_x_minute_ago), minute);
            } else if (duration <= 24 * 60 * 60 * 1000) {
                long hour = (long) Math.floor(duration * 1.0 / (60 * 60 * 1000));
                return String.format(context.getString(R.string.time_x_hour_ago), hour);
            } else{
                int day= DateUtils.dayDiff(startTime,endTime);
                if(1==day){
                    return context.getString(R.string.time_yesterday);
                }else if(7>day){
                    return String.format(context.getString(R.string.time_x_day_ago), day);
                }else {
                    return isSameYearMillis(startTime,endTime)?s1.substring(5,10):s1.substring(2, 10);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s1;
    }

    /**
     * Same grading as formatRelativeTimeWith, measured from the parsed serverTime to nowMillis. An
     * unparseable serverTime is measured as the current time, and a failure before a return yields
     * serverTime itself.
     */
    public static String formatRelativeDateWith(Context context, SimpleDateFormat format,String serverTime, long nowMillis) {
        String result = serverTime;
        try {
            long absoluteTime= DateUtils.parseMillis(serverTime);
            String s1 = format.format(new Date(absoluteTime));
            long duration = nowMillis - absoluteTime;
            if (duration < 0) {
                return (Math.abs(duration) <= 3 * 60 * 1000)?context.getString(R.string.time_now):s1.substring(2, 10);
            } else if (duration < 60 * 1000) {
                return context.getString(R.string.time_now);

            } else if (duration < 60 * 60 * 1000) {
                long minute = (long) Math.floor(duration * 1.0 / (60 * 1000));
                return  minute<=1?String.format(context.getString(R.string.time_x_minute_ago), 1):String.format(context.getString(R.string.time_x_minute_ago), minute);
            } else if (duration <= 24 * 60 * 60 * 1000) {
                long hour = (long) Math.floor(duration * 1.0 / (60 * 60 * 1000));
                return String.format(context.getString(R.string.time_x_hour_ago), hour);
            } else{
                int day= DateUtils.dayDiff(absoluteTime,nowMillis);
                if(1==day){
                    return context.getString(R.string.time_yesterday);
                }else if(7>day){
                    return String.format(context.getString(R.string.time_x_day_ago), day);
                }else {
                    return isSameYearMillis(absoluteTime,nowMillis)?s1.substring(5,10):s1.substring(2, 10);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Keeps the clock time: HH:mm for the same day or up to 3 minutes ahead, "yesterday" plus
     * HH:mm when dayDiff is 1, and otherwise MM-dd HH:mm within the same year or yy-MM-dd HH:mm
     * across years.
     */
    public static String formatChatTime(Context context,String serverTime, long nowMillis) {
        String result = serverTime;
        try {
            long absoluteTime= DateUtils.parseMillis(serverTime);
            String s1 = dateTimeFormat.format(new Date(absoluteTime));
            long duration = nowMillis - absoluteTime;
            if (duration < 0) {
                return (Math.abs(duration) <= 3 * 60 * 1000)?s1.substring(11,16):s1.substring(2, 16);
            } else if (isSameDayMillis(absoluteTime,nowMillis)) {
               return s1.substring(11,16);
            } else {
                int day= DateUtils.dayDiff(absoluteTime,nowMillis);
                if(1==day){
                    return context.getString(R.string.time_yesterday)+s1.substring(11,16);
                }else {
                    return isSameYearMillis(absoluteTime,nowMillis)?s1.substring(5,16):s1.substring(2, 16);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
