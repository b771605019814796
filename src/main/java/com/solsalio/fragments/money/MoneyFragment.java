/*
 * Hosts a WebView that loads a bundled page and lets the page's JavaScript call back into the
 * fragment. The bridge entry, native_method, dispatches on methodName. It can post data to the
 * server and feed the reply back into the page, open another fragment, show a toast or go back.
 * Requests carry the tag from getTAG, which onPause uses to cancel them. onDestroyView clears
 * wb_money, and the response callback checks it before touching the page.
 */
package com.solsalio.fragments.money;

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
import com.solsalio.fragments.mine.LoginFragment;

import java.util.HashMap;
import java.util.Map;

public class MoneyFragment extends BaseFragment {
    @Bind(R.id.wb_money) WebView wb_money;

    @Override
    public String getTAG() {
        return "MoneyFragment";
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_fragment,container,false);
        ButterKnife.bind(this,view);
        final WebSettings webSettings = wb_money.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes of application cache, kept under the app's cache
        // directory set next.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        wb_money.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Network images are blocked when a page starts loading and unblocked when it finishes, so
        // text and layout appear before remote images are fetched.
        wb_money.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view,String url) {
                super.onPageFinished(view,url);
                webSettings.setBlockNetworkImage(false);
            }

            @Override
            public void onPageStarted(WebView view,String url,Bitmap facicon) {
                super.onPageStarted(view,url,facicon);
                webSettings.setBlockNetworkImage(true);
            }
        });
        // Each public @JavascriptInterface method of this fragment becomes callable from the page
        // as android_device.<name>, which here is native_method.
        wb_money.addJavascriptInterface(this,"android_device");
        wb_money.loadUrl("file:///android_asset/discovery/page/styleapp/other/information.html");
        return view;
    }

    @JavascriptInterface
    public void native_method(String methodName,String data,final String otherParam) {
        LogUtils.i(methodName + "\n" + "data: " + data + "\n" + "otherParam: " + otherParam);
        if(methodName.equals("asyncPost")) {
            Map<String,String> params = new HashMap<>(2);
            params.put("data",data);
            LogUtils.i("params: " + params);
            // The request is tagged with getTAG(), so the cancelAll in onPause drops it if the
            // fragment pauses first.
            VolleyRequest.requestPOST("http://www.app-service.example/breeze.brz",getTAG(),params,new MyVolleyListener() {
                @Override
                public void onMySuccessListener(String result) {
                    LogUtils.d("result->" + result);
                    cancelProgressDialog();
                    if(wb_money != null) {
                        // otherParam is the format template and the escaped result fills its
                        // placeholder. For example, template cb('%s') with result it's gives
                        // javascript:cb('it\x27s'). The null check skips this if onDestroyView
                        // unbound the view before the reply arrived.
                        wb_money.loadUrl(String.format("javascript:" + otherParam,escapeJsString(result)));
                    }
                }

                @Override
                public void onMyErrorListener(VolleyError error) {
                    LogUtils.e(error.toString());
                }
            });
        }else if(methodName.equals("changePictureInAnotherWebView")) {
            // Only otherParam "5" opens SearchFragment; any other value opens LoginFragment, and
            // both get data appended to the bundled discovery folder path.
            if(!otherParam.equals("5")) {
                FragmentTransaction transactionLogin = ((MainActivity)getActivity()).fragmentManager.beginTransaction();
                // The back stack entry lets the back button return here after this fragment is
                // replaced in android.R.id.content.
                transactionLogin.addToBackStack(LoginFragment.class.getSimpleName());
                transactionLogin.replace(android.R.id.content,new LoginFragment("file:///android_asset/discovery/" + data));
                transactionLogin.commit();
            }else {
                FragmentTransaction transactionSearch = ((MainActivity)getActivity()).fragmentManager.beginTransaction();
                transactionSearch.addToBackStack(SearchFragment.class.getSimpleName());
                transactionSearch.replace(android.R.id.content,new SearchFragment("file:///android_asset/discovery/" + data));
                transactionSearch.commit();
            }
        }else if(TextUtils.equals(methodName,"autoDisappearDialog")) {
            showToastShort(data);
        }else if(TextUtils.equals(methodName,"invokeBackButton")) {
            // Bridge calls arrive on a thread other than the UI thread, so posting to the WebView
            // runs onBackPressed on the UI thread.
            wb_money.post(new Runnable() {
                @Override
                public void run() {
                    String count = "Test";
                    LogUtils.d("result->" + count);
                    getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * 转成js字符串字面量的内容（单引号或双引号内皆可），页面得到的与原文相同
     */
    public static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for(int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch(c) {
                // Backslash and both quote kinds are escaped so the result cannot close the
                // enclosing literal in either quote style. Each '%' becomes \x25, so no raw
                // percent sign reaches the javascript: URL.
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\x27");
                    break;
                case '"':
                    sb.append("\\x22");
                    break;
                case '%':
                    sb.append("\\x25");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if(c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x",(int)c));
                    }else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public void onPause() {
        // Cancels every queued Volley request tagged MoneyFragment, including pending asyncPost
        // calls, so their listeners are not called after the fragment pauses.
        ZxbApplication.getHttpQueues().cancelAll(getTAG());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
