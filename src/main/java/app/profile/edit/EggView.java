/*
 * View contract for the egg screens, adding the own-list and friend-egg callbacks to PageView.
 */
package app.profile.edit;

import app.ui.mvp.PageView;
import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoRes;

import java.util.List;

public interface EggView extends PageView {
    void showEggInfoList(List<EggInfo> data);

    void showOthersEggInfo(EggInfo data, QueryOthersEggInfoRes res);
}
