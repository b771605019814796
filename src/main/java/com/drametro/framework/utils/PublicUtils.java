/*
 * Static helpers: a formatted current timestamp, a check for a connected network and a URL syntax
 * check.
 */
package com.drametro.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共工具类
 */
public class PublicUtils {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        // A new SimpleDateFormat is built per call because that class is not thread-safe. HH is
        // the 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * 是否有已连接的网络
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null and the method returns false.
        return info != null && info.isConnected();
    }

    /**
     * 是否为合法的url
     */
    public static boolean isUrl(String url) {
        // Patterns.WEB_URL checks syntax only, and matches() requires the whole string to match,
        // so text around a URL fails.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}
