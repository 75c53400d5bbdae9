/*
 * Immutable holder of one set of STS credentials, which AliyunUploader reads when it builds its
 * OSS client. expiration is stored but has no getter, so no code in this class reads it back.
 */
package com.dorralin.wu;

/**
 * The STS credentials that OSSBasicInfoDeserializer reads. Each value may be null.
 */
public final class OSSBasicInfo {
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    private final String expiration;

    public OSSBasicInfo(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public final String getAccessKeyId() {
        return this.accessKeyId;
    }

    public final String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    public final String getSecurityToken() {
        return this.securityToken;
    }
}
