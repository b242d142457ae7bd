/*
 * Presenter for the signed-in user's egg info. queryEggInfo2 first shows the default empty view
 * and then asks the server for that user's data. EggInfoObserver handles the reply. updateEggInfo
 * shows a loading view and sends the chosen entries, and ActionResultObserver handles the reply.
 * Both requests run on the io scheduler and deliver their results on the main thread, where the
 * observers may touch the view.
 */
package app.profile.edit;

import app.config.AppConstants;
import app.ui.mvp.BasePresenter;
import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.zalnotia.meeu.network.bean.user.QueryEggInfoReq;
import com.zalnotia.meeu.network.bean.user.UpdateUserEggInfoReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人信息扭蛋信息展示
 */
public class EggInfoPresenter extends BasePresenter<EggInfoView> implements EmptyEditListener {

    public EggInfoPresenter(EggInfoView view) {
        super(view);
    }

    // 查询当前用户的扭蛋信息
    public void queryEggInfo2() {
        view.showDefaultEmptyView();
        QueryEggInfoReq req = new QueryEggInfoReq();
        // The query is always for the signed-in user's own id.
        req.queryUserId = AppConstants.userId;
        req.type = 0;
        // io 线程请求，主线程回调
        RetrofitManager.getInstance().api().queryEggInfo(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EggInfoObserver(this, view.getActivity(), "user/meeu/app/egg/queryEggInfo"));
    }

    // 保存扭蛋信息
    public void updateEggInfo(LinkedHashMap<Integer, EggInfo> map) {
        view.showLoading();
        UpdateUserEggInfoReq req = new UpdateUserEggInfoReq();
        req.eggInfoEntity = new ArrayList<>();
        // A LinkedHashMap is walked in insertion order, so entries are sent in the order they were
        // added. Null values are skipped. Only type and subType are copied, into new EggInfo
        // objects, so other fields of the map's entries are not sent.
        for (Integer integer : map.keySet()) {
            EggInfo value = map.get(integer);
            if (value != null) {
                req.eggInfoEntity.add(new EggInfo(value.type, value.subType));
            }
        }
        // io 线程请求，主线程回调
        RetrofitManager.getInstance().api().updateUserEggInfo(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionResultObserver(this, view.getActivity(), "user/meeu/app/egg/updateUserEggInfo", false));
    }
}
