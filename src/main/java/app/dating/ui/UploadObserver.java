/*
 * Acts on a successful reply for a user. It shows a toast on the UI thread when the view still has
 * an activity, then calls ChatRelationHelper.markNotRight for the user and posts a TaggedValue
 * with tag 3 and the user id. The relation update and the event happen even when no activity is
 * available for the toast.
 */
package app.dating.ui;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dating.chat.ChatRelationHelper;
import app.event.TaggedValue;
import org.greenrobot.eventbus.EventBus;

public class UploadObserver extends ApiObserver<BaseRes> {

    public final DatingPresenter owner;
    public final Long userId;

    public UploadObserver(DatingPresenter owner, String emptySeg, Long userId) {
        super(emptySeg);
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        if (res.success) {
            if (owner.view.getActivity() != null) {
                owner.view.getActivity().runOnUiThread(new ToastRunnable(this));
            }

            ChatRelationHelper.markNotRight(userId);
            EventBus.getDefault().post(new TaggedValue(3, userId.longValue()));
        }
    }
}
