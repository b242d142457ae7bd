/*
 * Wraps a bean that already has its path and credentials in a one-item stream; compression and
 * upload run only when that stream is subscribed.
 */
package app.album.photos;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class UploadFlatMapper implements Function<FileUploadBean, ObservableSource<String>> {
    @Override
    public ObservableSource<String> apply(FileUploadBean bean) throws Exception {
        return Observable.<String>create(new LocalFileUploadSource(this, bean));
    }
}
