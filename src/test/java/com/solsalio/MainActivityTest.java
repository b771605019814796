/*
 * Covers MainActivity's life around its tabs: how ZxbApplication sets the start and version-check
 * flags from the stored last check, the guide page on a first start, tab switching and back
 * handling, the version dialog and its download, the offline toast, rotation and process exit.
 * Constant.STARTAPP and Constant.CHECK_VERSION are static and read during setup, so every test
 * sets them before building the activity. shown() executes pending fragment transactions before
 * reading the tab container, so asynchronous commits are visible.
 */
package com.solsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.solsalio.fragments.choice.ChoiceFragment;
import com.solsalio.fragments.choice.startPage;
import com.solsalio.fragments.discovery.DiscoveryFragment;
import com.solsalio.utils.UpdateManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    private static Fragment shown(MainActivity main) {
        main.fragmentManager.executePendingTransactions();
        return main.fragmentManager.findFragmentById(R.id.rl_fragment_container);
    }

    private static ActivityController<MainActivity> firstStart() {
        // STARTAPP false makes MainActivity start the guide page rather than showing the tabs.
        Constant.STARTAPP = false;
        Constant.CHECK_VERSION = 0;
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static startPage openGuide(ActivityController<MainActivity> controller) {
        // The guide page is the activity MainActivity started, and its intent is reused to build
        // it.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(startPage.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(startPage.class, next).setup().get();
    }

    private static void pushPage(MainActivity main) {
        // An empty fragment pushed onto the back stack lets the test check that back pops it
        // instead of leaving the tab.
        main.fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Fragment())
                .addToBackStack(null).commit();
        shown(main);
    }

    private static void restartApp(ZxbApplication app, String check) {
        // commit() writes at once, so the onCreate call that follows reads the new value and
        // replays a restart on the same application.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("check", check).commit();
        app.onCreate();
    }

    @Test
    public void appStartReadsLastCheck() {
        ZxbApplication app = (ZxbApplication) RuntimeEnvironment.getApplication();
        Constant.STARTAPP = true;
        Constant.CHECK_VERSION = 0;
        app.onCreate();
        assertNotNull(ZxbApplication.getHttpQueues());
        // With no stored check, onCreate clears STARTAPP and asks for a version check.
        assertFalse(Constant.STARTAPP);
        assertEquals(1, Constant.CHECK_VERSION);
        // A last check three days old keeps STARTAPP set and asks for another check; one made just
        // now asks for none.
        restartApp(app, String.valueOf(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
        assertTrue(Constant.STARTAPP);
        assertEquals(1, Constant.CHECK_VERSION);
        restartApp(app, String.valueOf(System.currentTimeMillis()));
        assertTrue(Constant.STARTAPP);
        assertEquals(0, Constant.CHECK_VERSION);
    }

    @Test
    public void guidePageThenTabs() {
        ActivityController<MainActivity> controller = firstStart();
        startPage page = openGuide(controller);
        page.findViewById(R.id.btn_enter).performClick();
        assertTrue(page.isFinishing());
        // Leaving by the enter button sets MainActivity.isStart, and the following resume shows
        // the choice tab.
        assertTrue(MainActivity.isStart);
        controller.pause().resume();
        assertTrue(shown(controller.get()) instanceof ChoiceFragment);
    }

    @Test
    public void guidePageLeftByBackAlsoLoadsTabs() {
        ActivityController<MainActivity> controller = firstStart();
        // Back on the guide page must lead to the same result as the enter button.
        openGuide(controller).onBackPressed();
        controller.pause().resume();
        assertNotNull(controller.get().fragmentManager);
        assertTrue(shown(controller.get()) instanceof ChoiceFragment);
    }

    @Test
    public void bottomBarSwitchesTabsAndBackPops() {
        MainActivity main = startMain();
        Fragment choice = shown(main);
        assertTrue(choice instanceof ChoiceFragment);
        pushPage(main);
        main.onBackPressed();
        assertSame(choice, shown(main));
        assertFalse(main.isFinishing());

        main.btn_discover.performClick();
        assertEquals(main.getResources().getColor(R.color.bottombartxt_pressed), main.btn_discover.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.bottombartxt_unpressed), main.btn_choice.getCurrentTextColor());
        main.btn_mine.performClick(); // within 1 s: ignored, and the bar keeps the shown tab checked
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof DiscoveryFragment);
        assertTrue(main.btn_discover.isChecked());
        assertEquals(main.getResources().getColor(R.color.bottombartxt_unpressed), main.btn_mine.getCurrentTextColor());
        // With the back stack empty, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAfterTabSwitchPopsPage() {
        MainActivity main = startMain();
        main.btn_discover.performClick();
        ((DiscoveryFragment) shown(main)).native_method("changePictureInAnotherWebView", "page/styleapp/comm/login.html", null);
        main.fragmentManager.executePendingTransactions();
        assertNotNull(main.fragmentManager.findFragmentById(android.R.id.content));
        main.onBackPressed();
        assertNull(main.fragmentManager.findFragmentById(android.R.id.content));
        assertFalse(main.isFinishing());
    }

    @Test
    public void versionCheckOffersNewerOnly() throws Exception {
        Constant.STARTAPP = true;
        Constant.CHECK_VERSION = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building the activity uses up the request (CHECK_VERSION back to 0) and stores the time
        // of the check.
        assertEquals(0, Constant.CHECK_VERSION);
        assertNotNull(main.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("check", null));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the newer version must enqueue exactly one download.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        JSONObject version = backend.data().getJSONObject("version");
        // A lower version name on the server makes the check end without a dialog, so completion
        // is detected by the finished request tagged UpdateManager instead.
        version.put("versionName", "1.0");
        try {
            boolean[] done = {false};
            ZxbApplication.getHttpQueues().addRequestFinishedListener(r -> done[0] |= "UpdateManager".equals(r.getTag()));
            new UpdateManager(main).showNoticeDialog();
            waitFor(() -> done[0]);
            assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // The server's version name is put back for the tests that follow.
            version.put("versionName", "1.1");
        }
    }

    @Test
    public void offlineBroadcastToasts() {
        MainActivity main = startMain();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // While a network is active the broadcast shows no toast.
        main.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲的网络不给力啊╮(╯3╰)╭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationKeepsTheScreenAndClosingTheLastExitsApp() {
        Constant.STARTAPP = true;
        Constant.CHECK_VERSION = 0;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = main.get();
        // Swapping width and height along with the orientation makes a full landscape change.
        Configuration now = before.getResources().getConfiguration(), turned = new Configuration(now);
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = now.screenHeightDp;
        turned.screenHeightDp = now.screenWidthDp;
        main.configurationChange(turned);
        // Getting the same instance back shows the activity handles the change itself instead of
        // being recreated.
        assertSame(before, main.get());
        // Destroying another activity must not end the process; only destroying MainActivity kills
        // it.
        Robolectric.buildActivity(startPage.class).setup().pause().stop().destroy();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        main.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
