/*
 * Turns a fully prepared FileUploadBean into an Observable that, on subscription, runs the upload
 * through UploadUrlSubscriber. It emits the resulting URL, or an error when the URL comes back
 * empty.
 */
package app.belsaza;

import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Uploads an {@link FileUploadBean} to OSS and emits the resulting URL.
 */
public class StsUploadFunction implements Function<FileUploadBean, ObservableSource<String>> {
    public final RPBelsaZaPicActivity activity;

    public StsUploadFunction(RPBelsaZaPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<String> apply(FileUploadBean bean) throws Exception {
        // Observable.create defers the upload until something subscribes, so nothing is sent when
        // apply returns.
        return Observable.create(new UploadUrlSubscriber(this, bean));
    }
}
