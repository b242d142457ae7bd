/*
 * Shows a list of areas loaded from AreaDatabase, either provinces (type 0) or countries (any
 * other type). onCreate reads the type from the arguments. onViewCreated builds the RecyclerView,
 * attaches AreaItemClickListener and starts LoadAreaTask. That task fills its own list off the UI
 * thread and computes any child counts still missing. It then replaces the shared areas list and
 * gives it to the adapter on the UI thread. The static accessors let the listener and the inner
 * classes reach the fragment's type, activity, list and adapter.
 */
package app.dataoption.listener;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;

import java.util.ArrayList;
import java.util.List;

import app.dao.relation.AreaDatabase;
import app.ui.loading.BaseLoadingFragment;

public class AreaListFragment extends BaseLoadingFragment {
    public RecyclerView recyclerView;
    /**
     * The list instance is kept for the fragment's life. It is changed only in onPostExecute, on
     * the UI thread.
     */
    public List<GetAreaRes.DataBean> areas = new ArrayList<>();
    public AreaAdapter adapter;
    /**
     * Selects the data source: 0 loads provinces, any other value loads countries. It also changes
     * how taps are handled in AreaItemClickListener.
     */
    public int type = 0;

    public static int getType(AreaListFragment fragment) {
        return fragment.type;
    }

    /**
     * All activity accessors below return the same inherited activity field. They differ only in
     * the call site that uses them.
     */
    public static BaseActivity getActivityForStart(AreaListFragment fragment) {
        return fragment.activity;
    }

    public static List<GetAreaRes.DataBean> getAreas(AreaListFragment fragment) {
        return fragment.areas;
    }

    public static AreaAdapter getAdapter(AreaListFragment fragment) {
        return fragment.adapter;
    }

    public static BaseActivity getActivityForReset(AreaListFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForStartSmall(AreaListFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForDatabase(AreaListFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForBroadcast(AreaListFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForResult(AreaListFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForFinish(AreaListFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForLoading(AreaListFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForDatabaseLoad(AreaListFragment fragment) {
        return fragment.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set. If the "Type" key is absent, Bundle.getInt returns 0, which
        // means province mode.
        type = getArguments().getInt("Type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_area, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AreaAdapter();
        recyclerView.setAdapter(adapter);
        // The listener holds this fragment and reads type and activity from it at tap time.
        adapter.setOnItemClickListener(new AreaItemClickListener(this));
        // A fresh load starts each time the view is created, for example when the fragment's view
        // is rebuilt.
        new LoadAreaTask().execute();
    }

    private class LoadAreaTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written only on the background thread and read in onPostExecute, so areas is never
         * touched off the UI thread.
         */
        private final List<GetAreaRes.DataBean> loaded = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the query starts. It is replaced once onPostExecute resets the page
            // state.
            getActivityForLoading(AreaListFragment.this).showDefaultEmptyView();
        }

        @Override
        public Void doInBackground(Void... strings) {
            AreaDatabase database = AreaDatabase.getInstance(getActivityForDatabaseLoad(AreaListFragment.this));
            if (getType(AreaListFragment.this) == 0) {
                // Fills the task's own list. areas is replaced on the UI thread.
                loaded.addAll(database.getProvinces());
            } else {
                loaded.addAll(database.getCountries());
            }
            // Child counts not yet known are computed once and stored
            for (GetAreaRes.DataBean area : loaded) {
                // A negative count means unknown. Zero is a real count and is kept, so a leaf is
                // never counted again. For example, -1 triggers countChildren, while 0 or 3 is
                // left as is.
                if (area.childCount < 0) {
                    area.childCount = database.countChildren(area);
                    database.saveChildCount(area);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground has finished loading.
            getAreas(AreaListFragment.this).clear();
            getAreas(AreaListFragment.this).addAll(loaded);
            getAdapter(AreaListFragment.this).setNewData(getAreas(AreaListFragment.this));
            // Runs only after the adapter holds the new rows.
            getActivityForReset(AreaListFragment.this).resetPageState();
        }
    }

    /**
     * Binds one row per area: the name, plus a trailing arrow when the area has children.
     */
    private class AreaAdapter extends BaseQuickAdapter<GetAreaRes.DataBean, BaseViewHolder> {
        public AreaAdapter() {
            super(R.layout.item_area);
        }

        @Override
        public void convert(BaseViewHolder helper, GetAreaRes.DataBean item) {
            TextView textView = helper.getView(R.id.tv_area_name);
            textView.setText(item.name);
            // A resource id of 0 draws no image, so leaf rows show text only.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    item.childCount > 0 ? R.drawable.ic_triangle_blue : 0, 0);
        }
    }
}
