/*
 * Sends form POSTs through the application's shared Volley queue and keeps one session cookie in
 * the static Constant.COOKIE_VALUE. Each request attaches the stored value as a Cookie header.
 * Each response's headers are scanned for a new value before the body reaches the listener. Other
 * classes read the same static field, such as the multipart upload in HttpUtil, so they share the
 * session that responses here last set.
 */
package com.drametro.framework.utils.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solsalio.Constant;
import com.solsalio.ZxbApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley请求封装，带JSESSIONID会话cookie
 */
public class VolleyRequest {

    /**
     * post请求
     *
     * @param url      请求地址
     * @param tag      请求tag，用于取消
     * @param params   表单参数
     * @param listener 回调
     */
    public static void requestPOST(String url, String tag, final Map<String, String> params, final MyVolleyListener listener) {
        // Success and error only forward to the caller's listener, which must be non-null.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onMySuccessListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onMyErrorListener(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is sent as the form fields exactly as given.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Copies the base headers into a new map so a Cookie entry can be added to it.
                Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
                // Until some response has supplied a cookie, no Cookie header is sent.
                if (Constant.COOKIE_VALUE != null) {
                    headers.put("Cookie", Constant.COOKIE_KEY + "=" + Constant.COOKIE_VALUE);
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley network thread before the response is delivered, so the cookie
                // is stored before the listener sees the body.
                saveCookie(response.headers);
                return super.parseNetworkResponse(response);
            }
        };
        // The tag lets callers cancel with cancelAll(tag), as AliPayActivity does in onPause.
        request.setTag(tag);
        ZxbApplication.getHttpQueues().add(request);
    }

    /**
     * 从Set-Cookie中取出JSESSIONID的值存入Constant.COOKIE_VALUE
     */
    private static void saveCookie(Map<String, String> headers) {
        // Volley's header map holds one value per name, so only the Set-Cookie value kept in that
        // map is examined.
        if (headers == null) {
            return;
        }
        String prefix = Constant.COOKIE_KEY + "=";
        for (Map.Entry<String, String> header : headers.entrySet()) {
            String value = header.getValue();
            if ("Set-Cookie".equalsIgnoreCase(header.getKey()) && value != null && value.contains(prefix)) {
                // Takes the text after "KEY=" up to the first ';'. For example, with a key K,
                // "K=abc; Path=/" gives "abc", and "K=abc" with no ';' also gives "abc".
                String cookie = value.substring(value.indexOf(prefix) + prefix.length());
                int end = cookie.indexOf(';');
                Constant.COOKIE_VALUE = end >= 0 ? cookie.substring(0, end) : cookie;
            }
        }
    }
}
