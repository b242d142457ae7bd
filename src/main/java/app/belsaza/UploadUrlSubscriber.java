package app.belsaza;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;

import app.util.StringUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Uploads the prepared file to OSS through the activity and emits the
 * resulting URL once it is non-empty.
 */
public class UploadUrlSubscriber implements ObservableOnSubscribe<String> {
    public final StsUploadFunction owner;
    public final FileUploadBean bean;

    public UploadUrlSubscriber(StsUploadFunction owner, FileUploadBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        String url = owner.activity.uploadToOss(bean);
        // An empty URL is reported as an error, so the chain's onError runs instead of storing a
        // blank URL.
        if (StringUtils.isNotEmpty(url)) {
            emitter.onNext(url);
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable());
        }
    }
}
