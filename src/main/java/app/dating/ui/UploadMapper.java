/*
 * Works as a flatMap step that turns each bean with credentials into an Observable backed by
 * StsUploadSource. apply only builds that Observable; the upload itself runs when it is
 * subscribed.
 */
package app.dating.ui;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class UploadMapper implements Function<FileUploadBean, ObservableSource<String>> {
    public final PrivateChatSender owner;

    public UploadMapper(PrivateChatSender owner) {
        this.owner = owner;
    }

    @Override
    public ObservableSource<String> apply(FileUploadBean bean) throws Exception {
        return Observable.create(new StsUploadSource(this, bean));
    }
}
