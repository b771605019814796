/*
 * Fragment hosting a payment page in a WebView with JavaScript enabled and this object exposed to
 * the page as android_device. The page calls native_method: "asyncPost" sends data as a form POST
 * and calls back into the page with the escaped result, and "invokeBackButton" triggers the
 * activity's back action. The page URL travels in the arguments so a recreated fragment reloads
 * it. Requests carry the fragment tag so onPause can cancel them.
 */
package com.solsalio.activities.alipay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.drametro.framework.base.BaseFragment;
import com.drametro.framework.utils.LogUtils;
import com.drametro.framework.utils.volley.MyVolleyListener;
import com.drametro.framework.utils.volley.VolleyRequest;
import com.solsalio.R;
import com.solsalio.ZxbApplication;
import com.solsalio.fragments.money.MoneyFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面
 */
public class AliPayActivity extends BaseFragment {
    @Bind(R.id.wb_pay)
    WebView wb_pay;

    /**
     * Used when the system recreates the fragment; the URL is then read back from the restored
     * arguments.
     */
    public AliPayActivity() {
    }

    public AliPayActivity(String url) {
        putUrlArgument(url);
    }

    @Override
    public String getTAG() {
        return "AliPayActivity";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alipay_fragment, container, false);
        ButterKnife.bind(this, rootView);
        WebSettings webSettings = wb_pay.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //绑定 JS接口
        wb_pay.addJavascriptInterface(this, "android_device");
        // getUrlArgument returns null when the no-argument constructor was used and nothing else
        // set the arguments.
        wb_pay.loadUrl(getUrlArgument());
        return rootView;
    }

    // 添加js调native的接口
    @JavascriptInterface
    public void native_method(String method, final String data, final String otherParam) {
        // WebView calls JavascriptInterface methods on its own background thread, not the UI
        // thread.
        LogUtils.i(method + "\n" + "data: " + data + "\notherParam: " + otherParam);
        if (TextUtils.equals(method, "asyncPost")) {
            // data is sent as the only form field, named data.
            Map<String, String> params = new HashMap<String, String>(2);
            params.put("data", data);
            VolleyRequest.requestPOST("http://api.host-one.example/breeze.brz", getTAG(), params, new MyVolleyListener() {
                @Override
                public void onMySuccessListener(String result) {
                    LogUtils.d("result->" + result);
                    if (wb_pay != null) {
                        // otherParam is used as a String.format pattern with the escaped result as
                        // its argument; for example, "cb('%s')" with result abc becomes
                        // javascript:cb('abc'). wb_pay is null after unbind, so a reply that
                        // arrives after the view is gone is dropped.
                        wb_pay.loadUrl(String.format("javascript:" + otherParam, MoneyFragment.escapeJsString(result)));
                    }
                }

                @Override
                public void onMyErrorListener(VolleyError error) {
                    LogUtils.e(error.toString());
                }
            });
        } else if (TextUtils.equals(method, "invokeBackButton")) {
            // Posting to the WebView moves the back action onto the UI thread, since this method
            // runs off it.
            wb_pay.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    void onClick(View view) {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onPause() {
        // Cancels in-flight asyncPost requests by their tag; Volley delivers no callback for a
        // cancelled request.
        ZxbApplication.getHttpQueues().cancelAll(getTAG());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind wb_pay is null, which the success callback checks.
        ButterKnife.unbind(this);
    }
}
