/*
 * Runs the upload of one FileUploadBean through PrivateChatSender.uploadToOss when a subscriber
 * arrives. A non-empty URL is emitted once and the stream completes. A null or empty URL ends the
 * stream with a plain Throwable as the error, so the downstream observer's onError handles it.
 */
package app.dating.ui;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.util.StringUtils;

public class StsUploadSource implements ObservableOnSubscribe<String> {
    public final UploadMapper parent;
    public final FileUploadBean bean;

    public StsUploadSource(UploadMapper parent, FileUploadBean bean) {
        this.parent = parent;
        this.bean = bean;
    }

    @Override
    public void subscribe(ObservableEmitter<String> e) throws Exception {
        String url = parent.owner.uploadToOss(bean);
        if (StringUtils.isNotEmpty(url)) {
            e.onNext(url);
            e.onComplete();
        } else {
            e.onError(new Throwable());
        }
    }
}
