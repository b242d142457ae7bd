/*
 * Second step of PrivateChatSender's image upload, run after the OSS path lookup. It writes the
 * returned folder path onto the shared upload bean, then requests an STS token and hands the reply
 * to StsTokenMapper. StsTokenMapper gets this mapper, so it can reach the same bean and sender.
 */
package app.dating.ui;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathRes;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class OssUploadFlatMapper implements Function<GetOssPathRes, ObservableSource<FileUploadBean>> {

    public final FileUploadBean uploadBean;
    public final PrivateChatSender sender;

    public OssUploadFlatMapper(PrivateChatSender sender, FileUploadBean uploadBean) {
        this.sender = sender;
        this.uploadBean = uploadBean;
    }

    @Override
    public ObservableSource<FileUploadBean> apply(GetOssPathRes response) throws Exception {
        // A reply whose data is null throws here, and RxJava passes that exception on as an error
        // instead of an upload.
        this.uploadBean.ossPath = response.data.filePath;
        GetStsTokenReq req = new GetStsTokenReq();
        // Uses the same type 2 as the path request built in uploadImageAndSend.
        req.type = 2;
        return RetrofitManager.getInstance().api().getStsToken(req).map(new StsTokenMapper(this));
    }
}
