/*
 * Holds the sharing and login settings copied from a ShareParamsBuilder. Only code in this package
 * can build it, and only five of the values have getters.
 */
package com.cydelix.utils.share;

import android.content.Context;

public class ShareParams {


    private Context context;

    private String appId;

    private String appKey;

    private String redirectUrl;

    private String scope;

    private String appSecret;

    private String authorizeUrl;

    private String accessTokenUrl;

    /**
     * Each builder field is copied once, so later builder calls do not change an object that has
     * already been built.
     */
    ShareParams(ShareParamsBuilder builder) {
        this.context = builder.context;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.redirectUrl = builder.redirectUrl;
        this.scope = builder.scope;
        this.appSecret = builder.appSecret;
        this.authorizeUrl = builder.authorizeUrl;
        this.accessTokenUrl = builder.accessTokenUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getScope() {
        return scope;
    }
}
