/*
 * Copies the bundled School.db in the background while the default empty view is shown, then
 * resets the page. A successful copy sets the SchoolDataReady preference to true.
 */
package app.dataoption.listener;

import android.os.AsyncTask;

import app.util.FileUtils;
import app.util.Logger;
import app.util.PrefUtils;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;

public class SchoolDataLoadTask extends AsyncTask<Void, Void, Boolean> {
    public final SchoolSelectActivity activity;

    public SchoolDataLoadTask(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            // Any exception is logged and becomes false, so onPostExecute always gets a non-null
            // result to unbox.
            boolean result = FileUtils.copyDatabase("School.db");
            if (result) {
                // 更新数据准备状态
                PrefUtils.putBoolean2(MyApplication.getInstance(), "SchoolDataReady", true);
            }
            return result;
        } catch (Exception e) {
            Logger.log(e.toString());
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        activity.showDefaultEmptyView();
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The page state is reset on both outcomes. Only a failure adds the retry toast.
        activity.resetPageState();
        if (!result) {
            activity.showToast("数据初始化失败，请重试");
        }
    }
}
