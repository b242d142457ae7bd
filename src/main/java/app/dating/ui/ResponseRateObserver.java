/*
 * Loads a user's response rate into a user card message. Either outcome clears
 * responseRateLoading. Only a successful response with a non-null rate stores the rate, saves
 * msgDetail to P2PMsgDatabase and asks the presenter's view to redraw it for userId. On failure or
 * a missing rate nothing is saved or redrawn, and the card only loses its loading flag in memory.
 */
package app.dating.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.msg.MsgBodyUserCard;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.dating.GetUserResponseRateRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dao.relation.P2PMsgDatabase;

public class ResponseRateObserver extends ApiObserver<GetUserResponseRateRes> {

    public final DatingPresenter presenter;
    public final MsgBodyUserCard userCard;
    public final MsgDetail msgDetail;
    public final Long userId;

    public ResponseRateObserver(DatingPresenter presenter, Context context, String tag,
                                MsgBodyUserCard userCard, MsgDetail msgDetail, Long userId) {
        super(context, tag);
        this.presenter = presenter;
        this.userCard = userCard;
        this.msgDetail = msgDetail;
        this.userId = userId;
    }

    @Override
    public void onNext(@NonNull GetUserResponseRateRes res) {
        super.onNext(res);
        // Cleared before the checks, so even an unusable response ends the loading state.
        userCard.responseRateLoading = false;
        if (res.success && res.data != null && res.data.responseRate != null) {
            userCard.responseRate = res.data.responseRate;
            P2PMsgDatabase.getInstance(MyApplication.getInstance()).insertMsgDetail(msgDetail);
            presenter.view.showMsgDetail(userId, msgDetail);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        userCard.responseRateLoading = false;
    }

}
