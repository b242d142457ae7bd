/*
 * Popup for marking one user as not right. It shows the user's name, dims the host activity, and
 * sends taps in its area to NotRightClickListener, which calls this popup's addNotRight and then
 * dismiss. addNotRight logs an analytics event and sends the request on the io scheduler, and
 * NotRightObserver handles the reply. Dismissal is routed to PopupDismissListener, which is built
 * with this popup.
 */
package app.home.match;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.dating.AddUserNotRightReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.schedulers.Schedulers;

public class NotRightPopup extends PopupWindow {
    public interface OnNotRightListener {
        void onNotRight();
    }

    public RelativeLayout notRightLayout;
    public Activity activity;
    public Window window;
    public WindowManager.LayoutParams windowParams;
    public OnNotRightListener listener;
    public Long userId;
    public String userName;

    public NotRightPopup(Activity activity, int width, Long userId, String userName) {
        super(activity);
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_not_right, null);
        setContentView(view);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        initViews(view);
        // Dim the activity behind the popup
        window = this.activity.getWindow();
        windowParams = window.getAttributes();
        // Lowers the alpha of the whole activity window to 0.618 as soon as the popup is
        // constructed, before it is shown. The dim stays until the window attributes are changed
        // again.
        windowParams.alpha = 0.618f;
        window.setAttributes(windowParams);

        setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Returns this so the call can be chained directly after the constructor.
     */
    public NotRightPopup setListener(OnNotRightListener listener) {
        this.listener = listener;
        return this;
    }

    public final void initViews(View view) {
        notRightLayout = view.findViewById(R.id.none_align_area);
        TextView text = view.findViewById(R.id.text);
        // The label is the fixed prefix joined with userName; a null name shows as "null".
        text.setText("标记此人不合适：" + this.userName);
        bindClick();
    }

    public final void bindClick() {
        notRightLayout.setOnClickListener(new NotRightClickListener(this));
    }

    public final void addNotRight(final Long notRightUserId) {
        AnalyticsTracker.trackInappropriate("直遇弹窗");
        AddUserNotRightReq req = new AddUserNotRightReq();
        req.notRightUserId = notRightUserId;
        // No observeOn is applied, so NotRightObserver's callbacks run on an io thread, not the
        // main thread.
        RetrofitManager.getInstance().api().addUserNotRight(req).subscribeOn(Schedulers.io())
                .subscribe(new NotRightObserver(this, "dating/meeu/app/userNotRight/addUserNotRight", notRightUserId));
    }

}
