/*
 * Helpers over org.json that return null for missing, empty or malformed data instead of throwing,
 * plus a lookup of the app's versionName. UpdateManager chains them: it parses the reply text into
 * its first array element, then reads string fields from it.
 */
package com.solsalio.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json取值与应用信息工具类
 */
public class ObjectUtils {

    /**
     * 取json数组中index处的json数组
     *
     * @return 不存在或为空时返回null
     */
    public static JSONArray getArrByArr(JSONArray arr, int index) throws JSONException {
        // Bounds and JSON null are checked first; getJSONArray still throws if the element is not
        // an array, and the throws clause passes that to the caller.
        if (arr == null || index < 0 || index >= arr.length() || arr.isNull(index)) {
            return null;
        }
        JSONArray result = arr.getJSONArray(index);
        // An empty array also returns null, so callers need only one check.
        return result.length() == 0 ? null : result;
    }

    /**
     * 取json数组文本中index处的json对象
     *
     * @return 文本不合法或不存在时返回null
     */
    public static JSONObject getJsonArrgByList(String json, int index) {
        if (json == null) {
            return null;
        }
        try {
            // optJSONObject returns null for an index out of range or an element that is not an
            // object; for example, "[1]" at index 0 gives null.
            return new JSONArray(json).optJSONObject(index);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 取json对象中key的值
     *
     * @return 对象或key不存在时返回null
     */
    public static String getStringByJsonObj(JSONObject obj, String key) {
        // isNull is true both for a missing key and for JSON null. optString then renders numbers
        // and booleans as text, so {"code":0} gives "0".
        if (obj == null || obj.isNull(key)) {
            return null;
        }
        return obj.optString(key);
    }

    /**
     * 取json对象文本中key的值
     *
     * @return 文本不合法或key不存在时返回null
     */
    public static String getStringByObj(String json, String key) {
        if (json == null) {
            return null;
        }
        try {
            return getStringByJsonObj(new JSONObject(json), key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 获取清单文件中的versionName
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // An empty string stands for an unknown version, whether the name is null or the
            // lookup throws.
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
