// Stand-in for the old WeChat SDK (not served by any registry): a response from WeChat to the app;
// errCode 0 means success, getType() tells which kind of response it is (5 = payment).
package com.tencent.mm.sdk.modelbase;

/**
 * The SDK class also carries transaction and openId, which this stub leaves out.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
