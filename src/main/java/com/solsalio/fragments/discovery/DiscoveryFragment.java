/*
 * Shows a bundled HTML page in a WebView and registers itself with the page's JavaScript as
 * android_device. Through native_method the page can send a POST through Volley, open a search
 * page in a new fragment, or trigger back navigation. A POST result is escaped and pushed back
 * into the page by formatting it into the JavaScript snippet the page passed as otherParam.
 * Network images stay blocked until the page has finished loading, and requests are tagged with
 * getTAG so onPause can cancel them.
 */
package com.solsalio.fragments.discovery;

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
import com.drametro.framework.utils.PublicUtils;
import com.drametro.framework.utils.volley.MyVolleyListener;
import com.drametro.framework.utils.volley.VolleyRequest;
import com.solsalio.MainActivity;
import com.solsalio.R;
import com.solsalio.ZxbApplication;
import com.solsalio.fragments.money.MoneyFragment;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryFragment extends BaseFragment {
    @Bind(R.id.wb_discovery)WebView wb_discovery;

    private WebSettings webSettings;

    @Override
    public String getTAG(){
        return "DiscoveryFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        LogUtils.i("=========加载" + getTAG() + "开始时间======" + PublicUtils.getCurrentTime() + "++" + System.currentTimeMillis());
        View view = inflater.inflate(R.layout.discovery_fragment, container, false);
        // Fills wb_discovery through the generated ViewBinder; it must run before any use of the
        // field below.
        ButterKnife.bind(this, view);

        webSettings = wb_discovery.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Network images stay blocked until onPageFinished clears this flag, so the page text is
        // laid out first.
        webSettings.setBlockNetworkImage(true);
        // 8 MB, which is 1024 * 1024 * 8 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        wb_discovery.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        wb_discovery.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                super.onPageStarted(view, url, favicon);
                LogUtils.i(getTAG() + "页面开始加载时间" + PublicUtils.getCurrentTime() + "++" + System.currentTimeMillis());
            }

            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                // Lifts the image block set in onCreateView once the page has loaded.
                webSettings.setBlockNetworkImage(false);
                LogUtils.i(getTAG() + "页面结束加载时间" + PublicUtils.getCurrentTime() + "++" + System.currentTimeMillis());
            }
        });

        // The name android_device is what the page script calls; native_method is the only method
        // exposed to it through @JavascriptInterface.
        wb_discovery.addJavascriptInterface(this, "android_device");
        wb_discovery.loadUrl("file:///android_asset/discovery/page/styleapp/product/foundHome.html");

        return view;
    }

    @JavascriptInterface
    public void native_method(String methodName, String data, final String otherParam){
        LogUtils.i(methodName + "\n" + "data: " + data + "\n" + "otherParam: " + otherParam);
        if(methodName.equals("asyncPost")){
            Map<String, String> params = new HashMap<>(2);
            params.put("data", data);
            LogUtils.i("params: " + params);
            // The request is tagged with getTAG so that onPause can cancel it through the shared
            // queue.
            VolleyRequest.requestPOST("http://www.service.example/breeze.brz", getTAG(), params, new MyVolleyListener(){
                @Override
                public void onMySuccessListener(String result){
                    LogUtils.d("result->" + result);
                    LogUtils.e("" + ZxbApplication.getHttpQueues().getCache().get("JSESSIONID"));

                    // 解决传给前端的json数据格式问题，整体转义成js字符串的内容
                    result = MoneyFragment.escapeJsString(result);

                    // The field is null after onDestroyView unbinds it, so a late response leaves
                    // the page alone.
                    if(wb_discovery != null){
                        // 将得到的json数据传回给前端
                        wb_discovery.loadUrl(String.format("javascript:" + otherParam, result));
                    }

                    cancelProgressDialog();
                    LogUtils.i("=========加载" + getTAG() + "结束时间======" + PublicUtils.getCurrentTime() + "++" + System.currentTimeMillis());
                    ((MainActivity)getActivity()).changeBottomBarState(R.id.btn_discover, true);
                }

                @Override
                public void onMyErrorListener(VolleyError error){
                    LogUtils.e(error.toString());
                }

            });
        }else if(methodName.equals("changePictureInAnotherWebView")){// 跳转搜索的WebView
            LogUtils.d(data);
            FragmentTransaction transaction = ((MainActivity)getActivity()).fragmentManager.beginTransaction();
            // Adding to the back stack lets Back restore this fragment after the replace.
            transaction.addToBackStack(SearchFragment.class.getSimpleName());
            transaction.replace(android.R.id.content, new SearchFragment("file:///android_asset/discovery/" + data));
            transaction.commit();
        }else if(TextUtils.equals(methodName, "invokeBackButton")){
            // Posting to the WebView moves onBackPressed onto the UI thread, away from the
            // JavaScript bridge thread.
            wb_discovery.post(new Runnable(){
                @Override
                public void run(){
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onPause(){
        // Cancels every request tagged with this fragment's name, so no callback runs after the
        // fragment is paused.
        ZxbApplication.getHttpQueues().cancelAll(getTAG());
        super.onPause();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Unbinding after super nulls wb_discovery, which is what the null check in the success
        // callback depends on.
        ButterKnife.unbind(this);
    }
}
