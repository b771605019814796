/*
 * Shows a fixed personal-centre page from the app's assets in a WebView and handles that page's
 * script calls. The web view is set up the same way as in LoginFragment. native_method forwards
 * POSTs and returns their results through the otherParam template, and shows toasts. It also
 * triggers back, or opens SearchFragment or LoginFragment over the activity's root content view.
 * Those screens are added to the back stack, so back returns here, and requests tagged with this
 * fragment are cancelled on pause.
 */
package com.solsalio.fragments.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.drametro.framework.base.BaseFragment;
import com.drametro.framework.utils.LogUtils;
import com.drametro.framework.utils.volley.MyVolleyListener;
import com.drametro.framework.utils.volley.VolleyRequest;
import com.solsalio.MainActivity;
import com.solsalio.R;
import com.solsalio.ZxbApplication;
import com.solsalio.fragments.discovery.SearchFragment;
import com.solsalio.fragments.money.MoneyFragment;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment {

    /**
     * Shared with the WebViewClient callbacks below, which block network images while a page loads
     * and unblock them when it finishes.
     */
    private WebSettings webSettings;
    @Bind(R.id.wb_mine)
    WebView wb_mine;

    @Override
    public String getTAG() {
        return "MineFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mine_fragment, container, false);
        // Must run before the web view is configured, since it is what assigns wb_mine.
        ButterKnife.bind(this, rootView);
        // 做好 WebView 的配置 ===
        webSettings = wb_mine.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //启用 DOM 存储
        webSettings.setDomStorageEnabled(true);
        //最大缓存设置，8MB
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        //缓存路径为应用缓存目录
        String path = this.getActivity().getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webSettings.setAppCachePath(path);
        //设置 可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置 支持缓存
        webSettings.setAppCacheEnabled(true);
        wb_mine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //加载 Url ===================================================================================
        wb_mine.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webSettings.setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webSettings.setBlockNetworkImage(false);
            }

        });
        //绑定 JS接口
        wb_mine.addJavascriptInterface(this, "android_device");
        wb_mine.loadUrl("file:///android_asset/discovery/page/styleapp/customer/personalCenter.html");
        return rootView;
    }

    // 添加js调native的接口
    @JavascriptInterface
    public void native_method(String method, final String data, final String otherParam) {
        // Called on the WebView's background thread, so the back action is posted to the web view
        // to run on the main thread. Unknown method names do nothing.
        LogUtils.i(method + "\n" + "data: " + data + "\notherParam: " + otherParam);
        if (method.equals("asyncPost")) {
            // The page's data string becomes the single POST field named data.
            Map<String, String> params = new HashMap<String, String>(2);
            params.put("data", data);
            LogUtils.i("params: " + params);
            VolleyRequest.requestPOST("http://api.host-one.example/breeze.brz", getTAG(), params, new MyVolleyListener() {
                @Override
                public void onMySuccessListener(String result) {
                    LogUtils.d("result->" + result);
                    cancelProgressDialog();
                    // The response can arrive after onDestroyView has unbound the view and nulled
                    // wb_mine, and this check skips the callback in that case.
                    if (wb_mine != null) {
                        wb_mine.loadUrl(String.format("javascript:" + otherParam, escapeScriptArgument(result)));
                    }
                }

                @Override
                public void onMyErrorListener(VolleyError error) {
                    // Failures are only logged, and the page gets no callback.
                    LogUtils.e(error.toString());
                }
            });
        } else if (method.equals("changePictureInAnotherWebView")) {
            if (otherParam.equals("5")) {
                FragmentTransaction transaction = ((MainActivity) getActivity()).fragmentManager.beginTransaction();
                transaction.addToBackStack(SearchFragment.class.getSimpleName());
                // Replacing android.R.id.content covers the activity's whole content area rather
                // than a single container.
                transaction.replace(android.R.id.content, new SearchFragment("file:///android_asset/discovery/" + data));
                transaction.commit();
            } else {
                FragmentTransaction transaction = ((MainActivity) getActivity()).fragmentManager.beginTransaction();
                transaction.addToBackStack(LoginFragment.class.getSimpleName());
                transaction.replace(android.R.id.content, new LoginFragment("file:///android_asset/discovery/" + data));
                transaction.commit();
            }
        } else if (TextUtils.equals(method, "autoDisappearDialog")) {
            showToastShort(data);
        } else if (TextUtils.equals(method, "invokeBackButton")) {
            wb_mine.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }

    }

    @Override
    public void onPause() {
        // Runs before super.onPause so pending POSTs tagged MineFragment are cancelled and deliver
        // no results after pause.
        ZxbApplication.getHttpQueues().cancelAll(getTAG());
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Null is returned as is, and String.format then prints it as the text null inside the
     * template.
     */
    private static String escapeScriptArgument(String value) {
        if (value == null) {
            return null;
        }
        return MoneyFragment.escapeJsString(value);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call wb_mine is null, which is why the POST success callback checks it.
        ButterKnife.unbind(this);
    }

}
