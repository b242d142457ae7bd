/*
 * Drives the full photo upload. startUpload marks the photo as uploading, records it in the shared
 * pendingPhotos list and uploads its four local images one at a time, each through an OSS path
 * request, an STS credential request, compression and a put. UploadUrlsObserver then collects the
 * four URLs and calls one of the three request methods, whose observers write the result onto the
 * photo. Status changes are announced through postStatusEvent on the default EventBus. The methods
 * that change pendingPhotos are synchronized on the class; getPendingPhotos is not, and it returns
 * the live list.
 */
package app.album.photos;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathReq;
import com.zalnotia.meeu.network.bean.user.AddPhotoReq;
import com.zalnotia.meeu.network.bean.user.ChangePhotoForInviteReq;
import com.zalnotia.meeu.network.bean.user.ChangePhotoReq;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import app.event.Payload;
import app.oss.OssConfig;
import app.util.FileUtils;
import app.util.Logger;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PhotoUploadManager {
    /**
     * Photos being tracked for upload, matched by localId. removeInvalidPhotos swaps in a new
     * list, so a reference obtained earlier no longer reflects later changes.
     */
    public static ArrayList<PhotoBean> pendingPhotos = new ArrayList<>();

    /**
     * These three entry points are used once all four URLs are known, and they only forward to the
     * matching request method.
     */
    public static void addPhoto2(PhotoBean photo) {
        requestAddPhoto(photo);
    }

    public static void changePhotoForInvite2(PhotoBean photo) {
        requestChangePhotoForInvite(photo);
    }

    public static void changePhoto2(PhotoBean photo) {
        requestChangePhoto(photo);
    }

    public static ArrayList<PhotoBean> getPendingPhotos() {
        return pendingPhotos;
    }

    /**
     * Sends the four remote URLs on the io scheduler; AddPhotoObserver then stores the id the
     * server returns.
     */
    public static void requestAddPhoto(PhotoBean photo) {
        AddPhotoReq req = new AddPhotoReq();
        req.originalImageUrl = photo.originalImageUrl;
        req.originalMaskImageUrl = photo.originalMaskImageUrl;
        req.proportionImageUrl = photo.proportionImageUrl;
        req.proportionMaskImageUrl = photo.proportionMaskImageUrl;
        RetrofitManager.getInstance()
                .api().addPhoto(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new AddPhotoObserver("user/meeu/app/user/addPhoto", photo));
    }

    /**
     * Carries the same four URLs as the add request but goes to the invite-change endpoint, and no
     * id is sent.
     */
    public static void requestChangePhotoForInvite(PhotoBean photo) {
        ChangePhotoForInviteReq req = new ChangePhotoForInviteReq();
        req.originalImageUrl = photo.originalImageUrl;
        req.originalMaskImageUrl = photo.originalMaskImageUrl;
        req.proportionImageUrl = photo.proportionImageUrl;
        req.proportionMaskImageUrl = photo.proportionMaskImageUrl;
        RetrofitManager.getInstance()
                .api().changePhotoForInvite(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ChangePhotoForInviteObserver("user/meeu/app/userPhoto/changePhotoForInvite", photo));
    }

    public static void requestChangePhoto(PhotoBean photo) {
        //修改照片
        ChangePhotoReq req = new ChangePhotoReq();
        // Only this request sends the photo's existing id along with the four URLs.
        req.id = photo.id;
        req.originalImageUrl = photo.originalImageUrl;
        req.originalMaskImageUrl = photo.originalMaskImageUrl;
        req.proportionImageUrl = photo.proportionImageUrl;
        req.proportionMaskImageUrl = photo.proportionMaskImageUrl;
        RetrofitManager.getInstance()
                .api().changePhoto(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ChangePhotoObserver("user/meeu/app/userPhoto/changePhoto", photo));
    }

    /**
     * Removes the first entry with the same localId and then posts a type 2 event. The event is
     * posted even when nothing matched, but not when the list is empty.
     */
    public synchronized static void removePhoto(PhotoBean photo) {
        if (pendingPhotos.size() == 0) {
            return;
        }

        for (int i = 0; i < pendingPhotos.size(); i++) {
            if (pendingPhotos.get(i).localId == photo.localId) {
                pendingPhotos.remove(i);
                break;
            }
        }

        postStatusEvent(photo, 2);
    }

    public static void startUpload(PhotoBean photo) {
        Logger.log("upload start photoId=" + photo.id + ", localId=" + photo.localId);
        // Both fields are set before queuing, so the type 1 event posted by addToPendingPhotos
        // already carries uploadStatus 1 and status 0.
        photo.uploadStatus = 1;
        photo.status = 0;
        PhotoUploadManager.addToPendingPhotos(photo);

        List sources = new ArrayList();
        List urls = new ArrayList();
        // This order fixes the order of the URLs: original, original mask, proportion, proportion
        // mask. UploadUrlsObserver reads them back at indexes 0 to 3.
        sources.add(uploadLocalFile(photo.originalImageLocalUrl));
        sources.add(uploadLocalFile(photo.originalMaskImageLocalUrl));
        sources.add(uploadLocalFile(photo.proportionImageLocalUrl));
        sources.add(uploadLocalFile(photo.proportionMaskImageLocalUrl));
        // concat subscribes to each source only after the previous one completes, so uploads run
        // one at a time, and an error in any of them ends the whole chain.
        Observable.concat(sources)
                .observeOn(Schedulers.io())
                .subscribe(new UploadUrlsObserver(urls, photo));
    }

    public static String uploadToOss(FileUploadBean bean) {
        return putObjectToOss(bean);
    }

    /**
     * Keeps photos that are still valid and whose uploadStatus is not 0. Every other entry has its
     * four local image files deleted and is dropped when the new list replaces the old one.
     */
    public synchronized static void removeInvalidPhotos() {
        ArrayList<PhotoBean> photoBeans = new ArrayList<>();

        for (int i = 0; i < pendingPhotos.size(); i++) {
            PhotoBean bean = pendingPhotos.get(i);

            if (bean.isValid && bean.uploadStatus != 0) {
                photoBeans.add(bean);
            } else {
                FileUtils.deleteRecursively(new File(bean.originalImageLocalUrl));
                FileUtils.deleteRecursively(new File(bean.originalMaskImageLocalUrl));
                FileUtils.deleteRecursively(new File(bean.proportionImageLocalUrl));
                FileUtils.deleteRecursively(new File(bean.proportionMaskImageLocalUrl));
            }
        }

        pendingPhotos = photoBeans;
    }

    /**
     * Directory under the app cache that clearCache deletes.
     */
    public static File getUploadCacheDir() {
        return new File(MyApplication.getInstance().getCacheDir(), "photo_upload_cache");
    }

    /**
     * An entry with the same localId is replaced, so each local photo appears at most once and
     * moves to the end of the list. A type 1 event is posted in every case.
     */
    public synchronized static void addToPendingPhotos(PhotoBean photo) {
        // This shortcut for an empty list gives the same result as the general path below.
        if (pendingPhotos.size() == 0) {
            pendingPhotos.add(photo);
            postStatusEvent(photo, 1);
            return;
        }

        for (int i = 0; i < pendingPhotos.size(); i++) {
            if (pendingPhotos.get(i).localId == photo.localId) {
                pendingPhotos.remove(i);
                break;
            }
        }

        pendingPhotos.add(photo);
        postStatusEvent(photo, 1);
    }

    public synchronized static void clearCache() {
        FileUtils.deleteRecursively(getUploadCacheDir());
        pendingPhotos.clear();
    }

    public static void postStatusEvent(PhotoBean photo, int type) {
        EventBus.getDefault().post(new Payload(9, type, photo));
    }

    /**
     * Builds the chain for one file: an OSS path request on the io scheduler, then OssPathMapper
     * for credentials, then UploadFlatMapper for compression and the put, ending in one URL
     * string. Each call creates its own FileUploadBean, which each stage fills in turn.
     */
    public static Observable<String> uploadLocalFile(String filePath) {
        FileUploadBean uploadBean = new FileUploadBean();
        uploadBean.localFilePath = filePath;
        GetOssPathReq baseBean = new GetOssPathReq();
        baseBean.type = 6;
        return RetrofitManager
                .getInstance()
                .api()
                .getOssPath(baseBean)
                .subscribeOn(Schedulers.io())
                .flatMap(new OssPathMapper(uploadBean))
                .flatMap(new UploadFlatMapper());
    }

    public static String putObjectToOss(FileUploadBean uploadBean) {
        new File(uploadBean.localFilePath);
        // Example: an ossPath of "p/" gives "p/", then 32 hex characters from the UUID with its
        // dashes removed, then the millisecond time, then ".jpg". Uploads of the same file
        // therefore get different keys.
        String objectKey = uploadBean.ossPath + UUID.randomUUID().toString().replaceAll("-", "")
                + System.currentTimeMillis()
                + ".jpg";
        PutObjectRequest put = new PutObjectRequest(OssConfig.bucketName, objectKey, uploadBean.localFilePath);
        // A new client is built for every upload from the temporary credentials stored on this
        // bean.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadBean.accessKeyId,
                uploadBean.secretAccessKey,
                uploadBean.securityToken);
        OSS oss = new OSSClient(MyApplication.getInstance(), OssConfig.ossEndpoint, credentialProvider);
        try {
            // putObject blocks until the upload finishes, on the thread of the stream that called
            // it.
            oss.putObject(put);
            // The returned URL is the configured endpoint prefix joined directly to the object
            // key.
            return OssConfig.endpoint + put.getObjectKey();
        } catch (ClientException e) {
            e.printStackTrace();
            return "";
        } catch (ServiceException e) {
            return "";
        }
    }
}
