// Stand-in for the old WeChat SDK (not served by any registry): makes the IWXAPI. No payment
// service is reachable, so every intent handed to it yields an unpaid payment response.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final int TYPE_PAY = 5;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return TYPE_PAY;
                    }
                };
                resp.errCode = -1;
                resp.errStr = "no payment service is reachable";
                handler.onResp(resp);
                return true;
            }
        };
    }
}
