/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external one. Sizes are summed recursively over files and formatted into a short string.
 * Clearing deletes everything inside each directory but keeps the directory itself.
 */
package com.solsalio.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清除
 */
public class DataCleanManager {

    /**
     * 内部缓存与（已挂载时）外部缓存的总大小
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir may still return null, which getFolderSize treats as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空内部缓存与（已挂载时）外部缓存，保留缓存目录本身
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        // listFiles returns null for a plain file, so the path is counted by its own length.
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children are removed first because File.delete removes a directory only when it is
            // empty; a failed delete is ignored.
            deleteContents(f);
            f.delete();
        }
    }

    /**
     * 格式化大小：不足1KB为"0K"，否则如"12.5KB"、"3.2MB"（保留一位小数，去掉多余的0）
     */
    private static String getFormatSize(long size) {
        // Anything under 1024 bytes, including 0, shows as 0K.
        if (size < 1024) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int i = 0;
        // Divides by 1024 per unit and stops at TB; for example, 3355443 bytes is about 3276.8 KB,
        // then about 3.2 MB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Rounds half-up to one decimal, then stripTrailingZeros drops a zero decimal; for
        // example, 2048 bytes gives 2.0, shown as 2KB.
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[i];
    }
}
