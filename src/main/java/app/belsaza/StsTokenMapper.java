/*
 * Copies the key id, key secret and security token from the credentials response onto the bean
 * held by its OssPathMapper. It then returns that same bean, which already carries the object
 * path, as the input to the upload step.
 */
package app.belsaza;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenRes;

import io.reactivex.functions.Function;

/**
 * Copies the STS credentials from the API response into the upload bean.
 */
public class StsTokenMapper implements Function<GetStsTokenRes, FileUploadBean> {
    public final OssPathMapper owner;

    public StsTokenMapper(OssPathMapper owner) {
        this.owner = owner;
    }

    @Override
    public FileUploadBean apply(GetStsTokenRes res) throws Exception {
        owner.bean.accessKeyId = res.data.accessKeyId;
        owner.bean.secretAccessKey = res.data.accessKeySecret;
        owner.bean.securityToken = res.data.securityToken;
        return owner.bean;
    }
}
