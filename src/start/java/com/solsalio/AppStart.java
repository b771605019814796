/*
 * Drives one cold launch under Robolectric with native graphics and reports what the user would
 * see. A BackendServer is made the HTTP proxy before any activity exists, MainActivity is built
 * from a launcher intent, and the guide activity it starts is built from that intent and left
 * through its enter button. MainActivity is then paused and resumed, as when the guide page closes
 * over it. The main looper is pumped until the product rows, the quick-entry grid and an alert
 * dialog exist or fifteen seconds pass. Tabs, products, banner count, entries and any version
 * dialog are then printed, and the decor view is drawn into a PNG.
 */
package com.solsalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import backendstub.BackendServer;

import com.solsalio.fragments.choice.startPage;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (README): starts the app as Android would, ZxbApplication and then MainActivity from its
 * launcher intent, on a fresh install, against the backend stand-in; leaves the guide page and prints the main window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // useAsProxy has to run before MainActivity is built, so the very first requests the app
        // sends already reach this server.
        BackendServer backend = BackendServer.start(0);
        backend.useAsProxy();
        // The explicit launcher intent carries the same action and category the home screen sends,
        // so MainActivity sees a real launch.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.solsalio", MainActivity.class.getName());
        // setup() runs create, start, post-create, resume and visible in order; on this start
        // MainActivity opens the guide page instead of showing tabs at once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity main = controller.get();

        // getNextStartedActivity pops the intent MainActivity started; it is null if nothing was
        // started, and the next line would then throw.
        Intent guide = shadowOf(main).getNextStartedActivity();
        System.out.println("Guide page shown: " + guide.getComponent().getShortClassName());
        // Building the guide page from that very intent gives it whatever extras MainActivity put
        // in it.
        startPage start = Robolectric.buildActivity(startPage.class, guide).setup().get();
        start.findViewById(R.id.btn_enter).performClick();
        System.out.println("Guide page left: " + start.isFinishing());
        // Pausing and resuming replays the return from the guide page; the tab checks below depend
        // on this step.
        controller.pause().resume();

        LinearLayout products = (LinearLayout) main.findViewById(R.id.ll_container);
        GridView quickEntries = (GridView) main.findViewById(R.id.gv_navigator);
        // The loop ends once the list has rows, the grid has an adapter and an alert dialog
        // exists, or after 15 s; the deadline keeps a missing answer or a skipped version check
        // from hanging the run, and the printing below shows whatever did arrive.
        long end = System.currentTimeMillis() + 15000;
        while ((products.getChildCount() == 0 || quickEntries.getAdapter() == null
                || ShadowAlertDialog.getLatestAlertDialog() == null) && System.currentTimeMillis() < end) {
            // Volley delivers answers through the main looper, so it is idled each round; the
            // short sleep gives network threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        RadioGroup bottomBar = (RadioGroup) main.findViewById(R.id.bottomBar);
        StringBuilder tabs = new StringBuilder("Tabs:");
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            RadioButton tab = (RadioButton) bottomBar.getChildAt(i);
            tabs.append(' ').append(tab.getText()).append(tab.isChecked() ? " (shown)" : "");
        }
        System.out.println(tabs);
        System.out.println("Choice tab products:");
        for (int i = 0; i < products.getChildCount(); i++) {
            View item = products.getChildAt(i);
            // Each row prints title, price and its suffix joined, a marker when tv_hot is visible,
            // the collect label in brackets, then the content line.
            System.out.println("  " + text(item, R.id.tv_title) + "  " + text(item, R.id.tv_price) + text(item, R.id.tv_pricetxt)
                    + (item.findViewById(R.id.tv_hot).getVisibility() == View.VISIBLE ? "  热卖" : "")
                    + "  [" + text(item, R.id.tv_coll) + "]  " + text(item, R.id.tv_content));
        }
        // If the deadline ran out before the banners came, the pager has no adapter and the count
        // falls back to 0.
        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) main.findViewById(R.id.asvp_view_pager);
        System.out.println("Banners: " + (banners.getAdapter() == null ? 0 : banners.getAdapter().getCount()));
        StringBuilder entries = new StringBuilder("Quick entries:");
        // The adapter check sits in the loop condition so a grid that never got one prints an
        // empty list; getView with a null convertView builds each cell fresh.
        for (int i = 0; quickEntries.getAdapter() != null && i < quickEntries.getAdapter().getCount(); i++) {
            entries.append(' ').append(text(quickEntries.getAdapter().getView(i, null, quickEntries), R.id.tv_navi));
        }
        System.out.println(entries);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing is reported and dismissed; idling afterwards lets the
        // dismissal take effect before the window is drawn.
        if (update != null && update.isShowing()) {
            System.out.println("Version check: " + shadowOf(update).getTitle() + " - " + shadowOf(update).getMessage());
            update.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the class's NATIVE graphics mode is
        // what makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The file path is relative to the working directory; PNG is lossless, so the quality
        // argument has no effect.
        try (FileOutputStream out = new FileOutputStream("target/main-window.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the main window: target/main-window.png");
        backend.stop();
    }

    /**
     * Looks the TextView up inside the given item; String.valueOf turns a null text into the word
     * null instead of throwing.
     */
    private static String text(View item, int id) {
        return String.valueOf(((TextView) item.findViewById(id)).getText());
    }
}
