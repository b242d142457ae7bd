/*
 * Reacts to taps on an egg icon in the home page's egg list: the page owner opens the egg editor,
 * while a visitor triggers a lookup of the other user's egg through the presenter.
 */
package app.home.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.me.SecretCardEditActivity;
import com.zalnotia.meeu.network.bean.user.EggInfo;

import app.config.AppConstants;

public class EggItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final UserHomePageActivity homePage;

    public EggItemClickListener(UserHomePageActivity homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if(id == R.id.ivEggBone) {
            if(homePage.userId == AppConstants.userId) {
                // 进入自己的彩蛋编辑
                SecretCardEditActivity.start(homePage,"我的主页");
            } else {

                EggInfo egg = (EggInfo)adapter.getItem(position);
                // A missing item, or one whose lookup is already pending, is ignored, so repeated
                // taps do not send duplicate requests.
                if(egg == null || egg.isChecking) {
                    return;
                }

                // Only eggs with status 0 are looked up; a null status returns here too.
                if(egg.status == null || egg.status != 0) {
                    return;
                }

                // 查询他人的彩蛋
                egg.isChecking = true;
                // The row is marked pending and redrawn before the request starts.
                homePage.eggAdapter.notifyItemChanged(position);
                ((HomePresenter)UserHomePageActivity.getPresenter(homePage)).loadOthersEggInfo(egg, homePage.userId);
            }
        }
    }
}
