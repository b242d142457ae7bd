/*
 * Maps each FileUploadBean in an RxJava chain to a new Observable whose work is done by a
 * FileUploadEmitter given this mapper and the bean; Observable.create runs that emitter only once
 * something subscribes.
 */
package app.profile.edit;

import com.zalnotia.meeu.group.me.UserIconModifyActivity;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class FileUploadMapper implements Function<FileUploadBean, ObservableSource<String>> {
    public final UserIconModifyActivity activity;

    public FileUploadMapper(UserIconModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<String> apply(FileUploadBean fileUploadBean) throws Exception {
        return Observable.create(new FileUploadEmitter(this, fileUploadBean));
    }
}
