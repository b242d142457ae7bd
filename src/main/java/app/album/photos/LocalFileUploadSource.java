/*
 * Produces the remote URL of one local image. It compresses the file into the app cache directory,
 * points the upload bean at the compressed copy, uploads it and then emits the URL and completes.
 * The compression and the put both block the thread that subscribes.
 */
package app.album.photos;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

import top.zibin.luban.Luban;

public class LocalFileUploadSource implements ObservableOnSubscribe<String> {
    public final UploadFlatMapper mapper;
    public final FileUploadBean uploadBean;

    public LocalFileUploadSource(UploadFlatMapper mapper, FileUploadBean uploadBean) {
        this.mapper = mapper;
        this.uploadBean = uploadBean;
    }

    @Override
    public void subscribe(ObservableEmitter<String> e) throws Exception {
        // Compress the local image into the cache dir before uploading
        Luban.Builder builder = Luban.with(MyApplication.getInstance());
        builder.setTargetDir(MyApplication.getInstance().getCacheDir().getAbsolutePath());
        File file = builder.get(uploadBean.localFilePath);
        // The upload reads localFilePath, so the field has to point at the compressed copy before
        // the put.
        uploadBean.localFilePath = file.getAbsolutePath();
        // A failed put returns an empty string, and that string is emitted as an ordinary item,
        // not as an error.
        String aVoid = PhotoUploadManager.uploadToOss(uploadBean);
        e.onNext(aVoid);
        e.onComplete();
    }
}
