/*
 * Checks a server for a newer app version and offers to download it. checkUpdate records the check
 * time in the setting preferences and posts a query through VolleyRequest. It then reads the first
 * element of the JSON reply and compares its versionName with the installed one, segment by
 * segment. When the remote version is newer, a dialog opens, and its confirm button queues the
 * download with DownloadManager. The two public entry points differ only in whether a toast
 * reports that the app is current.
 */
package com.solsalio.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drametro.framework.utils.LogUtils;
import com.drametro.framework.utils.volley.MyVolleyListener;
import com.drametro.framework.utils.volley.VolleyRequest;
import com.solsalio.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版本检查与更新
 */
public class UpdateManager {

    /**
     * Used for preferences, toasts, the dialog and system services; building the AlertDialog needs
     * an activity context.
     */
    private Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * 启动时检查，已是最新版本时不提示
     */
    public void showNoticeDialog() {
        checkUpdate(false);
    }

    /**
     * 页面手动检查，已是最新版本时提示
     */
    public void showNoticeDialogByCheck() {
        checkUpdate(true);
    }

    private void checkUpdate(final boolean tellLatest) {
        // 发出请求时即记录检查时间（ZxbApplication据此判断是否需要再检查）
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("check", String.valueOf(System.currentTimeMillis())).commit();
        // The query is a JSON array holding one request object whose param selects the android
        // platform.
        Map<String, String> params = new HashMap<String, String>(1);
        params.put(Constant.POST_PARAMS, "[{\"name\":\"queryAppVersion\",\"package\":\"other.version\",\"param\":{\"platform\":\"android\"}}]");
        VolleyRequest.requestPOST(Constant.POST_URL, "UpdateManager", params, new MyVolleyListener() {
            @Override
            public void onMySuccessListener(String result) {
                // Only the first element of the reply array is read; a reply that is not an array
                // or cannot be parsed gives null, which fails the code check below.
                JSONObject answer = ObjectUtils.getJsonArrgByList(result, 0);
                // Succeeds only when the code field is the text "0"; a missing code or "1" is
                // logged and ends the check.
                if (!"0".equals(ObjectUtils.getStringByJsonObj(answer, Constant.POST_RESULT_KEY_CODE))) {
                    LogUtils.e("版本检查失败: " + result);
                    return;
                }
                // answer is non-null after the code check, but data may be missing, which leaves
                // version and both fields null.
                JSONArray data = answer.optJSONArray(Constant.POST_RESULT_KEY_DATA);
                JSONObject version = data == null ? null : data.optJSONObject(0);
                String versionName = ObjectUtils.getStringByJsonObj(version, "versionName");
                String downloadUrl = ObjectUtils.getStringByJsonObj(version, "downloadUrl");
                // A reply without versionName or downloadUrl is handled as if the app were
                // current, so a manual check still shows the toast.
                if (versionName != null && downloadUrl != null
                        && isNewer(versionName, ObjectUtils.getAppVersionName(context))) {
                    showUpdateDialog(versionName, downloadUrl);
                } else if (tellLatest) {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyErrorListener(VolleyError error) {
                LogUtils.e("版本检查失败: " + error);
            }
        });
    }

    /**
     * 按段比较版本号，如 1.10 > 1.9
     */
    private static boolean isNewer(String remote, String local) {
        // For example, remote 1.10 against local 1.9: the first segments are 1 and 1, then 10 > 9
        // gives true.
        String[] r = remote.split("\\.");
        String[] l = local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            // Missing segments count as 0, so 1.0 equals 1 and is not newer. An empty local name
            // splits into one empty segment, which toInt turns into 0.
            int a = i < r.length ? toInt(r[i]) : 0;
            int b = i < l.length ? toInt(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    private static int toInt(String s) {
        try {
            // Segments that are not numbers, such as 2b, count as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showUpdateDialog(final String versionName, final String downloadUrl) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + versionName + "，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The system service runs the download and shows a notification; no
                        // destination is set, so DownloadManager uses its default location.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        request.setTitle("版本更新 " + versionName);
                        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.enqueue(request);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
