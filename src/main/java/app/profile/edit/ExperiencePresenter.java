/*
 * Presenter that adds and deletes user experiences. addExperience shows a loading view and copies
 * every field of the Experience into a request. It then hands the same object to
 * AddExperienceObserver, which finishes the flow on the main thread. deleteExperience sends a
 * delete on the io scheduler with a bare ApiObserver and posts a Payload event at once. So the
 * delete is announced without waiting for the server, and the view is never told the result.
 */
package app.profile.edit;

import app.event.Payload;
import app.ui.mvp.BasePresenter;
import com.zalnotia.meeu.network.bean.dating.AddUserExperienceReq;
import com.zalnotia.meeu.network.bean.dating.DelMyExperienceReq;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * 用户经历维护
 */
public class ExperiencePresenter extends BasePresenter<EggInfoContract> implements EmptyCallback {

    public ExperiencePresenter(EggInfoContract view) {
        super(view);
    }

    // 删除某个经历
    public void deleteExperience(Experience data) {
        DelMyExperienceReq req = new DelMyExperienceReq();
        // Only id and epTypeId are sent to identify the experience to delete.
        req.id = data.id;
        req.epTypeId = data.epTypeId;
        // io 线程请求
        RetrofitManager.getInstance().api().delMyExperience(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<>("dating/meeu/app/dating/delMyExperience"));
        // 同步数据变更
        EventBus.getDefault().post(new Payload(7, data));
    }

    //添加用户的经历信息
    public void addExperience(Experience data) {
        // AddExperienceObserver hides this loading view on any reply or error.
        view.showLoading();
        AddUserExperienceReq req = new AddUserExperienceReq();
        req.city = data.city;
        req.cityId = data.cityId;
        req.country = data.country;
        req.countryId = data.countryId;
        req.describtion = data.describtion;
        req.endTime = data.endTime;
        req.epTypeId = data.epTypeId;
        req.epTypeName = data.epTypeName;
        // data.id is sent as it is. When it is null, AddExperienceObserver fills it from the reply
        // into this same data object.
        req.id = data.id;
        req.province = data.province;
        req.provinceId = data.provinceId;
        req.startTime = data.startTime;
        // 工作类型
        req.companyName = data.companyName;
        req.industry = data.industry;
        req.industryId = data.industryId;
        req.professional = data.professional;
        req.professionalId = data.professionalId;
        // 感情类型
        req.loveId = data.loveId;
        req.loveName = data.loveName;
        //doOn io thread
        RetrofitManager.getInstance().api().addUserExperience(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //doOn ui thread
                .subscribe(new AddExperienceObserver(this, view.getActivity(), "dating/meeu/app/dating/addUserExperience", data));
    }
}
