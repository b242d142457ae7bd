/*
 * Copies the access key id, secret and security token from an STS token reply into the owner's
 * uploadBean and passes that same bean down the stream. The returned object is the owner's own
 * instance, not a copy, and res.data must not be null.
 */
package app.dating.ui;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenRes;

import io.reactivex.functions.Function;

public class StsTokenMapper implements Function<GetStsTokenRes, FileUploadBean> {
    public final OssUploadFlatMapper owner;

    public StsTokenMapper(OssUploadFlatMapper owner) {
        this.owner = owner;
    }

    @Override
    public FileUploadBean apply(GetStsTokenRes res) throws Exception {
        owner.uploadBean.accessKeyId = res.data.accessKeyId;
        owner.uploadBean.secretAccessKey = res.data.accessKeySecret;
        owner.uploadBean.securityToken = res.data.securityToken;
        return owner.uploadBean;
    }
}
