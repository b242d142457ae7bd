/*
 * Prepares the area database for AreaPresenter. The empty view is shown first. The background step
 * copies "Area.db" with FileUtils and stores a preference flag if the copy succeeds. Back on the
 * UI thread, the view is told it is ready, or it shows its fail view.
 */
package app.dataoption.listener;

import android.os.AsyncTask;

import com.zalnotia.meeu.MyApplication;

import app.util.FileUtils;
import app.util.Logger;
import app.util.PrefUtils;

public class InitAreaDataTask extends AsyncTask<Void, Void, Boolean> {
    public final AreaPresenter presenter;

    public InitAreaDataTask(AreaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the copy starts.
        AreaPresenter.getViewForLoading(presenter).showDefaultEmptyView();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            boolean result = FileUtils.copyDatabase("Area.db");
            if (result) {
                // The flag is written only after a copy that reports success.
                PrefUtils.putBoolean(MyApplication.getInstance(), "AreaDataReady", true);
                return true;
            }
        } catch (Exception e) {
            // Any exception is logged and falls through to the false result, so the fail view is
            // shown.
            Logger.log(e.toString());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // True only when the copy succeeded and the flag was written. Every other path ends in the
        // fail view.
        if (result) {
            ((AreaView) AreaPresenter.getViewForReady(presenter)).onAreaReady();
        } else {
            AreaPresenter.getViewForFail(presenter).showDefaultFailView();
        }
    }
}
