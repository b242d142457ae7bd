/*
 * Handles the server's reply to the request sent by ExperiencePresenter.addExperience, and holds
 * the same Experience object the presenter built that request from. On success it writes any new
 * id back into that object, posts the object on the EventBus and hands RESULT_OK to the view.
 * Otherwise it shows the server message. A reply or an error always hides the loading view that
 * addExperience showed.
 */
package app.profile.edit;

import android.app.Activity;
import android.content.Context;

import app.event.Payload;
import com.zalnotia.meeu.network.bean.dating.AddUserExperienceRes;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

public class AddExperienceObserver extends ApiObserver<AddUserExperienceRes> {
    public final ExperiencePresenter presenter;
    public final Experience experience;

    public AddExperienceObserver(ExperiencePresenter presenter, Context context, String url, Experience experience) {
        super(context, url);
        this.presenter = presenter;
        this.experience = experience;
    }

    @Override
    public void onNext(AddUserExperienceRes res) {
        super.onNext(res);
        presenter.view.hideLoadingView();
        if (res.success) {
            // 新增时回填服务端返回的 id
            AddUserExperienceRes.DataBean data = res.data;
            // Only an experience whose id is still null takes the returned id, because the
            // presenter sent it without one. An experience that already has an id keeps it. A
            // missing data block or a null id in the reply leaves the object unchanged.
            if (data != null && experience.id == null) {
                Long id = data.id;
                if (id != null) {
                    experience.id = id;
                }
            }
            // 要通知相关数据变化
            EventBus.getDefault().post(new Payload(6, experience));
            // The event is posted before the result goes to the view, so listeners already hold
            // the updated object, id included.
            presenter.view.startActivityForResultCode(Activity.RESULT_OK, null);
        } else if ("400005".equals(res.code)) {
            // Code 400005 shows the message in a progress dialog that is passed true. Any other
            // failure shows the message as a toast.
            presenter.view.showProgressDialog(res.msg, true);
        } else {
            presenter.view.showToast(res.msg);
        }
    }
    @Override
    public void onError(Throwable e) {
        // Failed requests hide the loading view too, so it never stays up after a network error.
        super.onError(e);
        presenter.view.hideLoadingView();
    }
}
