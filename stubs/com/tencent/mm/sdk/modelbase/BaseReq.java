/*
 * Stand-in for the WeChat SDK (not served): BaseReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
