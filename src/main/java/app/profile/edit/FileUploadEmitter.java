/*
 * Wraps one OSS upload as an Observable source. On subscribe it uploads fileBean through the
 * uploader's activity, emits the returned URL and completes. An empty or null URL ends the stream
 * with an error instead.
 */
package app.profile.edit;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import app.util.StringUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FileUploadEmitter implements ObservableOnSubscribe<String> {

    public final FileUploadBean fileBean;
    public final FileUploadMapper uploader;
    public FileUploadEmitter(FileUploadMapper uploader, FileUploadBean fileBean) {
        this.uploader = uploader;
        this.fileBean = fileBean;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // uploadToOss returns the URL directly, so the upload itself runs inside subscribe.
        String url = uploader.activity.uploadToOss(fileBean);
        if (StringUtils.isNotEmpty(url)) {
            emitter.onNext(url);
            emitter.onComplete();
        }
        else {
            // The Throwable carries no message, so downstream can only tell that the upload
            // produced no URL.
            emitter.onError(new Throwable());
        }
    }
}
