/*
 * Tests for the helper classes: null and empty handling in ObjectUtils' JSON readers, cache size
 * reporting and clearing in DataCleanManager, the update check's two outcomes in UpdateManager,
 * and a session kept across posts. The version test changes the shared backend's data for a while
 * and always puts it back.
 */
package com.solsalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.solsalio.utils.DataCleanManager;
import com.solsalio.utils.ObjectUtils;
import com.solsalio.utils.UpdateManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UtilsTest extends AppTestBase {

    /**
     * getArrByArr gives null for an empty inner array, a JSON null, an index past the end and a
     * null array, and returns only a non-empty array. getStringByObj gives null for a missing or
     * null value but keeps an empty string, even from single-quoted input.
     */
    @Test
    public void objectUtilsGiveNullForMissingAndEmptyValues() throws Exception {
        JSONArray arr = new JSONArray("[[],[1],null]");
        assertNull(ObjectUtils.getArrByArr(arr, 0));
        assertEquals(1, ObjectUtils.getArrByArr(arr, 1).length());
        assertNull(ObjectUtils.getArrByArr(arr, 2));
        assertNull(ObjectUtils.getArrByArr(arr, 3));
        assertNull(ObjectUtils.getArrByArr(null, 0));
        // An empty list, text that is not JSON and null all yield no array.
        assertNull(ObjectUtils.getJsonArrgByList("[]", 0));
        assertNull(ObjectUtils.getJsonArrgByList("<html>", 0));
        assertNull(ObjectUtils.getJsonArrgByList(null, 0));
        assertNull(ObjectUtils.getStringByJsonObj(null, "code"));
        assertNull(ObjectUtils.getStringByObj(null, "title"));
        assertNull(ObjectUtils.getStringByObj("", "title"));
        assertNull(ObjectUtils.getStringByObj("{'title':null}", "title"));
        assertNull(ObjectUtils.getStringByObj("{}", "title"));
        assertEquals("", ObjectUtils.getStringByObj("{'title':''}", "title"));
    }

    /**
     * 1536 bytes in a nested folder is 1536 / 1024 = 1.5KB. Adding 2 << 20 = 2,097,152 bytes in
     * the external cache gives 2,098,688 bytes, about 2.0015MB, which is reported as 2MB. Storage
     * is marked mounted so the external folder is counted.
     */
    @Test
    public void cacheSizeCountsNestedAndExternalFilesAndClearingKeepsTheFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File web = new File(context.getCacheDir(), "web");
        web.mkdirs();
        Files.write(new File(web, "a").toPath(), new byte[1536]);
        assertEquals("1.5KB", DataCleanManager.getTotalCacheSize(context));
        try (RandomAccessFile big = new RandomAccessFile(new File(context.getExternalCacheDir(), "b"), "rw")) {
            big.setLength(2 << 20);
        }
        assertEquals("2MB", DataCleanManager.getTotalCacheSize(context));
        // Clearing removes the nested folder and the external files but keeps the internal cache
        // folder itself. An empty cache reads 0K, not 0KB.
        DataCleanManager.clearAllCache(context);
        assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
        assertFalse(web.exists());
        assertTrue(context.getCacheDir().isDirectory());
        assertEquals(0, context.getExternalCacheDir().list().length);
    }

    /**
     * A backend version name equal to the app's 1.0 gives a toast, and a higher one, 1.0.1, gives
     * the alert. The finally block puts back 1.1, the value the other version checks run against.
     */
    @Test
    public void versionCheckByThePageTellsWhenAlreadyLatest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject version = backend.data().getJSONObject("version");
        try {
            version.put("versionName", "1.0");
            new UpdateManager(activity).showNoticeDialogByCheck();
            waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            version.put("versionName", "1.0.1");
            new UpdateManager(activity).showNoticeDialogByCheck();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            version.put("versionName", "1.1");
        }
    }

    /**
     * Cancelling a collection answers code 20 before login and code 0 after it, so the later post
     * carries the login's session.
     */
    @Test
    public void sessionCookieCarriesTheLoginToLaterCalls() {
        String uncollect = "[{'name':'cancelCollection','package':'customer.update','param':{'cid':'1001'}}]";
        assertTrue(post(uncollect).startsWith("[{\"code\":20,"));
        assertTrue(post(LOGIN).startsWith("[{\"code\":0,"));
        assertTrue(post(uncollect).startsWith("[{\"code\":0,"));
    }
}
