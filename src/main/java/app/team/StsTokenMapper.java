/*
 * Copies the access key id, secret and security token from an STS token reply into the
 * FileUploadBean held by its OssPathMapper. It returns that same bean, so the storage path and
 * credentials travel together.
 */
package app.team;

import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenRes;

import io.reactivex.functions.Function;

public class StsTokenMapper implements Function<GetStsTokenRes, FileUploadBean> {

    public final OssPathMapper task;

    public StsTokenMapper(OssPathMapper task) {
        this.task = task;
    }

    @Override
    public FileUploadBean apply(GetStsTokenRes stsTokenRes) throws Exception {

        // The bean is the mapper's own instance, mutated in place rather than copied.
        FileUploadBean stsInfo = task.bean;
        stsInfo.accessKeyId = stsTokenRes.data.accessKeyId;
        stsInfo.secretAccessKey = stsTokenRes.data.accessKeySecret;
        stsInfo.securityToken = stsTokenRes.data.securityToken;

        return stsInfo;
    }
}
