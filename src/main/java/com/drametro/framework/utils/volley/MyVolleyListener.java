package com.drametro.framework.utils.volley;

import com.android.volley.VolleyError;

/**
 * VolleyRequest的回调接口
 */
public interface MyVolleyListener {

    /**
     * 成功返回的回调
     *
     * @param result
     */
    public void onMySuccessListener(String result);

    /**
     * 错误的信息回调
     *
     * @param error
     */
    public void onMyErrorListener(VolleyError error);

}
