/*
 * A three-column grid fragment that lists head icon images of one of two kinds, chosen by the
 * "Type" argument (0 or 1). It fills its adapter from HeadIconManager's cached list; when that
 * cache is empty it queries page 1 from the server, and a callback later copies the refreshed
 * cache in. Once data is present, it parses the saved head picture URL, finds the item with the
 * matching id, stores that position in selectedPosition and reports it to the host through
 * HeadIconBgListener. Both adapters mark the cell at selectedPosition, and applySelectedPosition
 * moves that mark and redraws. The static accessors let the package's listeners and callbacks
 * reach its fields.
 */
package app.profile.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.loading.BaseLoadingFragment;
import app.util.DensityUtils;
import app.util.HeadIconManager;
import app.util.PrefUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgReq;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes.HeadIconBg;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class HeadIconBgFragment extends BaseLoadingFragment {
    public RecyclerView recyclerView;
    public Context context;
    public ZeroTypeHeadIconAdapter zeroTypeAdapter;
    public OneTypeHeadIconAdapter oneTypeAdapter;
    public HeadIconBgListener listener;
    /**
     * Set from arguments in onCreate; a value other than 0 or 1 creates no adapter and loads
     * nothing.
     */
    public int type;
    /**
     * One request object reused for the fragment's queries; page and type are overwritten before
     * each initial query.
     */
    public QueryHeadIconBgReq request = new QueryHeadIconBgReq();
    /**
     * Pixel height given to every grid image, computed once in onCreate as a third of the screen
     * width after padding.
     */
    public int itemWidth;
    /**
     * -1 means no item is marked; otherwise this is an adapter position.
     */
    public int selectedPosition = -1;

    public static QueryHeadIconBgReq getRequest(HeadIconBgFragment fragment) {
        return fragment.request;
    }

    public static ZeroTypeHeadIconAdapter getZeroTypeAdapter(HeadIconBgFragment fragment) {
        return fragment.zeroTypeAdapter;
    }

    public static void refreshSelection(HeadIconBgFragment fragment) {
        fragment.selectCurrentHeadPic();
    }

    public static HeadIconBgListener getListener(HeadIconBgFragment fragment) {
        return fragment.listener;
    }

    public static int getSelectedPosition(HeadIconBgFragment fragment) {
        return fragment.selectedPosition;
    }

    public static OneTypeHeadIconAdapter getOneTypeAdapter(HeadIconBgFragment fragment) {
        return fragment.oneTypeAdapter;
    }

    public static int getItemWidth(HeadIconBgFragment fragment) {
        return fragment.itemWidth;
    }

    /**
     * Returns the value it assigned, so a caller can use the assignment inline.
     */
    public static int setSelectedPosition(HeadIconBgFragment fragment, int selectedPosition) {
        fragment.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The listener is set only when the host context implements the interface; otherwise the
        // null checks below skip the restore callbacks.
        if (context instanceof HeadIconBgListener) {
            listener = (HeadIconBgListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects the arguments bundle that newInstance sets; without it getArguments() returns
        // null.
        this.type = bundle.getInt("Type");

        int padding = DensityUtils.dp2px(context, 76F);
        int width = DensityUtils.getScreenWidth(context);
        // If the 76dp padding comes to 228px on a 1080px-wide screen, each item is (1080 - 228) /
        // 3 = 284px, matching the three grid columns.
        this.itemWidth = (width - padding) / 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_head_icon_bg, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        initAdapter();
    }

    public final void initAdapter() {
        // Each adapter is attached to the RecyclerView before its load runs, because a cached list
        // is handed to the adapter and the selection restored immediately within the load call.
        if (type == 0) {
            zeroTypeAdapter = new ZeroTypeHeadIconAdapter();
            recyclerView.setAdapter(zeroTypeAdapter);
            zeroTypeAdapter.setOnLoadMoreListener(new HeadIconLoadMoreListener(this), recyclerView);
            loadZeroTypeHeadIcons();
            zeroTypeAdapter.setOnItemClickListener(new HeadIconItemClickListener(this));
        } else if (type == 1) {
            oneTypeAdapter = new OneTypeHeadIconAdapter();
            recyclerView.setAdapter(oneTypeAdapter);
            oneTypeAdapter.setOnLoadMoreListener(new HeadIconMoreLoadMoreListener(this), recyclerView);
            loadOneTypeHeadIcons();
            oneTypeAdapter.setOnItemClickListener(new HeadIconMoreItemClickListener(this));
        }
    }


    /**
     * If backgrounds are cached, they are copied into a new list for the adapter and the saved
     * selection is restored at once. Otherwise page 1 of type 1 is queried, and
     * OneTypeHeadIconCallback fills the adapter when the result arrives.
     */
    public final void loadOneTypeHeadIcons() {
        HeadIconManager manager = HeadIconManager.getInstance();
        List<HeadIconBg> backgrounds = manager.getBackgrounds();
        if (backgrounds == null || backgrounds.isEmpty()) {
            request.page = 1;
            request.type = 1;
            manager.queryHeadIcons(request, new OneTypeHeadIconCallback(this));
        } else {
            List<HeadIconBg> list = new ArrayList<>(backgrounds);
            oneTypeAdapter.setNewData(list);
            selectCurrentHeadPic();
        }
    }

    /**
     * Same flow as the type-1 load, but it reads getHeadIcons() and queries type 0 through
     * ZeroTypeHeadIconCallback.
     */
    public final void loadZeroTypeHeadIcons() {
        HeadIconManager manager = HeadIconManager.getInstance();
        List<HeadIconBg> backgrounds = manager.getHeadIcons();
        if (backgrounds == null || backgrounds.isEmpty()) {
            request.page = 1;
            request.type = 0;
            manager.queryHeadIcons(request, new ZeroTypeHeadIconCallback(this));
        } else {
            List<HeadIconBg> list = new ArrayList<>(backgrounds);
            zeroTypeAdapter.setNewData(list);
            selectCurrentHeadPic();
        }
    }

    /**
     * The saved URL is split on "__": the second part is taken as the type-0 item id and the third
     * as the type-1 item id, so "a__12__7" gives 12 and 7. A null URL, too few parts or
     * non-numeric parts throw inside the try, and both ids stay 0.
     */
    public final void selectCurrentHeadPic() {
        String url = PrefUtils.getString2(MyApplication.getInstance(), "HeadPicUrl");
        int type1 = 0;
        int type2 = 0;
        try {
            String[] segments = url.split("__");
            type1 = Integer.parseInt(segments[1]);
            type2 = Integer.parseInt(segments[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == 0) {
            List<HeadIconBg> backgrounds = zeroTypeAdapter.getData();
            // With no data yet there is nothing to match, and selectedPosition keeps its previous
            // value.
            if (backgrounds.isEmpty()) {
                return;
            }
            for (int index = 0, size = backgrounds.size(); index < size; index++) {
                HeadIconBg bg = backgrounds.get(index);
                // The first item with a matching id wins. With no match, selectedPosition is
                // unchanged and no restore callback fires.
                if (bg.id == type1) {
                    selectedPosition = index;
                    if (listener != null) {
                        listener.onZeroTypeHeadIconRestored(backgrounds.get(index));
                    }
                    break;
                }
            }

        } else if (type == 1) {
            List<HeadIconBg> backgrounds = oneTypeAdapter.getData();
            if (backgrounds.isEmpty()) {
                return;
            }
            for (int index = 0, size = backgrounds.size(); index < size; index++) {
                HeadIconBg bg = backgrounds.get(index);
                if (bg.id == type2) {
                    selectedPosition = index;
                    if (listener != null) {
                        listener.onOneTypeHeadIconRestored(backgrounds.get(index));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Implemented by the host context, which onAttach picks up. Within this class only the two
     * restore callbacks are invoked.
     */
    public interface HeadIconBgListener {

        void onZeroTypeItemSelected(HeadIconBg bg);

        void onOneTypeItemSelected(HeadIconBg bg);

        /**
         * 恢复第0类型的选中状态时回调
         *
         * @param bg 背景图片信息
         */
        void onZeroTypeHeadIconRestored(HeadIconBg bg);

        /**
         * 恢复第1类型的选中状态时回调
         *
         * @param bg 背景图片信息
         */
        void onOneTypeHeadIconRestored(HeadIconBg bg);
    }

    /**
     * Stores the kind in the arguments bundle so onCreate can read it, including when the system
     * recreates the fragment.
     */
    public static HeadIconBgFragment newInstance(int type) {
        HeadIconBgFragment fragment = new HeadIconBgFragment();
        Bundle args = new Bundle();
        args.putInt("Type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type-0 adapter: loads each URL with Glide into a fixed-height cell drawn over a placeholder
     * background.
     */
    class ZeroTypeHeadIconAdapter extends BaseQuickAdapter<HeadIconBg, BaseViewHolder> {

        public ZeroTypeHeadIconAdapter() {
            super(R.layout.item_head_icon_bg);
        }

        @Override
        public void convert(BaseViewHolder holder, HeadIconBg item) {
            ImageView imageView = (ImageView) holder.getView(R.id.image_view);
            // The height is set on every bind because recycled cells come back with whatever
            // layout params they had.
            imageView.getLayoutParams().height = itemWidth;
            imageView.setBackgroundResource(R.drawable.placeholder_dynamic);

            // 加载背景
            Glide.with(getActivity()).load(item.url).into(imageView);

            // The status image's visibility depends on whether this cell is the selected position.
            // Each bind sets it either way, so a recycled cell does not keep a stale mark.
            if (holder.getAdapterPosition() == selectedPosition) {
                holder.setGone(R.id.status_image, true);
            } else {
                holder.setGone(R.id.status_image, false);
            }
        }
    }

    /**
     * Type-1 adapter: stretches each image to fill its cell and rounds the corners by 4dp with a
     * Glide transform.
     */
    class OneTypeHeadIconAdapter extends BaseQuickAdapter<HeadIconBg, BaseViewHolder> {

        public OneTypeHeadIconAdapter() {
            super(R.layout.item_head_icon_bg);
        }

        @Override
        public void convert(BaseViewHolder helper, HeadIconBg item) {
            ImageView imageView = (ImageView) helper.getView(R.id.image_view);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.getLayoutParams().height = itemWidth;

            // 加载背景
            int radius = DensityUtils.dp2px(mContext, 4F);
            RoundedCorners roundedCorners = new RoundedCorners(radius);
            RequestBuilder requestBuilder = Glide.with(getActivity()).asDrawable();
            requestBuilder.load(item.url);
            ((RequestBuilder) requestBuilder.transform(roundedCorners)).into(imageView);

            // Sets the status mark by the same position test as the type-0 adapter.
            if (helper.getAdapterPosition() == selectedPosition) {
                helper.setGone(R.id.status_image, true);
            } else {
                helper.setGone(R.id.status_image, false);
            }
        }
    }


    /**
     * Notifies the whole current adapter so that both the previously marked cell and the new one
     * rebind. Before the adapter exists, only the field changes.
     */
    public void applySelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (type == 0) {
            if (zeroTypeAdapter != null) {
                zeroTypeAdapter.notifyDataSetChanged();
            }
        } else if (type == 1) {
            if (oneTypeAdapter != null) {
                oneTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clearSelection() {
        applySelectedPosition(-1);
    }
}
