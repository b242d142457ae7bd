package app.belsaza;

import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathRes;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

/**
 * Stores the OSS object path on the upload bean and requests STS credentials.
 */
public class OssPathMapper implements e.a.e.h_2<GetOssPathRes, e.a.r<FileUploadBean>> {
    public final RPBelsaZaPicActivity activity;
    public final FileUploadBean bean;

    public OssPathMapper(RPBelsaZaPicActivity activity, FileUploadBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public e.a.r<FileUploadBean> apply(GetOssPathRes res) throws Exception {
        // The path is stored first because the token step returns this same bean rather than a new
        // one.
        bean.ossPath = res.data.filePath;
        GetStsTokenReq req = new GetStsTokenReq();
        req.type = 7;
        // The STS request runs only after the path arrives; StsTokenMapper then fills in
        // credentials.
        return RetrofitManager.getInstance().api().getStsToken(req).b(new StsTokenMapper(this));
    }
}
