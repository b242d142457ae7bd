/*
 * Handles the intimacy content response for one user and intimacy status. Only a successful call
 * with data and non-empty content makes the presenter's view show a notice with that content. Any
 * other response is dropped silently, and errors are left to the base observer.
 */
package app.dating.ui;

import androidx.annotation.NonNull;

import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyContentRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.StringUtils;

public class IntimacyContentObserver extends ApiObserver<GettUserIntimacyContentRes> {
    public final DatingPresenter presenter;
    public final Integer intimacyStatus;

    public final Long userId;

    public IntimacyContentObserver(DatingPresenter presenter, String tag, Long userId,
                                   Integer intimacyStatus) {
        super(tag);
        this.presenter = presenter;
        this.userId = userId;
        this.intimacyStatus = intimacyStatus;
    }

    @Override
    public void onNext(@NonNull GettUserIntimacyContentRes res) {
        super.onNext(res);

        if (res.success && res.data != null && StringUtils.isNotEmpty(res.data.content)) {
            presenter.view.showMsgNotice(userId, intimacyStatus, res.data.content);
        }
    }
}
