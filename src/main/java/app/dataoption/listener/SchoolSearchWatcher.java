/*
 * Schedules a delayed school search for each user edit of the search box, and shows the clear
 * button while there is text.
 */
package app.dataoption.listener;

import android.text.Editable;
import android.view.View;

import app.image.SimpleTextWatcher;
import app.util.StringUtils;
import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;

public class SchoolSearchWatcher extends SimpleTextWatcher {

    public final SchoolSelectActivity activity;

    public SchoolSearchWatcher(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        // canSelect is a one-shot skip. Code that sets the text itself first sets canSelect to
        // false. This call restores it to true and returns without searching or touching
        // selectedSchool.
        if (!activity.canSelect) {
            activity.canSelect = true;
            return;
        }

        // Any typed change drops the previous selection.
        activity.selectedSchool = null;
        String keyword = editable.toString();
        activity.clearView.setVisibility(
                StringUtils.isNotEmpty(keyword) ? View.VISIBLE : View.GONE);

        // 延迟 400 ms 搜索
        activity.handler.postDelayed(new SchoolSearchTask(this,keyword), 400);
    }
}
