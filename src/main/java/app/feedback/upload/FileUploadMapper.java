/*
 * Maps each FileUploadBean to an Observable whose FileUploadSource compresses the local image,
 * uploads it and emits the resulting OSS URL.
 */
package app.feedback.upload;

import com.zalnotia.meeu.group.setting.FeedbackActivity;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

// 上传图片到OSS
public class FileUploadMapper implements Function<FileUploadBean, ObservableSource<String>> {

    public final FeedbackActivity activity;

    public FileUploadMapper(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<String> apply(FileUploadBean uploadBean) throws Exception {
        // Observable.create defers the work until subscription. The mapper passes itself so the
        // source can reach the activity.
        return Observable.create(new FileUploadSource(this, uploadBean));
    }

}
