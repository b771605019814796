/*
 * Checks WXPayEntryActivity with the WeChat stub. On launch the stub's handleIntent hands over an
 * unpaid response, so the test expects a failure toast, a finishing activity and no handler
 * message. A payment response with errCode 0 should then bring the success toast and message 123.
 */
package com.solsalio.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.solsalio.AppTestBase;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WXPayEntryActivityTest extends AppTestBase {

    @Test
    public void unpaidFailsThenPaidTellsHandler() {
        List<Integer> got = new ArrayList<>();
        WXPayEntryActivity.setHandler(new Handler(Looper.getMainLooper(), m -> got.add(m.what)));
        try {
            WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            // Runs the work posted to the main looper, so the toast and any handler message exist
            // before the asserts read them.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            assertTrue(pay.isFinishing());
            assertTrue(got.isEmpty());

            BaseResp paid = new BaseResp() {
                @Override
                public int getType() {
                    return 5;
                }
            };
            paid.errCode = 0;
            pay.onResp(paid);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of(123), got);
        } finally {
            // The handler is static, so it is cleared even when an assert fails; otherwise later
            // tests would still send to this list.
            WXPayEntryActivity.setHandler(null);
        }
    }
}
