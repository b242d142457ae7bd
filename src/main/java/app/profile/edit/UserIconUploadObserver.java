/*
 * Receives the uploaded head icon URL and passes it to the activity's saveHeadPic. An upload error
 * hides loading and shows a load-failed toast.
 */
package app.profile.edit;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.UserIconModifyActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UserIconUploadObserver implements Observer<String> {
    private final UserIconModifyActivity activity;

    public UserIconUploadObserver(UserIconModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String s) {
        // Each emitted string triggers one saveHeadPic call.
        activity.saveHeadPic(s);
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoadingView();
        activity.showToast(R.string.toast_load_failed);
    }

    @Override
    public void onComplete() {
    }
}
