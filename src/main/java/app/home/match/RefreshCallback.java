/*
 * After a verify-status result, rewrites placeholder cards in the adapter's list in place. The
 * first code set, checked in the order 700000, 700003, 700004, 700001, gives the negative id
 * assigned to every card whose id is below -1. When no code is set, those cards are removed. The
 * adapter is then told the whole data set changed.
 */
package app.home.match;

import com.zalnotia.meeu.network.bean.match.MatchUserInfo;

import app.dating.chat.VerifyState;

import java.util.Iterator;
import java.util.List;

public class RefreshCallback implements VerifyState.StatusCallback {
    public final MatchV5Fragment fragment;

    public RefreshCallback(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj) {
        List<MatchUserInfo> matchUserInfos = fragment.adapter.getData();
        Long replacedUserId = null;
        if (VerifyState.getInstance().hasCode700000()) {
            replacedUserId = -700000L;
        } else if (VerifyState.getInstance().hasCode700003()) {
            replacedUserId = -700003L;
        } else if (VerifyState.getInstance().hasCode700004()) {
            replacedUserId = -700004L;
        } else if (VerifyState.getInstance().hasCode700001()) {
            replacedUserId = -700001L;
        }

        // 替换或移除列表中的占位用户(matchUserId < -1)
        if (matchUserInfos != null && matchUserInfos.size() > 0) {
            Iterator<MatchUserInfo> iterator = matchUserInfos.iterator();
            while (iterator.hasNext()) {
                MatchUserInfo matchUser = iterator.next();
                // Ids of -1 and above are left alone. For example, with 700003 set, a card with id
                // -700000 becomes -700003; with no code set, that card is dropped. Removal goes
                // through the iterator, so the loop avoids concurrent modification.
                if (matchUser.matchUserId < -1L) {
                    if (replacedUserId == null) {
                        iterator.remove();
                    } else {
                        matchUser.matchUserId = replacedUserId;
                    }
                }
            }
        }
        // This runs even when the list is null or empty.
        fragment.adapter.notifyDataSetChanged();
    }
}
