/*
 * Handles taps on a card's image in the secret-card list. On the signed-in user's own list, every
 * tap opens the edit page. On another user's list, a card is marked as checking and redrawn. It is
 * then passed, with the list owner's id, to the activity's presenter, which must be an
 * EggPresenter for the cast to succeed.
 */
package app.profile.edit;

import android.view.View;

import app.config.AppConstants;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.SecretCardEditActivity;
import com.zalnotia.meeu.group.me.SecretCardListActivity;
import com.zalnotia.meeu.network.bean.user.EggInfo;

import static com.zalnotia.meeu.group.me.SecretCardListActivity.getAdapter;
import static com.zalnotia.meeu.group.me.SecretCardListActivity.getPresenter;
import static com.zalnotia.meeu.group.me.SecretCardListActivity.getUserId;

/**
 * 处理列表的 Item 按钮点击事件
 */
public class SecretCardItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final SecretCardListActivity activity;

    public SecretCardItemClickListener(SecretCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on other child views of the row fall through and are ignored.
        if (view.getId() == R.id.img_card) {
            if (getUserId(activity) == AppConstants.userId) {
                // 自己的列表：打开编辑页
                SecretCardEditActivity.start(activity, "\u79d8\u5bc6\u7ffb\u724c\u9875");
            } else {
                // 他人的卡片：标记为处理中并交给 presenter
                EggInfo item = (EggInfo) adapter.getItem(position);
                // Only an item that exists, has status 0 and is not already checking goes on.
                // Setting isChecking and redrawing the row before the request stops a second tap
                // from sending a duplicate.
                if (item != null && !item.isChecking && item.status != null && item.status == 0) {
                    item.isChecking = true;
                    getAdapter(activity).notifyItemChanged(position);
                    ((EggPresenter) getPresenter(activity)).loadOthersEggInfo(item, getUserId(activity));
                }
            }
        }
    }
}
