/*
 * Takes the OSS path response and stores its file path on the FileUploadBean passed to the
 * constructor. It then requests an STS token and maps the reply through StsCredentialMapper, which
 * fills that same bean's credentials. The returned Observable therefore emits the bean with path
 * and credentials set, which is the input type FileUploadMapper takes.
 */
package app.feedback.upload;

import com.zalnotia.meeu.group.setting.FeedbackActivity;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathRes;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

// 获取Oss的文件目录
public class OssPathMapper implements Function<GetOssPathRes, ObservableSource<FileUploadBean>> {

    public final FeedbackActivity activity;
    public final FileUploadBean bean;

    public OssPathMapper(FeedbackActivity activity, FileUploadBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public ObservableSource<FileUploadBean> apply(GetOssPathRes getOssPathRes) throws Exception {
        // This changes the bean object itself. StsCredentialMapper later writes to the same
        // instance through this mapper.
        bean.ossPath = getOssPathRes.data.filePath;
        // 请求STS Token
        GetStsTokenReq stsTokenReq = new GetStsTokenReq();
        // Every token request from here carries the fixed type 5.
        stsTokenReq.type = 5;

        return RetrofitManager.getInstance().api().getStsToken(stsTokenReq)
            .map(new StsCredentialMapper(this));
    }

}
