/*
 * Applies the same date handling as ExperienceDatePickListener on the work experience screen, but
 * after storing the dates it writes the time text directly and hides the type row, because a field
 * now has a value.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;

import java.util.Calendar;

import app.util.DateUtils;
import app.util.Logger;

public class WorkExperienceDatePickListener implements BirthdayPickerDialog.OnDateSelectedListener {
    public final WorkExperienceEditActivity activity;

    public WorkExperienceDatePickListener(WorkExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int startYear, int startMonth, int endYear, int endMonth) {
        activity.experience.startTime = DateUtils.formatYmd(startYear, startMonth, 1);
        Logger.log("startTime=" + activity.experience.startTime);

        String endDate;
        if (endYear == Experience.YEAR_AS_YET)
            endDate = DateUtils.formatYmd(endYear, endMonth, 1);
        else {
            // Stepping back one day from day 1 of the following month gives the end month's last
            // day.
            Calendar calendar = DateUtils.buildCalendar(endYear, endMonth + 1, 1);
            calendar.add(Calendar.DATE, -1);
            endDate = DateUtils.formatDate(calendar.getTime());
            // An end date in the current month is cut back to today.
            Calendar today = Calendar.getInstance();
            if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                endDate = DateUtils.formatCalendar(today);
            }
        }

        activity.experience.endTime = endDate;
        Logger.log("endTime=" + activity.experience.endTime);

        activity.timeText.setText(activity.experience.getTimeText(activity));
        // The type row is shown elsewhere only while every field is empty, and a start time now
        // exists.
        activity.typeRow.setVisibility(View.GONE);
    }
}
