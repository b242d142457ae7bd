package app.belsaza;

import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;

/**
 * Uploads an {@link FileUploadBean} to OSS and emits the resulting URL.
 */
public class StsUploadFunction implements e.a.e.h_2<FileUploadBean, e.a.r<String>> {
    public final RPBelsaZaPicActivity activity;

    public StsUploadFunction(RPBelsaZaPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public e.a.r<String> apply(FileUploadBean bean) throws Exception {
        // Each bean gets its own source, which emits the uploaded URL once or fails when the
        // upload returns nothing.
        return e.a.o.a(new UploadUrlSubscriber(this, bean));
    }
}
