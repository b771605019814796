/*
 * Loads a URL given at construction into a WebView and exposes itself to the page as
 * android_device. Only the asyncPost call is handled: it POSTs the page's data through Volley and
 * feeds the escaped result back into the JavaScript snippet the page supplied, closing the
 * progress dialog on both success and error. Tapping cancel or the search field goes back, and
 * requests are cancelled by tag in onPause.
 */
package com.solsalio.fragments.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class SearchResultFragment extends BaseFragment {

    @Bind(R.id.tv_cancel)TextView tv_cancel;
    @Bind(R.id.et_search)TextView et_search;
    @Bind(R.id.wb_search)WebView wb_search;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public SearchResultFragment(){
    }

    /**
     * Stores the URL through putUrlArgument; onCreateView reads it back with getUrlArgument and
     * loads it.
     */
    public SearchResultFragment(String url){
        super();
        putUrlArgument(url);
    }

    @Override
    public String getTAG(){
        return "SearchResultFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.discovery_search_result_fragment, container, false);
        ButterKnife.bind(this, view);

        WebSettings webSettings = wb_search.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // A default WebViewClient keeps navigation to links inside this WebView instead of handing
        // URLs to an external browser.
        wb_search.setWebViewClient(new WebViewClient());
        wb_search.setWebChromeClient(new WebChromeClient());

        wb_search.addJavascriptInterface(this, "android_device");
        wb_search.loadUrl(getUrlArgument());

        // The dialog is closed in both request callbacks, so every asyncPost ends with it
        // dismissed.
        initProgressDialog("蒙板层");
        return view;
    }

    @JavascriptInterface
    public void native_method(String methodName, String data, final String otherParam){
        LogUtils.i(methodName + "\n" + "data: " + data + "\n" + "otherParam: " + otherParam);
        // Any other method name is ignored without any response to the page.
        if(methodName.equals("asyncPost")){
            Map<String, String> params = new HashMap<>(2);
            params.put("data", data);
            LogUtils.i("params: " + params);
            VolleyRequest.requestPOST("http://www.service.example/breeze.brz", getTAG(), params, new MyVolleyListener(){
                @Override
                public void onMySuccessListener(String result){
                    LogUtils.d("result->" + result);

                    cancelProgressDialog();
                    // otherParam is a format string whose placeholder receives the escaped result,
                    // the same scheme DiscoveryFragment uses.
                    wb_search.loadUrl(String.format("javascript:" + otherParam, MoneyFragment.escapeJsString(result)));
                }

                @Override
                public void onMyErrorListener(VolleyError error){
                    LogUtils.e(error.toString());
                    // Closing the dialog on error too keeps the mask from staying over the page
                    // after a failed request.
                    cancelProgressDialog();
                }

            });
        }
    }

    @Override
    public void onPause(){
        ZxbApplication.getHttpQueues().cancelAll(getTAG());
        super.onPause();
    }

    @OnClick({R.id.tv_cancel, R.id.et_search})
    void onClick(View view){
        switch(view.getId()){
            // Both ids fall through to the same action, so tapping either one pops back to the
            // previous screen.
            case R.id.et_search:
            case R.id.tv_cancel:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
