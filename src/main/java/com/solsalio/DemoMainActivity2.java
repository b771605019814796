/*
 * Hosts a WebView page loaded from the app's assets and exposes this activity to the page's
 * scripts as a bridge object named android_device. Scripts call native_method with a method name,
 * a data string and a third argument. native_method dispatches on the name: it sends a network
 * request and passes the reply back to the page's test function, toggles a loading overlay, swaps
 * a fragment into the container, raises a notification or sets the text view. Every native-to-page
 * call is a loadUrl with a javascript: URL whose argument is built by toJsStringLiteral.
 */
package com.solsalio;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.JavascriptInterface;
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

public class DemoMainActivity2 extends BaseFragmentActivity {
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
        ButterKnife.bind(this);
        // JavaScript must be on both for the page's own scripts and for the javascript: URLs
        // loaded later.
        webView.getSettings().setJavaScriptEnabled(true);
        // The client only calls through to super, but installing a WebViewClient at all keeps link
        // navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl("file:///android_asset/test.html");
        // Page scripts reach the @JavascriptInterface methods of this activity as
        // window.android_device.
        webView.addJavascriptInterface(this, "android_device");
        //初始化UI Handler
        initUIHandler();
        //初始化蒙板
        initProgressDialog("蒙板层");
    }


    @OnClick(R.id.textView)
    public void onClick() {
        // Runs the page's global test function with a fixed string; the page must define test for
        // anything to happen.
        webView.loadUrl("javascript:test('haha')");
    }

    @Override
    public String getTAG() {
        return "DemoMainActivity";
    }

    /**
     * The WebView calls bridge methods on its own background thread, so every view change here is
     * posted or run via runOnUiThread. methodName must not be null, because equals is called on
     * it. Unknown names only log and set the text.
     */
    @JavascriptInterface
    public void native_method(final String methodName,final String data,String otherParam) {
        LogUtils.d("methodName ：" +methodName+ "\ndata：" + data+"\notherParam: "+otherParam );
        try {
            // Whatever the method name, the text view shows data first.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(data);
                }
            });

            JSONArray jsonArray=null;
            // Only asyncPost parses data, and the result is only logged. Malformed data throws
            // JSONException, which jumps to the catch at the end, so no request is sent.
            if (data!=null && methodName.equals("asyncPost")){
                jsonArray = new JSONArray(data);
                LogUtils.d("jsonArray："+jsonArray);
            }
            if (methodName.equals("asyncPost")){
                LogUtils.i("测试doserver");

                String url="http://test-server.example/door/breeze.brz";
                // The form body is a fixed JSON payload under the key data, independent of the
                // page's data argument.
                final Map<String, String> map = new HashMap<>(5);
                map.put("data","[{\"name\":\"userlogin\",\"package\":\"user\",\"param\":{\"account\":\"10000000000\",\"password\":\"YOUR_PASSWORD\"}}]");
                VolleyRequest.requestPOST(url,"test", map,new MyVolleyListener(){
                    @Override
                    public void onMySuccessListener(String result) {
                        JSONArray jsonArray1 = null;
                        // If the reply is not a JSON array, jsonArray1 stays null and the raw
                        // reply text is passed to the page instead.
                        try {
                            jsonArray1 = new JSONArray(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtils.i("doServer结果: "+jsonArray1);
                        webView.loadUrl("javascript:test(" + toJsStringLiteral(jsonArray1 != null ? String.valueOf(jsonArray1) : result) + ")");
                    }

                    @Override
                    public void onMyErrorListener(VolleyError error) {
                        // Errors reach the page as String.valueOf(error), so the page's test
                        // function receives the error's text form.
                        webView.loadUrl("javascript:test(" + toJsStringLiteral(String.valueOf(error)) + ")");
                    }

                });
            }else if (methodName.equals("startWait")){
                LogUtils.i("显示加载蒙板");

                // The overlay helpers touch views, so they are run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtil.SHOW_LODING(DemoMainActivity2.this);
                    }
                });
            }else if (methodName.equals("closeWait")){
                LogUtils.i("取消加载蒙板");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtil.SHOW_LODING_END(DemoMainActivity2.this);
                    }
                });
            }else if (methodName.equals("changePictureIntheSameWebView")) {
                LogUtils.i("帧内跳转");
            }else if (methodName.equals("changePictureInAnotherWebView")){
                LogUtils.i("帧外跳转");
                // The container becomes visible before the fragment is placed in it.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(View.VISIBLE);
                    }
                });

               final FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                final DemoFragment1 fragment = new DemoFragment1();

                // setURL is delayed 2000 ms on the handler set up by initUIHandler, giving the
                // committed transaction time to attach the fragment first.
                getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.setURL(data);
                    }
                }, 2000);
                transaction.replace(R.id.container, fragment);
                // The back stack entry lets Back in this activity pop the fragment and return to
                // the page.
                transaction.addToBackStack(getTAG());
                transaction.commit();

            }else if (methodName.equals("confirmAlert")) {
                LogUtils.i("弹出对话框");
            }else if (methodName.equals("cancelAlert")) {
                LogUtils.i("取消对话框");
            }else if (methodName.equals("sendNotification")) {
                LogUtils.i("创建通知");
                // Unlike the other branches, this call is made directly on the bridge thread.
                NotificationUtils.normalNotification(this);
            }else if (methodName.equals("cancelNotification")) {
                LogUtils.i("取消通知");

            }else if (methodName.equals("modifyTitle")){
                LogUtils.d("修改标题");
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(data);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    @Override
    protected void onDestroy() {
        // Releases the bound view references before the base class tears the activity down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
