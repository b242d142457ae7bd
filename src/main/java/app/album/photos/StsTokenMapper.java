/*
 * Copies the temporary access key id, secret and security token from the STS reply onto the upload
 * bean that the OssPathMapper holds, then returns that same bean. The path and the credentials
 * therefore reach the upload stage together.
 */
package app.album.photos;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenRes;
import io.reactivex.functions.Function;

public class StsTokenMapper implements Function<GetStsTokenRes, FileUploadBean> {
    public final OssPathMapper pathMapper;

    public StsTokenMapper(OssPathMapper pathMapper) {
        this.pathMapper = pathMapper;
    }

    @Override
    public FileUploadBean apply(GetStsTokenRes response) throws Exception {
        FileUploadBean result = pathMapper.uploadBean;
        GetStsTokenRes.DataBean dataBean = response.data;
        result.accessKeyId = dataBean.accessKeyId;
        result.secretAccessKey = dataBean.accessKeySecret;
        result.securityToken = dataBean.securityToken;
        return result;
    }
}
