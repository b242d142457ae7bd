/*
 * Copies the access key id, secret and security token from the STS token response onto the bean
 * held by its OssPathMapper. It returns that same bean, so the next step gets the OSS path and
 * credentials on one object.
 */
package app.feedback.upload;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenRes;

import io.reactivex.functions.Function;

// 获取Oss的Sts临时登录凭证
public class StsCredentialMapper implements Function<GetStsTokenRes, FileUploadBean> {

    public final OssPathMapper parent;

    public StsCredentialMapper(OssPathMapper parent) {
        this.parent = parent;
    }

    @Override
    public FileUploadBean apply(GetStsTokenRes stsTokenRes) throws Exception {
        parent.bean.accessKeyId = stsTokenRes.data.accessKeyId;
        // The response's accessKeySecret is stored under the bean's secretAccessKey.
        parent.bean.secretAccessKey = stsTokenRes.data.accessKeySecret;
        parent.bean.securityToken = stsTokenRes.data.securityToken;
        return parent.bean;
    }

}
