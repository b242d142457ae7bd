package app.oss;

/**
 * Where uploads go: the OSS service the OSSClient talks to (ossEndpoint), the bucket, and the URL
 * prefix an uploaded object is reached under (endpoint / urlPrefix + object key). The system
 * property app.oss.endpoint replaces the service address, so tests and the start can point the
 * uploads at a stand-in.
 */
public class OssConfig {

    public static final String ENDPOINT_PROPERTY = "app.oss.endpoint";
    public static final String DEFAULT_ENDPOINT = "https://oss.service.example/";

    /**
     * The OSS service address handed to new OSSClient(context, ossEndpoint, credentials).
     */
    public static String ossEndpoint = withSlash(System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT));

    public static String bucketName = "meeu";

    /**
     * Public URL prefix of the bucket; the URL of an upload is endpoint + object key.
     */
    public static String endpoint = ossEndpoint + bucketName + "/";

    /**
     * Same prefix as endpoint, under the name FeedbackActivity uses.
     */
    public static String urlPrefix = endpoint;

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
