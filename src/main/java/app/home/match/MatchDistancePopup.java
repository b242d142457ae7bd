/*
 * Shows distance options in a three-column grid inside a popup slightly narrower than the screen,
 * and reports the tapped option to a listener. Building the popup creates the adapter and asks the
 * server for the list. A successful reply with data replaces the grid items; a failed reply or an
 * error falls back to six built-in options. After each new list, the option equal to the locally
 * stored distance is marked selected and the grid is redrawn.
 */
package app.home.match;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.match.MatchDistance;
import com.zalnotia.meeu.network.bean.match.GetMatchDistanceListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MatchDistancePopup extends PopupWindow {
    public Context context;
    public RecyclerView recyclerView;
    public DistanceAdapter adapter;
    /**
     * Screen width minus 30 dp, used as the popup width; on a 1080 px screen at density 3 this is
     * 1080 - 90 = 990 px.
     */
    public int itemWidth;
    public OnDistanceSelectListener listener;
    /**
     * Adapter position of the highlighted option; -1 matches no row, so nothing is highlighted
     * until updateSelection finds a match.
     */
    public int selectedIndex = -1;

    public interface OnDistanceSelectListener {
        void onSelect(MatchDistance MatchDistance);
    }

    public void setListener(OnDistanceSelectListener listener) {
        this.listener = listener;
    }

    public MatchDistancePopup(Context context) {
        super(context);
        this.context = context;
        itemWidth = DensityUtils.getScreenWidth(this.context) - DensityUtils.dp2px(this.context, 30);

        View view = LayoutInflater.from(context).inflate(R.layout.popup_match_distance, null);
        setContentView(view);
        setWidth(itemWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable plus outside-touchable lets the back key or a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        initViews(view);
    }

    // Selects the item matching the locally stored distance.
    public final void updateSelection() {
        MatchDistance checkedMatchDistance = MatchDistance.getFromLocal();
        // The loop stops at the first equal distance. With no stored distance or no match,
        // selectedIndex keeps its earlier value, which is -1 on the first load.
        for (int i = 0, size = adapter.getData().size(); i < size; i++) {
            if (checkedMatchDistance != null && Objects.equals(checkedMatchDistance.distance,
                    adapter.getData().get(i).distance)) {
                selectedIndex = i;
                break;
            }
        }
        // A full refresh is needed because convert reads selectedIndex only when rows are bound.
        adapter.notifyDataSetChanged();
    }

    public final void requestDistances() {
        BaseReq req = new BaseReq();
        // The request runs on the io scheduler and the reply arrives on the main thread, where the
        // observer updates the adapter.
        RetrofitManager.getInstance().api().getMatchDistanceList(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DistanceListObserver(this, context, "match/meeu/app/match/v5/getMatchDistanceList"));
    }

    /**
     * Static nested class that reaches the popup only through its own field; the context argument
     * is not stored.
     */
    private static class DistanceListObserver extends ApiObserver<GetMatchDistanceListRes> {
        private final MatchDistancePopup popup;

        DistanceListObserver(MatchDistancePopup popup, Context context, String api) {
            super(api);
            this.popup = popup;
        }

        @Override
        public void onNext(GetMatchDistanceListRes value) {
            super.onNext(value);
            if (value.success) {
                // A successful reply without data leaves the current items unchanged, so the grid
                // stays empty on the first load.
                if (value.data != null) {
                    popup.adapter.setNewData(value.data);
                    popup.updateSelection();
                }
            } else {
                // A failed reply shows the built-in options rather than an empty grid.
                popup.populateData();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            popup.populateData();
        }
    }

    private class DistanceItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The popup closes before the listener runs. With no listener set, the tap only closes
            // the popup.
            dismiss();
            MatchDistance MatchDistance = (MatchDistance) adapter.getItem(position);
            if (listener != null) {
                listener.onSelect(MatchDistance);
            }
        }
    }

    public final void bindItemClick() {
        adapter.setOnItemClickListener(new DistanceItemClickListener());
    }

    public final void initViews(View view) {
        adapter = new DistanceAdapter();
        recyclerView = view.findViewById(R.id.distance_list);
        // Three columns, so the six built-in options fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter.bindToRecyclerView(recyclerView);
        // The adapter must exist before this call because the reply writes into it.
        requestDistances();
        bindItemClick();
    }

    // Built-in distance options; "0" stands for no limit.
    public final void populateData() {
        List<MatchDistance> list = new ArrayList<>();
        list.add(new MatchDistance(2, "1"));
        list.add(new MatchDistance(3, "3"));
        list.add(new MatchDistance(4, "5"));
        list.add(new MatchDistance(5, "10"));
        list.add(new MatchDistance(6, "30"));
        // Options appear in insertion order, so the "0" entry comes last in the grid.
        list.add(new MatchDistance(1, "0"));
        adapter.setNewData(list);
        updateSelection();
    }

    /**
     * Binds each option's label and selected state, and stores the raw distance string as the
     * view's tag.
     */
    class DistanceAdapter extends BaseQuickAdapter<MatchDistance, BaseViewHolder> {
        public DistanceAdapter() {
            super(R.layout.list_item_match_distance);
        }

        @Override
        public void convert(final BaseViewHolder helper, final MatchDistance data) {
            TextView textView = helper.getView(R.id.distance);
            textView.setTag(data.distance);
            // The "0" distance gets a fixed label; every other distance uses getTextValue().
            if ("0".equals(data.distance)) {
                textView.setText("不限");
            } else {
                textView.setText(data.getTextValue());
            }
            // The highlight follows list position, not the distance value, so it relies on
            // selectedIndex being computed against the current data.
            if (helper.getLayoutPosition() == selectedIndex) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
        }
    }
}
