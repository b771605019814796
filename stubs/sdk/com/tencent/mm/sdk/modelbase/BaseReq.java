// Stand-in for the old WeChat SDK (not served by any registry): a request from WeChat to the app.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty in this stub; the SDK class also has getType, transaction and openId.
 */
public abstract class BaseReq {
}
