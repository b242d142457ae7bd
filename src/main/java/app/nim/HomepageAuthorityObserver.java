/*
 * Reacts to a homepage-authority response for one chat session. When the server reports success
 * with data that allows seeing the homepage, it opens a private chat from the payload's session
 * ID, name and avatar. Otherwise it opens the main frame with the VIP dialog.
 */
package app.nim;

import android.content.Context;

import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.GetInHomepageAuthorityRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.nim.session.SessionPayload;

public final class HomepageAuthorityObserver extends ApiObserver<GetInHomepageAuthorityRes> {
    public final Context context;
    public final SessionPayload payload;

    public HomepageAuthorityObserver(String type, Context context, SessionPayload payload) {
        super(type);
        this.context = context;
        this.payload = payload;
    }

    @Override
    public void onNext(GetInHomepageAuthorityRes value) {
        super.onNext(value);
        // A failed call or null data counts as a refusal, so it lands in the VIP branch too.
        if (value.success && value.data != null && value.data.canSeeHomePage()) {
            PrivateChatActivity.startChat(context, "\u901a\u77e5\u680f_\u6536\u85cf\u6211\u7684", payload.sessionId, payload.sessionName, payload.sessionAvatar);
        } else {
            MainFrameActivity.startWithVipDialog(context, true);
        }
    }
}
