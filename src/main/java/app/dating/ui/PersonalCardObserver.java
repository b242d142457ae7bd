/*
 * Fills a user card message with profile data from the personal card request, then saves the
 * message and shows it. On success the card gets loadStatus 2, sex, formatted birthday, joined
 * info lines and first experience entry. An unsuccessful response or an error sets loadStatus 3
 * instead. Both paths then insert msgDetail into P2PMsgDatabase and ask the presenter's view to
 * show it for userId, so the card is redrawn whether or not loading worked.
 */
package app.dating.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.msg.MsgBodyUserCard;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.dating.GetPersonalCardRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dao.relation.P2PMsgDatabase;
import app.util.DateUtils;

public class PersonalCardObserver extends ApiObserver<GetPersonalCardRes> {
    public final DatingPresenter presenter;
    public final MsgBodyUserCard userCard;
    public final MsgDetail msgDetail;
    public final Long userId;

    public PersonalCardObserver(DatingPresenter presenter, Context context, String tag,
                                MsgBodyUserCard userCard, MsgDetail msgDetail, Long userId) {
        super(context, tag);
        this.presenter = presenter;
        this.userCard = userCard;
        this.msgDetail = msgDetail;
        this.userId = userId;
    }

    @Override
    public void onNext(@NonNull GetPersonalCardRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            userCard.loadStatus = 2;
            userCard.sex = res.data.sex;
            userCard.birthDay = DateUtils.formatString(res.data.birthDay);
            // Info entries are joined with "##" separators, so ["a","b","c"] becomes "a##b##c". A
            // single entry stays as it is, and a null or empty list leaves the field unchanged.
            if (res.data.userInfoList != null && res.data.userInfoList.size() > 0) {
                userCard.userInfoList = res.data.userInfoList.get(0);
                for (int i = 1; i < res.data.userInfoList.size(); i++) {
                    userCard.userInfoList += ("##" + res.data.userInfoList.get(i));
                }
            }
            // Only the first experience entry is kept; a null or empty list sets the field to
            // null.
            userCard.experience = res.data.list == null ||
                    res.data.list.size() == 0 ? null : res.data.list.get(0);
        } else {
            userCard.loadStatus = 3;
        }

        P2PMsgDatabase.getInstance(MyApplication.getInstance()).insertMsgDetail(msgDetail);
        presenter.view.showMsgDetail(userId, msgDetail);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The failure status is set before saving, so the stored message records that loading
        // failed.
        userCard.loadStatus = 3;

        P2PMsgDatabase.getInstance(MyApplication.getInstance()).insertMsgDetail(msgDetail);
        presenter.view.showMsgDetail(userId, msgDetail);
    }

}
