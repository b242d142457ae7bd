package app.dating.ui;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathRes;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

/**
 * Second step of the image upload chain: takes the upload-path response and requests an upload
 * token for the same bean.
 */
public class OssUploadFlatMapper implements e.a.e.h_2<GetOssPathRes, e.a.r<FileUploadBean>> {

    public final FileUploadBean uploadBean;
    public final PrivateChatSender sender;

    public OssUploadFlatMapper(PrivateChatSender sender, FileUploadBean uploadBean) {
        this.sender = sender;
        this.uploadBean = uploadBean;
    }

    @Override
    public e.a.r<FileUploadBean> apply(GetOssPathRes response) throws Exception {
        // The path is written into the shared bean before the token call so later steps see it. A
        // null data field throws here and fails the chain.
        this.uploadBean.ossPath = response.data.filePath;
        GetStsTokenReq req = new GetStsTokenReq();
        // Type 2 matches the type used for the path request.
        req.type = 2;
        return RetrofitManager.getInstance().api().getStsToken(req).b(new StsTokenMapper(this));
    }
}
