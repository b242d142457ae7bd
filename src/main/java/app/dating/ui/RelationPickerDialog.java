/*
 * Full-screen dialog that lists user relations in a RecyclerView below a header. The header
 * contains a footer area that is sized to fill the screen space the list does not use. Tapping
 * that area or cancelling the dialog any other way goes through cancel, which records analytics
 * with the relation count and finishes the host activity. Item clicks are handed to a
 * ForwardItemClickListener built with this dialog.
 */
package app.dating.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.UserRelation;

import app.analytics.AnalyticsTracker;
import app.util.DensityUtils;

import java.util.ArrayList;

public class RelationPickerDialog extends Dialog {

    public Context context;
    public ArrayList<UserRelation> relations;
    public RecyclerView recyclerView;
    public View footerView;
    public RelationAdapter adapter;

    /**
     * The window is drawn behind the navigation bar and given the screen height plus the
     * navigation bar height, so it covers the bar area as well.
     */
    public RelationPickerDialog(Context context, ArrayList<UserRelation> relations) {
        super(context, R.style.customDialogTheme);

        this.context = context;
        this.relations = relations;

        setContentView(R.layout.dialog_relation_picker);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int navHeight = DensityUtils.getNavigationBarHeight(context);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(context) + navHeight);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setupViews();
    }

    @Override
    public void cancel() {
        int size = relations != null ? relations.size() : 0;

        // The context passed to the constructor must be an Activity, because it is cast and
        // finished here. A null list is reported to analytics as 0.
        AnalyticsTracker.trackReplyRateSubstand(size, false);
        super.cancel();
        ((Activity) context).finish();
    }

    public final void setupViews() {
        recyclerView = findViewById(R.id.recycler_view);
        // Top and bottom padding keep the first and last rows clear of the status and navigation
        // bars, which the window extends behind.
        recyclerView.setPadding(0, DensityUtils.getStatusBarHeight(context), 0, DensityUtils.getNavigationBarHeight(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decorator = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        // A transparent 10 dp tall drawable acts as the divider, so rows get spacing with no
        // visible line.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(0, DensityUtils.dpToPx(context, 10));
        drawable.setColor(Color.TRANSPARENT);
        decorator.setDrawable(drawable);
        recyclerView.addItemDecoration(decorator);

        adapter = new RelationAdapter();
        adapter.setOnItemClickListener(new ForwardItemClickListener(this));

        View headerView = View.inflate(context, R.layout.dialog_relation_picker_header, null);
        footerView = headerView.findViewById(R.id.foot_view);
        // The tappable area takes the screen space left over by the list, so a tap anywhere
        // outside the rows cancels the dialog.
        footerView.getLayoutParams().height = calculateListHeight(relations.size());

        footerView.setOnClickListener(new CancelClickListener(this));

        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        adapter.setNewData(relations);
    }

    /**
     * At most three rows are counted, at 90 dp each plus 60 dp. For example, 5 relations gives 60
     * + 270 = 330 dp, and the result is the screen height minus the status bar minus 330 dp in
     * pixels; 0 relations leaves only 60 dp.
     */
    public final int calculateListHeight(int number) {
        int items = number > 3 ? 3 : number;
        int headerHeight = (60 + 90 * items);
        return DensityUtils.getScreenHeight(context)
                - DensityUtils.getStatusBarHeight(context) - DensityUtils.dpToPx(context, headerHeight);
    }

    private class RelationAdapter extends BaseQuickAdapter<UserRelation, BaseViewHolder> {

        public RelationAdapter() {
            super(R.layout.relation_picker_item);
        }

        @Override
        public void convert(BaseViewHolder helper, UserRelation item) {
            // The avatar is center-cropped and then circle-cropped, with the default avatar shown
            // while it loads and if loading fails.
            RequestBuilder<Drawable> builder = Glide.with(context).load(item.userHeadPic).centerCrop().circleCrop();

            builder.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                    .into((ImageView) helper.getView(R.id.picker_choice_img));

            helper.setText(R.id.picker_choice_title_tv, item.userName);
            helper.setText(R.id.picker_news_tv, item.msgDigest);
        }
    }
}
