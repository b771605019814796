/*
 * Checks the demo activities' native_method bridge: title changes, callbacks into the page,
 * toasts, the wait mask opened from the bridge thread, a post whose answer goes back to the page,
 * a page loaded into a second WebView, and a notification that reopens DemoMainActivity2. Each
 * activity already shows a dialog of its own after setup, so that dialog is captured first.
 * newWait and waitFromPage then require that opening the wait mask adds a distinct progress dialog
 * and that closing it dismisses both.
 */
package com.solsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.solsalio.utils.ShareUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DemoTest extends AppTestBase {

    private static DemoMainActivity2 demo2() {
        return Robolectric.buildActivity(DemoMainActivity2.class).setup().get();
    }

    /**
     * Runs work the bridge thread posted to the main looper, so its UI changes show before the
     * asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog: a new waiting mask, other than the activity's own. */
    private static ProgressDialog newWait(Dialog own) {
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A different object from the activity's own dialog proves a second mask was really
        // opened.
        assertNotSame(own, wait);
        assertTrue(wait.isShowing());
        assertEquals("蒙板", shadowOf(wait).getMessage());
        return wait;
    }

    /** The page shows the wait mask, then closes it, each call from the bridge thread: both masks close. */
    private static void waitFromPage(Dialog own, Runnable start, Runnable close) {
        // Both calls run on a non-main thread as a WebView would make them, each followed by
        // idling so the UI work they posted takes effect.
        fromPage(start);
        idle();
        ProgressDialog wait = newWait(own);
        fromPage(close);
        idle();
        assertFalse(own.isShowing());
        assertFalse(wait.isShowing());
    }

    @Test
    public void demoBridgeTitleCallbackToastAndWait() {
        DemoMainActivity demo = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
        Dialog own = ShadowDialog.getLatestDialog();
        demo.native_method("modifyTitle", "测试标题", null);
        idle();
        // The demo appends its own suffix to the title, so the expected text is longer than the
        // argument.
        assertEquals("测试标题aa", demo.textView.getText().toString());
        // The %s in the callback template is filled with the demo's own text, giving the url
        // checked below.
        demo.native_method("h5Callback", null, "test(%s)");
        demo.native_method("autoDisappearDialog", "这是一条提示", null);
        idle();
        assertEquals("javascript:test('testH5测试')", shadowOf(demo.webView).getLastLoadedUrl());
        assertEquals("这是一条提示", ShadowToast.getTextOfLatestToast());

        waitFromPage(own, () -> demo.native_method("startWait", null, null), () -> demo.native_method("closeWait", null, null));
    }

    @Test
    public void demo2TitlePostAndAnotherWebView() {
        DemoMainActivity2 demo = demo2();
        waitFromPage(ShadowDialog.getLatestDialog(), () -> demo.native_method("startWait", null, null), () -> demo.native_method("closeWait", null, null));
        demo.textView.performClick();
        idle();
        assertEquals("javascript:test('haha')", shadowOf(demo.webView).getLastLoadedUrl());
        demo.native_method("asyncPost", "[{\"name\":\"queryAppQuickEntry\",\"package\":\"other.quickEntry\",\"param\":{}}]", "test('%s')");
        // The loaded url quotes the answer in double quotes although the template used single
        // ones, and the answer's inner quotes arrive backslash-escaped.
        waitFor(() -> shadowOf(demo.webView).getLastLoadedUrl().startsWith("javascript:test(\"[{"));
        assertTrue(shadowOf(demo.webView).getLastLoadedUrl().contains("\\\"code\\\":21"));

        String page = "file:///android_asset/test.html";
        demo.native_method("changePictureInAnotherWebView", page, null);
        idle();
        assertEquals(View.VISIBLE, demo.container.getVisibility());
        DemoFragment1 fragment = (DemoFragment1) demo.getSupportFragmentManager().findFragmentById(R.id.container);
        // Two seconds of looper time let the fragment's delayed update show the page address in
        // tv_test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(page, fragment.tv_test.getText().toString());
    }

    @Test
    public void notificationOpensDemo2() {
        DemoMainActivity2 demo = demo2();
        demo.native_method("sendNotification", null, null);
        NotificationManager manager = (NotificationManager) demo.getSystemService(Context.NOTIFICATION_SERVICE);
        // The bridge call posts under id 1, and its content intent must target DemoMainActivity2.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(DemoMainActivity2.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void shareUtilLoadingMask() {
        DemoMainActivity2 demo = demo2();
        Dialog own = ShadowDialog.getLatestDialog();
        // ShareUtil opens and closes the same mask directly on the main thread, with the same
        // result as the bridge calls.
        ShareUtil.SHOW_LODING(demo);
        ProgressDialog wait = newWait(own);
        ShareUtil.SHOW_LODING_END(demo);
        idle();
        assertFalse(own.isShowing());
        assertFalse(wait.isShowing());
    }
}
