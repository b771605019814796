/*
 * Exercises the choice tab of MainActivity against the BackendServer data: the five rows of the
 * first page, the banner pager and its auto-advance, the eight-cell quick-entry grid, paging by
 * pulling up, reloading by pulling down, collecting products and opening detail pages. Every test
 * starts from load(), which builds MainActivity with startMain and waits for the first five rows.
 * Gestures go through pull(), which waits for the previous pull to settle and then dispatches
 * down, move and up on choice_root. opened() waits for a fragment of the given type to fill
 * android.R.id.content and returns the URL its WebView last loaded. Tests that change server data
 * put it back in finally blocks or with a cancelling call.
 */
package com.solsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalio.fragments.choice.adapter.ImagePagerAdapter;
import com.solsalio.fragments.discovery.SearchFragment;
import com.solsalio.fragments.mine.LoginFragment;

import java.net.ServerSocket;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChoiceFragmentTest extends AppTestBase {
    /**
     * Prefix of every page URL this tab opens; each test compares the path that follows it.
     */
    private static final String ASSET = "file:///android_asset/discovery/";
    private MainActivity main;
    private LinearLayout ll;

    @Before
    public void load() {
        main = startMain();
        ll = (LinearLayout) main.findViewById(R.id.ll_container);
        // Five rows is the size of the first page, and the counts in the tests below build on it.
        waitFor(() -> ll.getChildCount() == 5);
    }

    @Test
    public void firstLoadShowsProductsCarouselAndGrid() throws Exception {
        JSONArray products = backend.data().getJSONArray("products");
        for (int i = 0; i < 5; i++) {
            JSONObject p = products.getJSONObject(i);
            View item = ll.getChildAt(i);
            String price = p.getString("showPrice");
            assertEquals(p.getString("name"), text(item, R.id.tv_title));
            // The showPrice is split before its last three characters: with 99元起/月 the price view
            // holds 99元 and the suffix view 起/月, as the asserts on the first row below check.
            assertEquals(price.substring(0, price.length() - 3), text(item, R.id.tv_price));
            assertEquals(price.substring(price.length() - 3), text(item, R.id.tv_pricetxt));
            assertEquals(p.getString("isHot").equals("1") ? View.VISIBLE : View.GONE, item.findViewById(R.id.tv_hot).getVisibility());
            // The content line joins the two fields behind fixed labels, separated by two spaces.
            assertEquals("适用人群:" + p.getString("probationPenson") + "  保障期限:" + p.getString("timeLimit"), text(item, R.id.tv_content));
            assertEquals("收藏", text(item, R.id.tv_coll));
        }
        assertEquals("99元", text(ll.getChildAt(0), R.id.tv_price));
        assertEquals("起/月", text(ll.getChildAt(0), R.id.tv_pricetxt));

        JSONArray banners = backend.data().getJSONArray("banners");
        int shown = 0;
        for (int i = 0; i < banners.length(); i++) {
            // Only banners whose title contains that text count, and the pager must hold exactly
            // that many pages.
            shown += banners.getJSONObject(i).getString("title").contains("APP首页轮播图") ? 1 : 0;
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.asvp_view_pager);
        assertEquals(shown, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Each five seconds of looper time moves the pager one page forward, starting from page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, pager.getCurrentItem());

        JSONArray entries = backend.data().getJSONArray("quickEntries");
        GridView grid = (GridView) main.findViewById(R.id.gv_navigator);
        // The grid always has 8 cells; cells beyond the server's list show a fixed placeholder
        // title.
        assertEquals(8, grid.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(i < entries.length() ? entries.getJSONObject(i).getString("title") : "即将上线",
                    text(grid.getAdapter().getView(i, null, grid), R.id.tv_navi));
        }

        // the banner adapter also takes plain picture addresses, and an endless loop over none shows none
        pager.setAdapter(new ImagePagerAdapter(main, new String[]{"http://www.policy-shop.example/banner.png"}));
        // One address gives one child page; clicking a page built without link data must not
        // throw.
        assertEquals(1, pager.getChildCount());
        pager.getChildAt(0).performClick();
        // Null arrays with the endless loop on make an empty adapter; idling lets the pager drop
        // its old child before the count is read.
        pager.setAdapter(new ImagePagerAdapter(main, null, null).setInfiniteLoop(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getChildCount());
    }

    @Test
    public void pullUpAppendsPagesUntilTheLast() {
        // Dragging from 700 up to 100 loads the next page of five.
        pull(700, 100);
        waitFor(() -> ll.getChildCount() == 10);
        assertEquals("定期寿险", text(ll.getChildAt(5), R.id.tv_title));
        // an empty showPrice shows the default "XXX起/月"
        assertEquals("XXX", text(ll.getChildAt(9), R.id.tv_price));
        assertEquals("起/月", text(ll.getChildAt(9), R.id.tv_pricetxt));
        pull(700, 100);
        // The third page holds only three products, so the list stops at 13.
        waitFor(() -> ll.getChildCount() == 13);
        pull(700, 100);
        // A further pull adds nothing and ends in the last-page toast; the count staying at 13
        // shows no page was appended twice.
        waitFor(() -> "已经是最后一页！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, ll.getChildCount());
    }

    @Test
    public void failedLoadMoreEndsLoadingAndRestoresThePage() throws Exception {
        // Binding and then closing a ServerSocket yields a port with nothing listening, so the
        // next request through that proxy fails to connect.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            pull(700, 100);
            // Even a failed load must spring psv back to translation 0; otherwise the next pull()
            // would time out waiting for it.
            waitFor(() -> main.findViewById(R.id.psv_choice).getTranslationY() == 0);
        } finally {
            // Restoring the proxy in finally keeps later tests working on the shared server even
            // if the wait above times out.
            backend.useAsProxy();
        }
        assertEquals(5, ll.getChildCount());
        // The retry must bring page two, not three, which shows the failed request did not advance
        // the page counter.
        pull(700, 100);
        waitFor(() -> ll.getChildCount() == 10);
        assertEquals("定期寿险", text(ll.getChildAt(5), R.id.tv_title));
    }

    @Test
    public void pullDownReloadsAndResetsThePage() throws Exception {
        pull(700, 100);
        waitFor(() -> ll.getChildCount() == 10);
        ViewPager pager = (ViewPager) main.findViewById(R.id.asvp_view_pager);
        GridView grid = (GridView) main.findViewById(R.id.gv_navigator);
        // The old adapters are kept so the wait below can tell when a reload has replaced both.
        Object banners = pager.getAdapter(), entries = grid.getAdapter();
        JSONObject first = backend.data().getJSONArray("products").getJSONObject(0);
        String name = first.getString("name");
        first.put("name", "新品意外险");
        JSONArray quick = backend.data().getJSONArray("quickEntries");
        int had = quick.length();
        // Appends copies of existing entries until there are more than 8; with, say, 4 entries it
        // copies entries 0 to 4 and stops at 9.
        for (int i = 0; quick.length() <= 8; i++) {
            quick.put(quick.getJSONObject(i)); // more than the grid's 8 cells: it shows the first 8
        }
        try {
            pull(100, 700);
            waitFor(() -> pager.getAdapter() != banners && grid.getAdapter() != entries);
            // The pull-down rebuilt everything: 3 banner pages, a grid capped at 8 cells, and the
            // list back to one page of 5 showing the renamed product first.
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals(8, grid.getAdapter().getCount());
            assertEquals(quick.getJSONObject(7).getString("title"), text(grid.getAdapter().getView(7, null, grid), R.id.tv_navi));
            assertEquals(5, ll.getChildCount());
            assertEquals("新品意外险", text(ll.getChildAt(0), R.id.tv_title));
            // Paging restarts at page two after the reload.
            pull(700, 100);
            waitFor(() -> ll.getChildCount() == 10);
            assertEquals("定期寿险", text(ll.getChildAt(5), R.id.tv_title));
        } finally {
            // The name is put back and the copies trimmed off the end, so the shared data is as
            // before for the next test.
            first.put("name", name);
            while (quick.length() > had) {
                quick.remove(had);
            }
        }
    }

    @Test
    public void collectAndUncollect() {
        TextView coll = (TextView) ll.getChildAt(0).findViewById(R.id.tv_coll);
        coll.performClick();
        // Logged out, the click only shows a toast and the label stays unchanged.
        waitFor(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", coll.getText().toString());
        // post(LOGIN) sets the session cookie that the app's own requests then send as well.
        assertTrue(post(LOGIN).contains("\"code\":0"));
        coll.performClick();
        waitFor(() -> "已收藏".equals(coll.getText().toString()));
        // The background is identified through the shadow by the drawable resource it was created
        // from.
        assertEquals(R.drawable.index_colled, shadowOf(coll.getBackground()).getCreatedFromResId());
        coll.performClick();
        waitFor(() -> "收藏".equals(coll.getText().toString()));
        assertEquals(R.drawable.choice_ic_product_collect, shadowOf(coll.getBackground()).getCreatedFromResId());
    }

    @Test
    public void productsCollectedOnTheBackendShowAsCollected() {
        post(LOGIN);
        // Marks products 1002 and 1006 collected on the server, both in one posted array, before
        // the second page is loaded.
        post("[" + cidCall("updatecollectproduct", "customer", "1002") + "," + cidCall("updatecollectproduct", "customer", "1006") + "]");
        TextView second = (TextView) ll.getChildAt(1).findViewById(R.id.tv_coll);
        second.performClick();
        waitFor(() -> "已收藏".equals(second.getText().toString()));
        pull(700, 100);
        waitFor(() -> ll.getChildCount() == 10);
        // Rows loaded later take the server's collected flag: the sixth row, marked on the server,
        // shows collected while the seventh does not.
        assertEquals("已收藏", text(ll.getChildAt(5), R.id.tv_coll));
        assertEquals("收藏", text(ll.getChildAt(6), R.id.tv_coll));
        // Cancelling both on the server leaves the shared data as other tests expect.
        post("[" + cidCall("cancelCollection", "customer.update", "1002") + "," + cidCall("cancelCollection", "customer.update", "1006") + "]");
    }

    @Test
    public void tapProductOpensItsDetail() {
        ll.getChildAt(1).performClick();
        // The second row's detail page carries that product's cid in its query.
        assertEquals(ASSET + "page/styleapp/product/prodcutDetail.html?cid=1002", opened(SearchFragment.class));
    }

    @Test
    public void tapBannerOpensItsHref() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.asvp_view_pager);
        View current = null;
        // The visible banner page is the child whose left edge equals the pager's scroll offset;
        // the loop keeps the last match.
        for (int i = 0; i < pager.getChildCount(); i++) {
            current = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : current;
        }
        current.performClick();
        assertEquals(ASSET + "page/styleapp/product/prodcutDetail.html?cid=1001", opened(SearchFragment.class));
    }

    @Test
    public void tapQuickEntryChecksLoginWhenAsked() {
        GridView grid = (GridView) main.findViewById(R.id.gv_navigator);
        grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7); // "即将上线": nothing opens
        // Fragment commits are asynchronous; executing them now makes the null check meaningful.
        main.fragmentManager.executePendingTransactions();
        assertNull(main.fragmentManager.findFragmentById(android.R.id.content));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(ASSET + "page/styleapp/product/foundHome.html", opened(SearchFragment.class));
        // Cell 3 needs a login: logged out it opens the login page in a LoginFragment, and after
        // post(LOGIN) the same cell opens its target with isLogin=1.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertEquals(ASSET + "page/styleapp/comm/login.html", opened(LoginFragment.class));
        post(LOGIN);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertEquals(ASSET + "page/styleapp/customer/personalCenter.html?isLogin=1", opened(SearchFragment.class));
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Builds one call object for name, package and cid; two are joined in a JSON array to send
     * both in a single post.
     */
    private static String cidCall(String name, String pkg, String cid) {
        return "{\"name\":\"" + name + "\",\"package\":\"" + pkg + "\",\"param\":{\"cid\":\"" + cid + "\"}}";
    }

    /** Pulls the list (700 to 100 up, 100 to 700 down) once the previous pull has finished. */
    private void pull(int from, int to) {
        View psv = main.findViewById(R.id.psv_choice);
        waitFor(() -> psv.getTranslationY() == 0);
        // Scrolls psv to its far end for an upward pull and to the top for a downward one, the
        // positions where each gesture counts as a pull.
        psv.scrollTo(0, from > to ? 100000 : 0);
        View root = main.findViewById(R.id.choice_root);
        // All three events share one timestamp; x stays at 10 and only y moves.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        // A non-zero translation shows the gesture was taken as a pull; the next pull() waits for
        // it to return to 0.
        assertTrue(psv.getTranslationY() != 0);
    }

    /** The page the fragment of this type now in android.R.id.content loaded. */
    private String opened(Class<?> type) {
        // The page fragment goes into android.R.id.content, above the tab container; waiting
        // covers a commit posted to the looper.
        waitFor(() -> type.isInstance(main.fragmentManager.findFragmentById(android.R.id.content)));
        View view = main.fragmentManager.findFragmentById(android.R.id.content).getView();
        // LoginFragment and SearchFragment keep their WebView under different ids.
        return shadowOf((WebView) view.findViewById(type == LoginFragment.class ? R.id.wb_login : R.id.wb_search)).getLastLoadedUrl();
    }
}
