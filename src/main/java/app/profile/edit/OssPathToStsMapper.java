/*
 * Turns a storage-path reply into a request for STS credentials, as a step in an RxJava chain. The
 * path is written to the FileUploadBean given at construction. The chained StsTokenToFileMapper
 * then writes the credentials into that same bean, so the emitted bean carries both the path and
 * the credentials.
 */
package app.profile.edit;

import com.zalnotia.meeu.group.me.UserIconModifyActivity;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathRes;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class OssPathToStsMapper implements Function<GetOssPathRes, ObservableSource<FileUploadBean>> {

    public final UserIconModifyActivity activity;
    public final FileUploadBean fileUpload;

    public OssPathToStsMapper(UserIconModifyActivity activity, FileUploadBean fileUpload) {
        this.activity = activity;
        this.fileUpload = fileUpload;
    }

    @Override
    public ObservableSource<FileUploadBean> apply(GetOssPathRes ossPathRes) throws Exception {
        // Set before the token request so the path is already on the bean when the credentials
        // mapper returns it.
        fileUpload.ossPath = ossPathRes.data.filePath;
        GetStsTokenReq request = new GetStsTokenReq();
        request.type = 1;
        return RetrofitManager.getInstance().api().getStsToken(request)
                .map(new StsTokenToFileMapper(this));
    }
}
