/*
 * Shared base for the Robolectric tests. Before each test it starts one BackendServer for the
 * whole JVM if none exists, routes traffic to it and clears the session cookie, so every test
 * begins logged out. Subclasses drive the app through helpers that post calls the app's way, pump
 * the main looper until a condition holds, run a page's bridge call on its own thread, start
 * MainActivity without the version check, and unpack the string a page receives in a javascript:
 * url. twoLineName edits the server's shared data, and the After hook puts the first product's
 * name back so later tests see it unchanged.
 */
package com.solsalio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backendstub.BackendServer;

import com.android.volley.VolleyError;
import com.drametro.framework.utils.volley.MyVolleyListener;
import com.drametro.framework.utils.volley.VolleyRequest;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs each test against the backend stand-in, reached through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so one server serves every test class in the JVM; any test that edits its data must
     * restore it.
     */
    protected static BackendServer backend;
    /** The login page's call with the backend's one account. */
    protected static final String LOGIN = "[{'name':'userlogin','package':'user','param':{'account':'10000000001','password':'123456'}}]";
    /** The call for the first product; after twoLineName() its name runs over two lines. */
    protected static final String PRODUCT = "[{'name':'querySelectionProductsList','package':'product','param':{'startIdx':'0','pageSize':'1'}}]";
    /**
     * Holds the first product's real name while twoLineName has changed it; null means there is
     * nothing to restore.
     */
    private static String firstName;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        // Runs before every test, not only when the server starts, so the proxy setting is reset
        // even if an earlier test pointed it elsewhere.
        backend.useAsProxy();
        // Constant is static and outlives each activity, so clearing the cookie drops any login an
        // earlier test made.
        Constant.COOKIE_VALUE = null;
    }

    @After
    public void putBackTheFirstName() throws JSONException {
        if (firstName != null) {
            // Runs after every test, passing or failing, so a changed name never leaks into the
            // next test.
            backend.data().getJSONArray("products").getJSONObject(0).put("name", firstName);
            firstName = null;
        }
    }

    /** Gives the first product a name in two lines (\r\n), as the backend may hold one, and returns its answer to PRODUCT. */
    protected static String twoLineName() throws JSONException {
        JSONObject first = backend.data().getJSONArray("products").getJSONObject(0);
        firstName = first.getString("name");
        // For a name N the server now holds N, then a carriage return and line feed, then the
        // suffix; post returns the raw answer text for PRODUCT.
        first.put("name", firstName + "\r\n（少儿版）");
        return post(PRODUCT);
    }

    /** What the page's script gets from the string in an answer's url, javascript:callback('...'). */
    protected static String pageGets(String url, String callback) {
        // Example: for callback cb and url javascript:cb('a\x27b') the literal is a\x27b; a is
        // copied, \x reads the two hex digits 27 as a quote, then b follows, so the result is a'b.
        String start = "javascript:" + callback + "('";
        assertTrue(url, url.startsWith(start) && url.endsWith("')"));
        String literal = url.substring(start.length(), url.length() - 2);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            // a quote would end the string, a line break breaks it, and a javascript: url is percent-decoded first
            assertFalse("unescaped " + c + " in " + literal, "'\r\n%".indexOf(c) >= 0);
            if (c != '\\') {
                text.append(c);
                continue;
            }
            c = literal.charAt(++i);
            int hex = c == 'x' ? 2 : c == 'u' ? 4 : 0;
            if (hex > 0) {
                text.append((char) Integer.parseInt(literal.substring(i + 1, i + 1 + hex), 16));
                i += hex;
            } else {
                // Any other escaped character stands for itself, so an escaped quote gives a quote
                // and a doubled backslash one backslash.
                text.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c);
            }
        }
        return text.toString();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        // The assertion fails the test after ten seconds instead of looping forever when an answer
        // never arrives.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs whatever is queued on the main looper, where Volley posts its listeners;
            // the sleep lets network threads work between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Makes a page's bridge call the way a WebView does: on a thread of its own, not the main thread. */
    protected static void fromPage(Runnable call) {
        // The one-element array carries the throwable out of the lambda, which may only capture
        // effectively final locals; join makes the write visible here.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        try {
            // Joining keeps the call synchronous for the test, while anything it posted to the
            // main looper waits until the test idles it.
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (thrown[0] != null) {
            throw new AssertionError("the bridge call threw", thrown[0]);
        }
    }

    /** The main window of an installed app whose version check is not due: it loads its tabs. */
    protected static MainActivity startMain() {
        // Both flags are static and read during setup: STARTAPP true skips the guide page and
        // CHECK_VERSION 0 skips the version dialog, so they must be set before building.
        Constant.STARTAPP = true;
        Constant.CHECK_VERSION = 0;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Posts calls the app's way (with its session cookie) and returns the answer. */
    protected static String post(String data) {
        String[] answer = new String[1];
        // Both listeners fill the same slot, so waitFor also stops on a failure and the error's
        // toString is returned instead of being thrown.
        VolleyRequest.requestPOST(Constant.POST_URL, "test", Collections.singletonMap(Constant.POST_PARAMS, data), new MyVolleyListener() {
            @Override
            public void onMySuccessListener(String result) {
                answer[0] = result;
            }

            @Override
            public void onMyErrorListener(VolleyError error) {
                answer[0] = error.toString();
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
