/*
 * Page view that receives the loaded basic profile data, which may be null.
 */
package app.profile.edit;

import app.ui.mvp.PageView;

import com.zalnotia.meeu.network.bean.user.GetUserBaseRes;

public interface UserBaseView extends PageView {
    void showUserBase(GetUserBaseRes.DataBean userBase);
}
