/*
 * Subclasses WechatHandlerActivity and adds nothing, so the parent's handling runs under this
 * class.
 */
package com.cydelix.cswpt.wxapi;

import com.cydelix.utils.share.wechat.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
}
