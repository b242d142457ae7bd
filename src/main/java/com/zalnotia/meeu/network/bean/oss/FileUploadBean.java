/*
 * Holds one upload job: the local file, its target object name and path, and three temporary
 * credential strings.
 */
package com.zalnotia.meeu.network.bean.oss;

public class FileUploadBean {
    public String localFilePath;
    public String objectName;
    public String ossPath;
    public String accessKeyId;
    public String secretAccessKey;
    public String securityToken;
}
