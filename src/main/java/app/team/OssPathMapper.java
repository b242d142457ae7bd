/*
 * Handles the server's storage-path reply by writing the path into the shared FileUploadBean. It
 * then requests STS credentials and maps that reply through StsTokenMapper, which fills the same
 * bean. The returned observable therefore emits one bean holding both the path and the
 * credentials, the input type UploadMapper takes.
 */
package app.team;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathRes;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class OssPathMapper implements Function<GetOssPathRes, ObservableSource<FileUploadBean>> {

    public final TeamMessageSender presenter;
    public final FileUploadBean bean;

    public OssPathMapper(TeamMessageSender presenter, FileUploadBean bean) {
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public ObservableSource<FileUploadBean> apply(GetOssPathRes getOssPathRes) throws Exception {

        bean.ossPath = getOssPathRes.data.filePath;
        GetStsTokenReq stsReq = new GetStsTokenReq();
        stsReq.type = 2;
        return RetrofitManager.getInstance().api().getStsToken(stsReq).map(new StsTokenMapper(this));
    }

}
