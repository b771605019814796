/*
 * Shows a bundled HTML page in a WebView and exposes this activity to the page's JavaScript as
 * android_device. Page scripts call native_method with a method name from Constant, a data string
 * and an extra parameter. native_method dispatches on that name to send test POSTs through
 * VolleyRequest, show or hide a loading mask, swap in DemoFragment1, post a notification, or call
 * back into the page with javascript: URLs. JavaScript-interface methods run on a background
 * bridge thread, so every view change is posted to the UI thread. Views are bound in onCreate and
 * released in onDestroy.
 */
package com.solsalio;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.drametro.framework.base.BaseFragmentActivity;
import com.drametro.framework.utils.LogUtils;
import com.drametro.framework.utils.NotificationUtils;
import com.drametro.framework.utils.volley.MyVolleyListener;
import com.drametro.framework.utils.volley.VolleyRequest;
import com.solsalio.utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用butterknife实例activity
 */
public class DemoMainActivity extends BaseFragmentActivity {


    /**
     * Filled in by the generated DemoMainActivity$$ViewBinder during ButterKnife.bind. The field
     * is package-private so that the binder can assign it.
     */
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.container)
    LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        // Must come after setContentView, because bind looks up the annotated views in the
        // inflated layout. Until it runs, the view fields are null.
        ButterKnife.bind(this);

        //加载本地数据
        WebSettings webSettings = webView.getSettings();
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置h5缓存
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient makes links open inside this WebView instead of being handed to
        // an external browser.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl("file:///android_asset/test.html");

        //设置js调用类
        webView.addJavascriptInterface(this, "android_device");

        initUIHandler();

        //显示窗口
        initProgressDialog("蒙板层");
    }

    /**
     * A test POST, fired by tapping textView. The data field carries a JSON array with one call
     * descriptor in the shape described on Constant.POST_PARAMS.
     */
    @OnClick(R.id.textView)
    public void onClick() {
        //测试post连接
        String url = "http://office.test-host.example/door/breeze.brz";
        Map<String, String> params = new HashMap<String, String>(1);

        // A newline and an empty string are appended after the closing bracket, so the value sent
        // ends in a line break.
        params.put("data", "[" +
                "{\"name\":\"userlogin\",\"package\":\"user\",\"param\":{\"account\":\"10000000001\",\"password\":\"<password>\"}}]" + "\n" +
                "");

        // getTAG() is passed as the request tag, and only a successful body is logged.
        VolleyRequest.requestPOST(url,getTAG(), params, new MyVolleyListener() {
            @Override
            public void onMySuccessListener(String result) {
                LogUtils.i("result1->" + result);
            }

            @Override
            public void onMyErrorListener(VolleyError error) {

            }

        });
    }

    /**
     * 获取简单tag
     *
     * @return
     */
    @Override
    public String getTAG() {
        // Also used as the back-stack entry name when DemoFragment1 replaces the container
        // content.
        return "DemoMainActivity";
    }

    /**
     * h5调用本地方法
     */
    @JavascriptInterface
    public void native_method(final String methodName, final String data, final String otherParam) {
        // Every call, whatever its methodName, first logs the arguments and shows data in
        // textView. When methodName is null, nothing else happens.
        LogUtils.d("methodName ："
                + methodName + "\ndata："
                + data + "\notherParam: " + otherParam);

        // This method runs on the JavaScript bridge thread, so the text update is queued on
        // textView's UI thread.
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(data);
            }
        });
        if (methodName != null) {
            if (methodName.equals(Constant.ASYNC_POST)) {
                //测试js code 方法

                LogUtils.i("测试doserver");
                // data is parsed here only to be logged. If the array is malformed, the error is
                // printed and the request below still goes out, carrying the fixed payload rather
                // than data.
                if (data != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        LogUtils.d("jsonArray：" + jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                String url = "http://office.test-host.example/door/breeze.brz";
                // 5 is only the initial capacity; one entry is stored.
                Map<String, String> map = new HashMap<>(5);
                map.put(Constant.POST_PARAMS, "[" +
                        "{\"name\":\"userlogin\",\"package\":\"user\",\"param\":{\"account\":\"10000000001\",\"password\":\"<password>\"}}" +
                        "]");


                // The reply is parsed as a JSON array for logging, and if parsing fails the raw
                // string is passed on instead. In both cases JSONObject.quote escapes it, so
                // quotes or newlines can't break the javascript:test(...) call. For example, a
                // body of [1] becomes javascript:test("[1]").
                VolleyRequest.requestPOST(url,"test", map, new MyVolleyListener() {
                    @Override
                    public void onMySuccessListener(String result) {
                        JSONArray result_data = null;
                        try {
                            result_data = new JSONArray(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtils.i("doServer结果: " + result_data);

                        //回调给html处理
                        webView.loadUrl(Constant.JS_METHOD + "test(" + JSONObject.quote(result_data != null ? String.valueOf(result_data) : result) + ")");//test，该函数在测试中的html中定义

                    }

                    @Override
                    public void onMyErrorListener(VolleyError error) {
                        // Errors reach the same page function as the quoted toString() of the
                        // VolleyError.
                        webView.loadUrl(Constant.JS_METHOD + "test(" + JSONObject.quote(String.valueOf(error)) + ")");
                    }
                });


            } else if (methodName.equals(Constant.SHOW_WAIT)) {
                LogUtils.i("显示加载蒙板");

                // The loading mask touches views, so it is switched on the UI thread rather than
                // on the bridge thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtil.SHOW_LODING(DemoMainActivity.this);
                    }
                });
            } else if (methodName.equals(Constant.CANCEL_WAIT)) {
                LogUtils.i("取消加载蒙板");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtil.SHOW_LODING_END(DemoMainActivity.this);
                    }
                });
            } else if (methodName.equals(Constant.CHANGE_PICTURE_IN_THE_SAME_WEBVIEW)) {
                LogUtils.i("帧内跳转");
            } else if (methodName.equals(Constant.CHANGE_PICTURE_IN_ANOTHER_WEBVIEW)) {
                LogUtils.i("帧外跳转");
                // The container is made visible, its content is replaced with a new DemoFragment1,
                // and the change is recorded on the back stack under getTAG(), so that Back
                // returns to the previous content.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(View.VISIBLE);
                    }
                });
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // commit() only schedules the transaction, so the fragment is not yet attached
                // when this method returns. That is why data is given to it as its URL 2000 ms
                // later, through the UI handler.
                final DemoFragment1 fragment1 = new DemoFragment1();
                //todo 这边要优化,不能直接post,要先判断瞬间加载fragment是否已经加载完成
                getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment1.setURL(data);
                    }
                }, 2000);
                fragmentTransaction.replace(R.id.container, fragment1);
                fragmentTransaction.addToBackStack(getTAG());
                fragmentTransaction.commit();
            } else if (methodName.equals(Constant.SHOW_DIALOG)) {
                LogUtils.i("弹出对话框");
            } else if (methodName.equals(Constant.CANCEL_DIALOG)) {
                //取消toast
                LogUtils.i("取消对话框");
            } else if (methodName.equals(Constant.SHOW_NOTIFICATION)) {
                // Posts the fixed notification with id 1, so a second call replaces the first.
                LogUtils.i("创建通知");
                //通知管理类
                NotificationUtils.normalNotification(this);
            } else if (methodName.equals(Constant.CANCEL_NOTIFICATION)) {
                //取消anroid通知栏通知
                LogUtils.i("取消通知");
            } else if (methodName.equals(Constant.MODIFY_TITLE)) {
                LogUtils.d("修改标题");
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Appends aa to data. A null data is shown as nullaa.
                        textView.setText(data + "aa");
                    }
                });
            } else if (methodName.equals(Constant.H5_CALLBACK)) {
                LogUtils.d("h5回调测试");
                // otherParam is used as a format string. Its %s receives the quoted literal
                // 'testH5测试', and the outer format only adds the javascript: prefix. For example,
                // cb(%s) becomes javascript:cb('testH5测试'). Any other % specifier in otherParam
                // makes String.format throw on the UI thread. The whole step is skipped when
                // otherParam is null.
                if (otherParam != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(String.format(Constant.JS_METHOD + "%s", String.format(otherParam,
                                    "'testH5测试'"
                            )));
                        }
                    });
                }
            } else if (methodName.equals(Constant.AUTO_DISAPPEAR_DIALOG)) {
                //显示toast
                showToastShort(data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Runs the generated unbind, which sets textView, webView and container to null before the
        // base class tears down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
