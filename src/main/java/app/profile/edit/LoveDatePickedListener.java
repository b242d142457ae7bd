/*
 * Stores a picked start and end month on the love experience as date strings, then refreshes the
 * time label. The start becomes day 1 of its month. An end year equal to Experience.YEAR_AS_YET is
 * stored as day 1 of the given month. Any other end becomes the last day of its month, or the
 * current date when that month is the present one.
 */
package app.profile.edit;

import app.util.DateUtils;
import app.util.Logger;

import com.zalnotia.meeu.group.me.LoveExperienceEditActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;

import java.util.Calendar;

public class LoveDatePickedListener implements BirthdayPickerDialog.OnDateSelectedListener {

    public final LoveExperienceEditActivity activity;

    public LoveDatePickedListener(LoveExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int startYear, int startMonth, int endYear, int endMonth) {
        activity.experience.startTime = DateUtils.formatYmd(startYear, startMonth, 1);
        Logger.log("startTime=" + activity.experience.startTime);

        if (endYear == Experience.YEAR_AS_YET) {
            activity.experience.endTime = DateUtils.formatYmd(endYear, endMonth, 1);

        } else {
            // Building day 1 of the following month and stepping back one day yields the month's
            // last day. Calendar handles the varying month lengths and the December-to-January
            // year rollover.
            Calendar calendar = DateUtils.buildCalendar(endYear, endMonth + 1, 1);
            calendar.add(Calendar.DATE, -1);
            String endTime = DateUtils.formatDate(calendar.getTime());

            Calendar currCalendar = Calendar.getInstance();
            int currYear = currCalendar.get(Calendar.YEAR);
            int endCalendarYear = calendar.get(Calendar.YEAR);
            int currMonth = currCalendar.get(Calendar.MONTH);
            int endCalendarMonth = calendar.get(Calendar.MONTH);
            // An end falling in the current year and month is replaced by the present date, so it
            // does not point past today.
            if (currYear == endCalendarYear && currMonth == endCalendarMonth) {
                endTime = DateUtils.formatCalendar(currCalendar);
            }
            activity.experience.endTime = endTime;
        }
        Logger.log("endTime=" + activity.experience.endTime);
        activity.timeText.setText(activity.experience.getTimeText(activity));
    }

}
