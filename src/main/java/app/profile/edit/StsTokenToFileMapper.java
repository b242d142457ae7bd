/*
 * Copies the STS access key id, key secret and security token from the token reply into the
 * FileUploadBean held by the OssPathToStsMapper step. It then emits that same bean, which already
 * carries the storage path.
 */
package app.profile.edit;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenRes;

import io.reactivex.functions.Function;

public class StsTokenToFileMapper implements Function<GetStsTokenRes, FileUploadBean> {

    public final OssPathToStsMapper step;

    public StsTokenToFileMapper(OssPathToStsMapper step) {
        this.step = step;
    }

    @Override
    public FileUploadBean apply(GetStsTokenRes stsTokenRes) throws Exception {
        step.fileUpload.accessKeyId = stsTokenRes.data.accessKeyId;
        step.fileUpload.secretAccessKey = stsTokenRes.data.accessKeySecret;
        step.fileUpload.securityToken = stsTokenRes.data.securityToken;
        return step.fileUpload;
    }
}
