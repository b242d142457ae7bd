/*
 * Compresses one image with Luban into the app cache directory and points the bean at the
 * compressed file. It then uploads that file through the activity's uploadToOss and emits the
 * returned URL once before completing. All of this runs synchronously on whichever thread
 * subscribes.
 */
package app.feedback.upload;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import top.zibin.luban.Luban;

// 上传图片到OSS
public class FileUploadSource implements ObservableOnSubscribe<String> {

    public final FileUploadMapper uploader;
    public final FileUploadBean bean;

    public FileUploadSource(FileUploadMapper uploader, FileUploadBean bean) {
        this.uploader = uploader;
        this.bean = bean;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // 1.压缩
        Luban.Builder builder = Luban.with(MyApplication.getInstance());
        builder.setTargetDir(MyApplication.getInstance().getCacheDir().getAbsolutePath());

        // 选择压缩后的文件
        File file = builder.get(bean.localFilePath);
        // Overwrites the bean's path, so later steps and the upload see the compressed file, not
        // the original.
        bean.localFilePath = file.getAbsolutePath();

        // 2.上传
        String ossFileUrl = uploader.activity.uploadToOss(bean);
        emitter.onNext(ossFileUrl);
        emitter.onComplete();
    }

}
