/*
 * Stores the server-assigned OSS directory on the shared upload bean, then requests temporary STS
 * credentials and maps them onto that same bean through StsTokenMapper. The next stage therefore
 * gets one bean that holds the local file, the target path and the credentials.
 */
package app.album.photos;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathRes;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class OssPathMapper implements Function<GetOssPathRes, ObservableSource<FileUploadBean>> {
    public final FileUploadBean uploadBean;

    public OssPathMapper(FileUploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }

    @Override
    public ObservableSource<FileUploadBean> apply(GetOssPathRes response) throws Exception {
        uploadBean.ossPath = response.data.filePath;
        GetStsTokenReq baseBean = new GetStsTokenReq();
        baseBean.type = 6;
        return RetrofitManager
                .getInstance().api()
                .getStsToken(baseBean)
                .map(new StsTokenMapper(this));
    }
}
