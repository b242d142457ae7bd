/*
 * Runs the upload on the subscribing thread through the sender's uploadToOss and reports the
 * result. A non-empty URL is emitted once and the stream completes. Otherwise an error is
 * signalled instead.
 */
package app.team;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;

import app.util.StringUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class UploadSubscriber implements ObservableOnSubscribe<String> {

    public final UploadMapper mapper;
    public final FileUploadBean bean;

    public UploadSubscriber(UploadMapper mapper, FileUploadBean bean) {
        this.mapper = mapper;
        this.bean = bean;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        String imageUrl = mapper.presenter.uploadToOss(bean);
        if (StringUtils.isNotEmpty(imageUrl)) {
            emitter.onNext(imageUrl);
            emitter.onComplete();
        }
        else {
            // The Throwable carries no message, so downstream handlers can only tell that the
            // upload failed.
            emitter.onError(new Throwable());
        }
    }
}
