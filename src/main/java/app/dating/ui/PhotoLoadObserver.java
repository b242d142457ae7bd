/*
 * Loads the other side's photos for a mask-invite message and records the result on the invite.
 * photoloadStatus becomes 2, with the returned list, after a successful reply that has data, and 3
 * after a failed reply or an error. In every case the message is then written to P2PMsgDatabase
 * and posted on the event bus as a MsgNotifier with tag 4. Because the status is set first, the
 * stored and posted message already carries the new status.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.msg.MsgBodyMaskInvite;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.dating.GetOtherSideUserPhotoRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dao.relation.P2PMsgDatabase;
import app.event.MsgNotifier;
import org.greenrobot.eventbus.EventBus;

public class PhotoLoadObserver extends ApiObserver<GetOtherSideUserPhotoRes> {

    public final DatingPresenter owner;
    public final MsgBodyMaskInvite invite;
    public final MsgDetail detail;

    public PhotoLoadObserver(DatingPresenter owner, Context context, String emptySeg, MsgBodyMaskInvite invite, MsgDetail detail) {
        super(context, emptySeg);
        this.owner = owner;
        this.invite = invite;
        this.detail = detail;
    }

    @Override
    public void onNext(GetOtherSideUserPhotoRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            invite.photoloadStatus = 2;
            invite.list = res.data.list;
        } else {
            // On failure only the status changes; any list already on the invite is left as it
            // was.
            invite.photoloadStatus = 3;
        }
        P2PMsgDatabase.getInstance(MyApplication.getInstance()).insertMsgDetail(detail);
        EventBus.getDefault().post(new MsgNotifier(4, detail));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        invite.photoloadStatus = 3;
        P2PMsgDatabase.getInstance(MyApplication.getInstance()).insertMsgDetail(detail);
        EventBus.getDefault().post(new MsgNotifier(4, detail));
    }
}
