/*
 * Fluent builder for ShareParams: each setter stores its values and returns the builder for
 * chaining, and build copies the current fields into a new ShareParams. Fields whose setter was
 * never called stay null, including scope when setAuthParams is skipped.
 */
package com.cydelix.utils.share;

import android.content.Context;

public class ShareParamsBuilder {

    Context context;

    String appId;

    String appKey;

    String appSecret;

    String redirectUrl;

    String scope;

    String authorizeUrl;

    String accessTokenUrl;

    public ShareParamsBuilder(Context context) {
        this.context = context;
    }

    public ShareParamsBuilder setAppIdAndKey(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        return this;
    }

    public ShareParamsBuilder setUrls(String authorizeUrl, String accessTokenUrl) {
        this.authorizeUrl = authorizeUrl;
        this.accessTokenUrl = accessTokenUrl;
        return this;
    }

    /**
     * Only the first scope string is kept, so setAuthParams(secret, url, "a", "b") gives scope
     * "a". A call with no scope, or a null array, falls back to the default comma-separated list
     * below.
     */
    public ShareParamsBuilder setAuthParams(String appSecret, String redirectUrl, String... scope) {
        this.appSecret = appSecret;
        this.redirectUrl = redirectUrl;

        if (scope != null && scope.length > 0) {
            //取第一个即可
            this.scope = scope[0];
        }
        else {
            this.scope = "email," +
                    "direct_messages_read," +
                    "direct_messages_write," +
                    "friendships_groups_read," +
                    "friendships_groups_write," +
                    "statuses_to_me_read," +
                    "follow_app_official_microblog," +
                    "invitation_write";
        }

        return this;
    }

    public ShareParams build() {
        return new ShareParams(this);
    }
}
