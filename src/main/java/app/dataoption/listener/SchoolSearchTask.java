/*
 * Runs one school-name search for a captured keyword and shows the matches in the activity's list.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.School;
import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;

import java.util.List;

public class SchoolSearchTask implements Runnable {

    public final SchoolSearchWatcher watcher;
    public final String keyword;

    public SchoolSearchTask(SchoolSearchWatcher watcher, String keyword) {
        this.watcher = watcher;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List<School> schoolList = watcher.activity.schoolDataManager.searchByName(keyword);
        // Null and empty results are handled the same way: the list is cleared and super_rv_empty
        // is set as its no-results view.
        if (schoolList != null && schoolList.size() > 0) {
            watcher.activity.adapter.setNewData(schoolList);
        } else {
            watcher.activity.adapter.setNewData(null);
            watcher.activity.adapter.setEmptyView(R.layout.super_rv_empty);
        }
    }
}
