/*
 * Forms the middle step of an RxJava upload chain. It takes the response that carries the
 * object-storage file path and saves that path onto the shared FileUploadBean. It then requests
 * temporary credentials through Retrofit and maps the reply with StsTokenMapper, which fills the
 * same bean.
 */
package app.belsaza;

import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathRes;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Stores the OSS object path on the upload bean and requests STS credentials.
 */
public class OssPathMapper implements Function<GetOssPathRes, ObservableSource<FileUploadBean>> {
    public final RPBelsaZaPicActivity activity;
    public final FileUploadBean bean;

    public OssPathMapper(RPBelsaZaPicActivity activity, FileUploadBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public ObservableSource<FileUploadBean> apply(GetOssPathRes res) throws Exception {
        // The bean held here is the same object that StsTokenMapper writes to and returns, so the
        // path set now travels with the credentials.
        bean.ossPath = res.data.filePath;
        GetStsTokenReq req = new GetStsTokenReq();
        req.type = 7;
        return RetrofitManager.getInstance().api().getStsToken(req).map(new StsTokenMapper(this));
    }
}
