// Stand-in for the face-verification SDK's OSS config (not served): where the capture's files go.
package com.dtf.face.config;

public class OSSConfig {
    public String BucketName;
    public String FileNamePrefix;
    /** The object store's endpoint (a setting for runs; tests give the loopback store's). */
    public String OssEndPoint;
    public String AccessKeyId;
    public String AccessKeySecret;
    /** Null for a plain key pair. */
    public String SecurityToken;
}
