/*
 * Robolectric tests drive the search page fragment through native_method, the entry its page
 * script uses, and check what reaches the page or the screen: javascript: URLs loaded into the web
 * view, toasts, dialogs, started intents and fragment transactions. Every test reaches the
 * fragment through open(), which starts the main activity once per test, selects the discovery tab
 * and routes it to the settings page. Work done off the main thread is observed by waiting on the
 * shadow web view's last loaded URL. Posted main-thread work is flushed with idle(), and shown()
 * commits pending fragment transactions before it looks a fragment up.
 */
package com.solsalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.solsalio.activities.alipay.AliPayActivity;
import com.solsalio.fragments.discovery.DiscoveryFragment;
import com.solsalio.fragments.discovery.SearchFragment;
import com.solsalio.fragments.mine.LoginFragment;
import com.solsalio.fragments.mine.MineFragment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class SearchFragmentTest extends AppTestBase {
    /**
     * Asset base that page paths are resolved against; a loaded URL is compared as this prefix
     * plus the page path.
     */
    private static final String PAGES = "file:///android_asset/discovery/";
    private static final String SETTING = "page/styleapp/customer/setting.html";
    /**
     * Bridge method that routes to another page: its second argument is the page path, and its
     * third is a route code that picks the target screen.
     */
    private static final String GO = "changePictureInAnotherWebView";
    /**
     * Login answer the page's callback should get once decoded by pageGets, with code 0 and the
     * test account.
     */
    private static final String ANSWER = "[{\"code\":0,\"data\":[{\"account\":\"10000000001\"}]}]";
    /**
     * Set by the first open() in a test and reused by every later open() in that test.
     */
    private MainActivity main;

    /**
     * With a null callback the post loads no script, so once the mask closes the web view still
     * shows the settings page. With "show('%s')", the answer is put into the format and loaded as
     * a javascript: call.
     */
    @Test
    public void asyncPostAnswersThroughTheWorkerOnlyWhenThePageGivesACallback() throws Exception {
        SearchFragment s = open();
        // open() leaves the page's waiting mask as the latest dialog, so it is taken here to await
        // its closing later.
        Dialog waiting = ShadowDialog.getLatestDialog();
        s.native_method("asyncPost", LOGIN, null);
        waitFor(() -> !waiting.isShowing());
        assertEquals(PAGES + SETTING, web(s).getLastLoadedUrl());
        s.native_method("asyncPost", LOGIN, "show('%s')");
        s.native_method("autoDisappearDialog", "登录中", null); // a later call leaves the post's callback alone
        assertEquals(ANSWER, pageGets(answer(s, "show"), "show"));
        String products = twoLineName();
        s.native_method("asyncPost", PRODUCT, "list('%s')");
        assertEquals(products, pageGets(answer(s, "list"), "list"));
    }

    @Test
    public void failedPostClosesTheMask() throws Exception {
        SearchFragment s = open();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // Binding port 0 lets the system pick a free port, and closing the socket at the end of
        // the block leaves a port nothing listens on. Requests sent through the proxy are then
        // refused, so the post fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            s.native_method("asyncPost", LOGIN, "show('%s')");
            // The mask must close on the failure path too, not only when an answer arrives.
            waitFor(() -> !waiting.isShowing());
        } finally {
            // Puts the backend back as proxy even if the wait fails, since later tests post
            // through it.
            backend.useAsProxy();
        }
    }

    /**
     * Route codes seen here: 7 opens the pay fragment, 2 and 9 the login page, and 1 a new search
     * page at the given path. Route 8 with an empty path clears the content area and shows the
     * mine tab.
     */
    @Test
    public void pageRoutes() {
        SearchFragment s = open();
        s.native_method(GO, "page/styleapp/pay/pay.html", "7");
        assertTrue(shown(android.R.id.content) instanceof AliPayActivity);
        // Popped so the next route starts from the search page again; shown() commits the pop
        // before the next lookup.
        main.fragmentManager.popBackStack();
        s.native_method(GO, "page/styleapp/comm/login.html", "2");
        assertTrue(shown(android.R.id.content) instanceof LoginFragment);
        main.fragmentManager.popBackStack();
        s.native_method(GO, "page/styleapp/product/prodcutDetail.html?cid=1001", "1");
        SearchFragment next = (SearchFragment) shown(android.R.id.content);
        assertEquals(PAGES + "page/styleapp/product/prodcutDetail.html?cid=1001", web(next).getLastLoadedUrl());
        // a link on the page: the app's own pages stay, others open in the browser, away from the bridge
        WebView view = (WebView) next.getView().findViewById(R.id.wb_search);
        // The client is read back from the view, so link handling is tested directly without
        // loading anything.
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, PAGES + "page/styleapp/pay/pay.html?cid=1001"));
        // True means the web view skips the load, and the activity starts the view intent read
        // back below instead.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://www.app-service.example/news.html"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.app-service.example/news.html", browser.getDataString());
        next.native_method(GO, "page/styleapp/comm/login.html", "9");
        assertTrue(shown(android.R.id.content) instanceof LoginFragment);
        assertEquals(2, main.fragmentManager.getBackStackEntryCount());
        main.fragmentManager.popBackStack();
        s.native_method(GO, "", "8");
        assertNull(shown(android.R.id.content));
        assertTrue(shown(R.id.rl_fragment_container) instanceof MineFragment);
    }

    /**
     * confirmAlert loads "javascript:" plus its second argument once the positive button is
     * clicked. The click's work is posted, hence idle() before the URL is read.
     */
    @Test
    public void toastConfirmDialogAndSearchBar() {
        SearchFragment s = open();
        s.native_method("autoDisappearDialog", "已复制", null);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        s.native_method("confirmAlert", "确定退出登录？", "logout()");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("javascript:logout()", web(s).getLastLoadedUrl());
        s.native_method(GO, "page/styleapp/product/prodcutDetail.html?cid=1001", "1");
        SearchFragment detail = (SearchFragment) shown(android.R.id.content);
        // A product detail page opens with its search bar hidden.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.rl_search).getVisibility());
        // A foundHome path with a search parameter opens a page whose search bar is visible.
        detail.native_method(GO, "page/styleapp/product/foundHome.html?search=险", "1");
        SearchFragment found = (SearchFragment) shown(android.R.id.content);
        View bar = found.getView().findViewById(R.id.rl_search);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Because the web view can go back, cancel steps back once in its history instead of
        // leaving the page, and it hides the bar again.
        web(found).setCanGoBack(true);
        found.getView().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(1, web(found).getGoBackInvocations());
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * An empty route pops the page only after posted work runs. Route 8 switches to the mine tab
     * at once, with no idle() in between.
     */
    @Test
    public void invokeBackButtonGoesBackOrToMine() {
        // Each call opens a fresh search page on the same activity.
        open().native_method("invokeBackButton", "", null);
        idle();
        assertNull(shown(android.R.id.content));
        open().native_method("invokeBackButton", "8", null);
        assertNull(shown(android.R.id.content));
        assertTrue(shown(R.id.rl_fragment_container) instanceof MineFragment);
    }

    /**
     * With none of the sharing clients installed, each of the five share methods shows one toast.
     * That makes five in all, and the last one carries the failure message.
     */
    @Test
    public void sharingWithoutTheClientAppTellsTheUser() {
        SearchFragment s = open();
        for (String method : new String[]{"qqShare", "qzoneShare", "wxShare", "wxShareCircle", "sinaBlogShare"}) {
            s.native_method(method, "{'title':'安心意外险','text':'99元起','img':'images/p1.png','href':'http://h.example/p'}", null);
        }
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("分享失败，没有安装对应客户端！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenPictureIsUploadedAndItsAddressGoesToThePage() throws Exception {
        // External storage must read as mounted before cameraPhone starts the capture intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SearchFragment s = open();
        s.native_method("cameraPhone", null, null);
        ShadowActivity.IntentForResult take = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // The capture result carries a 4x4 bitmap under the "data" extra.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Flushes pending main-thread work, so the loop below sees only what the result itself
        // queues.
        idle();
        shadowOf(main).receiveResult(take.intent, Activity.RESULT_OK, photo);
        long end = System.currentTimeMillis() + 10000;
        // While nothing is queued on the main looper, the callback must not be loaded yet. The
        // loop ends once the upload queues its task, and it fails after ten seconds.
        while (shadowOf(Looper.getMainLooper()).isIdle()) { // the upload's thread hands the address to the main thread
            assertFalse(web(s).getLastLoadedUrl().startsWith("javascript:CallBackFUN"));
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The uploaded file's address reaches CallBackFUN in single quotes; its name is up, then
        // digits, then .jpg.
        assertTrue(answer(s, "CallBackFUN").matches("javascript:CallBackFUN\\('http://www\\.app-host\\.example/upload/up\\d+\\.jpg'\\);"));
    }

    /**
     * The picked image is resolved to a file path through the content resolver. The request given
     * to PhotoPhone is then sent, and its answer goes to the callback passed with it.
     */
    @Test
    public void pickedPictureGoesIntoThePendingCall() throws Exception {
        SearchFragment s = open();
        // The request names the login call, so the page should get the login answer.
        s.native_method("PhotoPhone", "{'name':'userlogin','package':'user','param':\"'account':'10000000001','password':'123456'\"}", "show('%s')");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = File.createTempFile("picked", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Uri uri = Uri.parse("content://gallery.example/images/7");
        // The fake cursor has only the DATA column, at index 0, holding the temp file's path.
        // moveToFirst always succeeds and close does nothing, so exactly one row is read.
        shadowOf(main.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return column == 0 ? picture.getPath() : null;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(ANSWER, pageGets(answer(s, "show"), "show"));
    }

    /**
     * getCache run through fromPage hands its result to the main thread; the mask then closes and
     * the size arrives in KB as the CallBackFUN argument. Once cleanCache deletes the file, the
     * size reads 0K.
     */
    @Test
    public void cacheSizeAndCleaning() throws Exception {
        // The activity is started here rather than in open(), so the test can first wait for the
        // product container to hold five rows.
        main = startMain();
        LinearLayout products = (LinearLayout) main.findViewById(R.id.ll_container);
        waitFor(() -> products.getChildCount() == 5);
        SearchFragment s = open();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        File file = new File(main.getCacheDir(), "page.bin");
        // Writes 2048 bytes; the pattern accepts a whole number with at most one decimal.
        Files.write(file.toPath(), new byte[2048]);
        fromPage(() -> s.native_method("getCache", null, null));
        assertEquals(PAGES + SETTING, web(s).getLastLoadedUrl()); // the main thread gives the size to the page
        idle();
        assertFalse(waiting.isShowing());
        assertTrue(web(s).getLastLoadedUrl().matches("javascript:CallBackFUN\\('\\d+(\\.\\d)?KB'\\);"));
        s.native_method("cleanCache", null, null);
        assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        // Called directly this time, yet the answer still needs idle() before it is loaded.
        s.native_method("getCache", null, null);
        idle();
        assertEquals("javascript:CallBackFUN('0K');", web(s).getLastLoadedUrl());
    }

    /**
     * download queues exactly one request with the download manager, and getAppVersionCode answers
     * 1.0 after idle(). The alert that version shows is awaited, because the check does not finish
     * at once.
     */
    @Test
    public void downloadVersionNameAndVersionCheck() {
        SearchFragment s = open();
        s.native_method("download", null, null);
        assertEquals(1, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        s.native_method("getAppVersionCode", null, null);
        idle();
        assertEquals("javascript:CallBackFUN('1.0');", web(s).getLastLoadedUrl());
        s.native_method("version", null, null);
        waitFor(() -> "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    /**
     * Starts the activity only when this test has none, and switches to the discovery tab if
     * another tab fills the container. It then routes to settings with a null route code, so the
     * search page lands in the full-screen content area.
     */
    private SearchFragment open() {
        if (main == null) {
            main = startMain();
        }
        if (!(shown(R.id.rl_fragment_container) instanceof DiscoveryFragment)) {
            main.findViewById(R.id.btn_discover).performClick();
        }
        ((DiscoveryFragment) shown(R.id.rl_fragment_container)).native_method(GO, SETTING, null);
        return (SearchFragment) shown(android.R.id.content);
    }

    /**
     * executePendingTransactions applies queued commits, so the lookup sees a fragment a route
     * just added or a pop just removed; an empty container gives null.
     */
    private Fragment shown(int container) {
        main.fragmentManager.executePendingTransactions();
        return main.fragmentManager.findFragmentById(container);
    }

    /**
     * Shadow of the search page's web view, through which the loaded URLs are read.
     */
    private static ShadowWebView web(Fragment f) {
        return shadowOf((WebView) f.getView().findViewById(R.id.wb_search));
    }

    /**
     * Waits until the last loaded URL is a javascript: call to the named callback, then returns it
     * whole. Any earlier URL, such as the page itself, keeps the wait going.
     */
    private static String answer(Fragment f, String callback) {
        ShadowWebView web = web(f);
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:" + callback));
        return web.getLastLoadedUrl();
    }

    /**
     * Runs tasks queued on the main looper, where the fragments post UI changes and page
     * callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
