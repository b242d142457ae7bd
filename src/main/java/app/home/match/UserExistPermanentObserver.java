/*
 * Checks whether a permanent address exists and passes the response flag to the fragment's
 * onPermanentExist. A failed response or one without data leaves the fragment unnotified.
 */
package app.home.match;

import com.zalnotia.meeu.network.bean.dating.GetUserExistPermanentRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class UserExistPermanentObserver extends ApiObserver<GetUserExistPermanentRes> {

    public final MatchV5Fragment panel;
    public UserExistPermanentObserver(MatchV5Fragment tag, String msg) {
        super(msg);
        panel = tag;
    }

    @Override
    public void onNext(GetUserExistPermanentRes value) {
        super.onNext(value);
        if (value.success && value.data != null)
            panel.onPermanentExist(value.data.flag);
    }
}
