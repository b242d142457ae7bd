/*
 * Turns a filled FileUploadBean into a deferred upload. Each subscription to the returned
 * observable runs an UploadSubscriber, which calls the sender's uploadToOss and emits the
 * resulting URL.
 */
package app.team;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class UploadMapper implements Function<FileUploadBean, ObservableSource<String>> {

    public final TeamMessageSender presenter;

    public UploadMapper(TeamMessageSender presenter) {
        this.presenter = presenter;
    }

    @Override
    public ObservableSource<String> apply(final FileUploadBean bean) throws Exception {
        return Observable.create(new UploadSubscriber(this, bean));
    }

}
