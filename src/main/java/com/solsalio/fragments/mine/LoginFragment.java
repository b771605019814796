/*
 * Hosts a web page in a WebView and acts as the native side for that page's script calls.
 * onCreateView binds the views, configures scripting, DOM storage, app cache and image blocking,
 * exposes the fragment to the page as android_device, and loads the URL saved by the one-argument
 * constructor. The page calls native_method with a method name, a data string and otherParam,
 * which in the asynchronous cases is a format template. Its %s receives the escaped result and is
 * run back in the page as script. On pause, network requests tagged with this fragment's TAG are
 * cancelled, and the views are unbound when the view is destroyed.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.drametro.framework.base.BaseFragment;
import com.drametro.framework.utils.LogUtils;
import com.drametro.framework.utils.volley.MyVolleyListener;
import com.drametro.framework.utils.volley.VolleyRequest;
import com.solsalio.MainActivity;
import com.solsalio.R;
import com.solsalio.ZxbApplication;
import com.solsalio.fragments.money.MoneyFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
    /**
     * Kept as a field so the WebViewClient callbacks toggle image blocking on the same settings
     * object configured in onCreateView.
     */
    private WebSettings webSettings;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.wb_login)
    WebView wb_login;

    /**
     * Android recreates fragments through a public empty constructor, so one must exist next to
     * the URL constructor.
     */
    public LoginFragment() {
    }

    /**
     * The URL goes through BaseFragment's argument helper, and onCreateView reads it back with
     * getUrlArgument before loading it.
     */
    public LoginFragment(String url) {
        putUrlArgument(url);
    }

    @Override
    public String getTAG() {
        // The same string tags the POST requests and is passed to cancelAll in onPause, so the two
        // must stay identical.
        return "LoginFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mine_login_fragment, container, false);
        // Binding must happen before wb_login is used below, because this call is what fills the
        // field.
        ButterKnife.bind(this, rootView);
        // 做好 WebView 的配置 ===
        webSettings = wb_login.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //启用 DOM 存储
        webSettings.setDomStorageEnabled(true);
        //最大缓存设置，8MB
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        //缓存路径为应用缓存目录
        String path = this.getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(path);
        //设置 可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置 支持缓存
        webSettings.setAppCacheEnabled(true);
        wb_login.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //加载 Url ===================================================================================
        wb_login.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Unblocking network images when the page finishes lets images load after the rest
                // of the page, which onPageStarted held back.
                webSettings.setBlockNetworkImage(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webSettings.setBlockNetworkImage(true);
            }
        });
        //绑定 JS接口
        wb_login.addJavascriptInterface(this, "android_device");
        wb_login.loadUrl(getUrlArgument());
        // The dialog prepared here is dismissed by cancelProgressDialog once the page first calls
        // back into native code.
        initProgressDialog("蒙板层");
        return rootView;
    }

    // 添加js调native的接口
    @JavascriptInterface
    public void native_method(String method, final String data, final String otherParam) {
        // The WebView calls this on a background thread rather than the main thread, which is why
        // title, navigation and back actions are posted to a view. Any call from the page first
        // dismisses the progress dialog.
        cancelProgressDialog();
        LogUtils.i(method + "\n" + "data: " + data + "\notherParam: " + otherParam);
        // modifyTitle puts data into the title bar.
        if (method.equals("modifyTitle")) {
            tv_title.post(new Runnable() {
                @Override
                public void run() {
                    tv_title.setText(data);
                    cancelProgressDialog();
                }
            });
        } else if (method.equals("asyncPost")) {
            // The page's data string is sent as the single form field named data.
            Map<String, String> params = new HashMap<String, String>(2);
            params.put("data", data);
            LogUtils.i("params: " + params);
            VolleyRequest.requestPOST("http://api.host-one.example/breeze.brz", getTAG(), params, new MyVolleyListener() {
                @Override
                public void onMySuccessListener(String result) {
                    LogUtils.d("result->" + result);
                    cancelProgressDialog();
                    // otherParam is a script template: with otherParam f('%s') and result ab, this
                    // loads javascript:f('ab'). The result is escaped first so that quotes in it
                    // cannot end the script string early.
                    wb_login.loadUrl(String.format("javascript:" + otherParam, escapeScriptArgument(result)));
                }

                @Override
                public void onMyErrorListener(VolleyError error) {
                    // On failure the page's callback is never invoked, and the error is only
                    // logged.
                    LogUtils.e(error.toString());
                }
            });
        } else if (method.equals("autoDisappearDialog")) {
            showToastShort(data);
        } else if (method.equals("changePictureInAnotherWebView")) {
            // When otherParam is "2", the asset page named by data loads into this same web view.
            // Any other value pops this fragment and puts a new MineFragment in the main
            // container.
            if (otherParam.equals("2")) {
                wb_login.post(new Runnable() {
                    @Override
                    public void run() {
                        wb_login.loadUrl("file:///android_asset/discovery/" + data);
                    }
                });
            } else {
                // popBackStack only queues the pop, and the replace below is committed in a
                // separate transaction on the activity's manager.
                getFragmentManager().popBackStack();
                FragmentTransaction transaction = ((MainActivity) getActivity()).fragmentManager.beginTransaction();
                transaction.replace(R.id.rl_fragment_container, new MineFragment());
                transaction.commit();
            }
        } else if (TextUtils.equals(method, "invokeBackButton")) {
            wb_login.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so that the activity's back handling runs on the main thread and not
                    // on the script-bridge thread.
                    getActivity().onBackPressed();
                }
            });
        } else if (method.equals("sinaLogin") || method.equals("qqLogin") || method.equals("wxLogin")) {
            final JSONObject json = new JSONObject();
            final Platform loginPlatform;
            String type;
            // wxLogin maps to Wechat and sinaLogin to SinaWeibo, and every other method reaching
            // this branch (qqLogin) maps to QQ.
            if (method.equals("wxLogin")) {
                type = Wechat.NAME;
            } else if (method.equals("sinaLogin")) {
                type = SinaWeibo.NAME;
            } else {
                type = QQ.NAME;
            }
            loginPlatform = ShareSDK.getPlatform(getActivity().getApplicationContext(), type);
            final PlatformActionListener loginCallback = new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    showToastShort("error !");
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    // The user id and nickname are read from the platform's stored record after
                    // authorisation completes.
                    String openId = loginPlatform.getDb().getUserId();//获取用户账号
                    String nikeName = loginPlatform.getDb().get("nickname");//获取用户名字
                    try {
                        // The page must read the key spelled nikename, because that is the exact
                        // key written here and in the cached-login path.
                        json.put("nikename", nikeName);
                        json.put("openId", openId);
                        wb_login.loadUrl(String.format("javascript:" + otherParam, escapeScriptArgument(json.toString())));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtils.i("----" + openId + "----complete------" + nikeName);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    showToastShort("用户取消登陆！");
                }
            };
            // The listener must be set before authorize is called, or the authorisation result
            // would not reach loginCallback.
            loginPlatform.setPlatformActionListener(loginCallback);
            // When isValid is true, the stored id and nickname go straight to the page with no new
            // login. Otherwise authorize starts one, and its result arrives in
            // loginCallback.onComplete.
            if (loginPlatform.isValid()) {
                String openId = loginPlatform.getDb().getUserId();//获取用户账号
                String nikeName = loginPlatform.getDb().get("nickname");//获取用户名字
                LogUtils.i("----" + openId + "----------" + nikeName);
                try {
                    json.put("nikename", nikeName);
                    json.put("openId", openId);
                    wb_login.post(new Runnable() {
                        @Override
                        public void run() {
                            wb_login.loadUrl(String.format("javascript:" + otherParam, escapeScriptArgument(json.toString())));
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    cancelProgressDialog();
                }
            } else {
                loginPlatform.authorize();
            }
        }
    }

    /**
     * A null value passes through unchanged, so String.format writes the text null into the
     * template: f('%s') becomes f('null').
     */
    private static String escapeScriptArgument(String value) {
        if (value == null) {
            return null;
        }
        return MoneyFragment.escapeJsString(value);
    }

    @OnClick(R.id.iv_left)
    void onClick(View view) {
        // The back icon leaves this fragment by popping the back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onPause() {
        // Cancelling before super.onPause stops queued POSTs tagged with this fragment from
        // delivering results after the fragment is paused.
        ZxbApplication.getHttpQueues().cancelAll(getTAG());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, so any code that runs after this point
        // sees wb_login and tv_title as null.
        ButterKnife.unbind(this);
    }

}
