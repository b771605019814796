/*
 * Robolectric tests open each web-backed screen: the discovery, mine and money tabs, and the
 * login, search result and pay pages. Each is driven through native_method as its page script
 * would drive it. The tests check that posts answer the page's callback, that route codes open the
 * right fragment at the right asset address, that back and cancel actions pop pages, and that the
 * back stack survives recreation. tab() starts a fresh activity on a tab, page() asserts which
 * fragment fills the content area and what it loaded, and answer() waits for a callback's
 * javascript: URL.
 */
package com.solsalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solsalio.activities.alipay.AliPayActivity;
import com.solsalio.fragments.discovery.DiscoveryFragment;
import com.solsalio.fragments.discovery.SearchFragment;
import com.solsalio.fragments.discovery.SearchResultFragment;
import com.solsalio.fragments.mine.LoginFragment;
import com.solsalio.fragments.mine.MineFragment;
import com.solsalio.fragments.money.MoneyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebPagesTest extends AppTestBase {
    private static final String PAGES = "file:///android_asset/discovery/";
    private static final String SETTING = "page/styleapp/customer/setting.html";
    private static final String LOGIN_PAGE = "page/styleapp/comm/login.html";
    private static final String FOUND = "page/styleapp/product/foundHome.html";
    private static final String GO = "changePictureInAnotherWebView";
    private static final String ANSWER = "[{\"code\":0,\"data\":[{\"account\":\"10000000001\"}]}]";
    /**
     * Set by tab() or directly in a test; openLogin starts one only when none exists yet.
     */
    private MainActivity main;

    /**
     * The bottom bar is cleared first, so the later check proves the discover button was checked
     * again while the post ran. invokeBackButton with null pops the settings page once posted work
     * runs.
     */
    @Test
    public void discoveryAnswersMarksItsTabOpensPagesAndGoesBack() throws Exception {
        DiscoveryFragment d = (DiscoveryFragment) tab(R.id.btn_discover);
        ((RadioGroup) main.findViewById(R.id.bottomBar)).clearCheck();
        d.native_method("asyncPost", LOGIN, "show('%s')");
        assertEquals(ANSWER, pageGets(answer(d, R.id.wb_discovery, "show"), "show"));
        assertTrue(((RadioButton) main.findViewById(R.id.btn_discover)).isChecked());
        String products = twoLineName();
        d.native_method("asyncPost", PRODUCT, "list('%s')");
        assertEquals(products, pageGets(answer(d, R.id.wb_discovery, "list"), "list"));
        d.native_method(GO, SETTING, null);
        page(SearchFragment.class, R.id.wb_search, SETTING);
        d.native_method("invokeBackButton", null, null);
        idle();
        assertNull(shown(android.R.id.content));
    }

    /**
     * The mine tab loads the personal centre page. Route 5 opens settings in a search fragment,
     * and route 1 opens the login page in a login fragment.
     */
    @Test
    public void mineShowsPersonalCenterAnswersToastsAndRoutes() throws Exception {
        MineFragment m = (MineFragment) tab(R.id.btn_mine);
        assertEquals(PAGES + "page/styleapp/customer/personalCenter.html", web(m, R.id.wb_mine).getLastLoadedUrl());
        m.native_method("asyncPost", LOGIN, "show('%s')");
        assertEquals(ANSWER, pageGets(answer(m, R.id.wb_mine, "show"), "show"));
        String products = twoLineName();
        m.native_method("asyncPost", PRODUCT, "list('%s')");
        assertEquals(products, pageGets(answer(m, R.id.wb_mine, "list"), "list"));
        m.native_method("autoDisappearDialog", "已保存", null);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        m.native_method(GO, SETTING, "5");
        page(SearchFragment.class, R.id.wb_search, SETTING);
        main.fragmentManager.popBackStack();
        m.native_method(GO, LOGIN_PAGE, "1");
        page(LoginFragment.class, R.id.wb_login, LOGIN_PAGE);
    }

    /**
     * Unlike the other screens, the money tab escapes each double quote in the answer as \x22
     * inside the script string. For example, {"code" arrives as {\x22code\x22, so the raw URL is
     * compared directly.
     */
    @Test
    public void moneyShowsInformationAnswersEscapedAndRoutes() {
        MoneyFragment m = (MoneyFragment) tab(R.id.btn_money);
        assertEquals(PAGES + "page/styleapp/other/information.html", web(m, R.id.wb_money).getLastLoadedUrl());
        m.native_method("asyncPost", LOGIN, "show('%s')");
        assertEquals("javascript:show('" + ANSWER.replace("\"", "\\x22") + "')", answer(m, R.id.wb_money, "show"));
        m.native_method(GO, SETTING, "5");
        page(SearchFragment.class, R.id.wb_search, SETTING);
        main.fragmentManager.popBackStack();
        m.native_method(GO, LOGIN_PAGE, "1");
        page(LoginFragment.class, R.id.wb_login, LOGIN_PAGE);
    }

    /**
     * modifyTitle sets the title text once posted work runs, and a wrong password answers code 21
     * with empty data. The three third-party logins each show an error toast, which with the
     * earlier toast makes four.
     */
    @Test
    public void loginSetsTitleAnswersAndReportsThirdPartyErrors() {
        LoginFragment l = openLogin();
        l.native_method("modifyTitle", "登录", null);
        idle();
        assertEquals("登录", ((TextView) l.getView().findViewById(R.id.tv_title)).getText().toString());
        // Swaps the password in the login request for a wrong one.
        l.native_method("asyncPost", LOGIN.replace("123456", "654321"), "no('%s')");
        assertEquals("[{\"code\":21,\"data\":[]}]", pageGets(answer(l, R.id.wb_login, "no"), "no"));
        l.native_method("asyncPost", LOGIN, "show('%s')");
        assertEquals(ANSWER, pageGets(answer(l, R.id.wb_login, "show"), "show"));
        l.native_method("autoDisappearDialog", "请输入密码", null);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        for (String method : new String[]{"sinaLogin", "qqLogin", "wxLogin"}) {
            l.native_method(method, null, "show('%s')");
        }
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("error !", ShadowToast.getTextOfLatestToast());
    }

    /**
     * From the login page, route 2 reloads the page's own web view with settings, and only once
     * posted main-thread work runs. The left arrow and invokeBackButton each pop the page, and
     * route 8 with an empty path puts a new MineFragment instance in the tab container.
     */
    @Test
    public void loginRoutesAndBackButtons() {
        LoginFragment l = openLogin();
        // Kept so the end of the test can show that route 8 builds a fresh mine fragment rather
        // than reusing this one.
        Fragment mine = shown(R.id.rl_fragment_container);
        fromPage(() -> l.native_method(GO, SETTING, "2"));
        assertEquals(PAGES + LOGIN_PAGE, web(l, R.id.wb_login).getLastLoadedUrl()); // the main thread loads it
        idle();
        assertEquals(PAGES + SETTING, web(l, R.id.wb_login).getLastLoadedUrl());
        l.getView().findViewById(R.id.iv_left).performClick();
        idle();
        assertNull(shown(android.R.id.content));
        openLogin().native_method("invokeBackButton", null, null);
        idle();
        assertNull(shown(android.R.id.content));
        openLogin().native_method(GO, "", "8");
        assertNull(shown(android.R.id.content));
        Fragment now = shown(R.id.rl_fragment_container);
        assertTrue(now instanceof MineFragment);
        assertNotSame(mine, now);
    }

    /**
     * The result fragment is built directly with its address and pushed onto the back stack, so
     * cancel has an entry to pop.
     */
    @Test
    public void searchResultAnswersAndCancelGoesBack() throws Exception {
        main = startMain();
        main.fragmentManager.beginTransaction().addToBackStack(null)
                .replace(android.R.id.content, new SearchResultFragment(PAGES + SETTING)).commit();
        SearchResultFragment r = (SearchResultFragment) shown(android.R.id.content);
        r.native_method("asyncPost", LOGIN, "show('%s')");
        assertEquals(ANSWER, pageGets(answer(r, R.id.wb_search, "show"), "show"));
        String products = twoLineName();
        r.native_method("asyncPost", PRODUCT, "list('%s')");
        assertEquals(products, pageGets(answer(r, R.id.wb_search, "list"), "list"));
        r.getView().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertNull(shown(android.R.id.content));
    }

    /**
     * Reaches the pay page the way the app does, through discovery and settings, using route 7
     * with a product id kept in the path. Its invokeBackButton returns to the search page beneath.
     */
    @Test
    public void payPageFromRouteSevenAnswersAndGoesBack() {
        ((DiscoveryFragment) tab(R.id.btn_discover)).native_method(GO, SETTING, null);
        ((SearchFragment) shown(android.R.id.content)).native_method(GO, "page/styleapp/pay/pay.html?cid=1001", "7");
        AliPayActivity pay = (AliPayActivity) page(AliPayActivity.class, R.id.wb_pay, "page/styleapp/pay/pay.html?cid=1001");
        pay.native_method("asyncPost", LOGIN, "show('%s')");
        assertEquals(ANSWER, pageGets(answer(pay, R.id.wb_pay, "show"), "show"));
        pay.native_method("invokeBackButton", null, null);
        idle();
        assertTrue(shown(android.R.id.content) instanceof SearchFragment);
    }

    /**
     * An ActivityController builds the activity so it can be recreated, and the two static flags
     * are set before setup. Settings, login and a search result are stacked; after recreation each
     * pop shows the next page with the address it had loaded.
     */
    @Test
    public void pagesComeBackWithTheirAddressesWhenTheScreenIsRecreated() {
        Constant.STARTAPP = true;
        Constant.CHECK_VERSION = 0;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.btn_discover).performClick();
        ((DiscoveryFragment) shown(R.id.rl_fragment_container)).native_method(GO, SETTING, null);
        ((SearchFragment) shown(android.R.id.content)).native_method(GO, LOGIN_PAGE, "2");
        main.fragmentManager.beginTransaction().addToBackStack(null)
                .replace(android.R.id.content, new SearchResultFragment(PAGES + FOUND)).commit();
        // Commits the push before recreation, so the result page is part of the saved state.
        shown(android.R.id.content);
        main = controller.recreate().get();
        page(SearchResultFragment.class, R.id.wb_search, FOUND);
        main.fragmentManager.popBackStackImmediate();
        page(LoginFragment.class, R.id.wb_login, LOGIN_PAGE);
        main.fragmentManager.popBackStackImmediate();
        page(SearchFragment.class, R.id.wb_search, SETTING);
    }

    /**
     * Always starts a new activity and replaces main, then clicks the given bottom-bar button and
     * returns the tab's fragment.
     */
    private Fragment tab(int button) {
        main = startMain();
        main.findViewById(button).performClick();
        return shown(R.id.rl_fragment_container);
    }

    /**
     * Reuses the existing activity, or opens the mine tab when there is none. The mine fragment
     * must then be in the container, because route 1 is sent through it.
     */
    private LoginFragment openLogin() {
        if (main == null) {
            tab(R.id.btn_mine);
        }
        ((MineFragment) shown(R.id.rl_fragment_container)).native_method(GO, LOGIN_PAGE, "1");
        return (LoginFragment) shown(android.R.id.content);
    }

    /**
     * Applies queued commits before the lookup, so fragments just routed to or popped are
     * reflected.
     */
    private Fragment shown(int container) {
        main.fragmentManager.executePendingTransactions();
        return main.fragmentManager.findFragmentById(container);
    }

    /**
     * Opening a missing path throws and fails the test; each stream is closed at once.
     */
    @Test
    public void everyPageTheScreensLoadIsAnAsset() throws Exception {
        for (String page : new String[] {"discovery/page/styleapp/product/foundHome.html", "discovery/page/styleapp/product/prodcutDetail.html",
                "discovery/page/styleapp/customer/personalCenter.html", "discovery/page/styleapp/other/information.html",
                "discovery/page/styleapp/comm/login.html", "test.html"}) {
            RuntimeEnvironment.getApplication().getAssets().open(page).close();
        }
    }

    /**
     * Checks the exact class of the fragment in the content area, not a subclass, and that its web
     * view last loaded the asset base plus the page path.
     */
    private Fragment page(Class<?> type, int webView, String page) {
        Fragment f = shown(android.R.id.content);
        assertEquals(type, f.getClass());
        assertEquals(PAGES + page, web(f, webView).getLastLoadedUrl());
        return f;
    }

    /**
     * Takes the view id because each screen keeps its page in a different web view.
     */
    private static ShadowWebView web(Fragment f, int id) {
        return shadowOf((WebView) f.getView().findViewById(id));
    }

    /**
     * Waits until the given web view's last URL is a javascript: call to the callback, then
     * returns that URL.
     */
    private static String answer(Fragment f, int webView, String callback) {
        ShadowWebView web = web(f, webView);
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:" + callback));
        return web.getLastLoadedUrl();
    }

    /**
     * Runs the main looper's queued tasks, where the screens post title changes, loads and pops.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
