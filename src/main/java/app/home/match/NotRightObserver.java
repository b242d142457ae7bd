/*
 * Handles the server reply to marking a user as not right. Only on success does it record the
 * relation locally, clear the stored user data for that id, and post a TaggedValue with tag 3 and
 * the user id on the default EventBus. Failed replies change nothing here.
 */
package app.home.match;

import app.dating.chat.ChatRelationHelper;
import app.event.TaggedValue;
import app.dating.ui.MsgHelper;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

public class NotRightObserver extends ApiObserver<BaseRes> {
    public final NotRightPopup dialog;
    public final Long notRightUserId;

    public NotRightObserver(NotRightPopup dialog, String api, Long notRightUserId) {
        super(api);
        this.dialog = dialog;
        this.notRightUserId = notRightUserId;
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        if (baseRes.success) {
            ChatRelationHelper.markNotRight(notRightUserId);
            MsgHelper.clearUserData(notRightUserId, false);
            // longValue() unboxes the id, so a null notRightUserId would throw a
            // NullPointerException at this point.
            EventBus.getDefault().post(new TaggedValue(3, notRightUserId.longValue()));
        }
    }
}
