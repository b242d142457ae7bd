/*
 * Callbacks the home page implements for its presenter. The observers in this package reach it by
 * casting presenter.getView() and call showUserBase, showStatus and showOtherEggInfo, or
 * showDefaultFailView from its parent interface.
 */
package app.home.presenter;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetOtherSideUserPhotoRes;
import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.zalnotia.meeu.network.bean.user.GetListByUserIdRes;
import com.zalnotia.meeu.network.bean.user.GetMatchUserBaseRes;
import com.zalnotia.meeu.network.bean.user.GetUserBaseRes;
import com.zalnotia.meeu.network.bean.user.QueryEggInfoRes;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoRes;

import java.util.List;

import app.ui.mvp.PageView;

/**
 * 首页View
 */

public interface UserHomeView extends PageView {

    /**
     * isBlack is a boxed Boolean, so null is a possible third value beside true and false.
     */
    void showFlags(Boolean isBlack, boolean isGiftLove);

    void showUserList(GetListByUserIdRes userListRes);

    void showExperiences(boolean isSelf, int recordCount, int pageCount, List<Experience> recordList);

    void showMatchUser(GetMatchUserBaseRes res);

    void showBaseResult(BaseRes res);

    /**
     * Receives the reply with birthDay already reformatted by UserBaseObserver.
     */
    void showUserBase(GetUserBaseRes res);

    void showScore(Double score);

    void showStatus(Integer status);

    void showEggInfo(QueryEggInfoRes res);

    void showOtherUserPhotos(GetOtherSideUserPhotoRes data);

    /**
     * res is null when the lookup failed, because OtherEggInfoObserver passes null from onError.
     */
    void showOtherEggInfo(EggInfo egg, QueryOthersEggInfoRes res);

    void showErrorMessage(int errorCode, String errorMsg);

    void setLoading(boolean showButton);

    void showMessage(String message);

    void showTitle(String title);

    void loadExperience();

    void refreshList();
}
