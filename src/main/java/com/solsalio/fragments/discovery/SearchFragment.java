/*
 * Shows a bundled web page in a WebView and lets the page's script drive the app through
 * native_method, exposed to it as android_device. Each call is dispatched by methodName. Server
 * posts are queued as DOSERVER messages on workerHandler and answered into the page by
 * handleWorkerMessage. Navigation replaces fragments through MainActivity's fragmentManager, and
 * simple queries answer through callBack into the page's CallBackFUN. A picked or shot photo
 * returns through onActivityResult, which uploads it on a new thread; it then either sends another
 * DOSERVER call built from the saved serverdata or hands the uploaded address to callBack.
 */
package com.solsalio.fragments.discovery;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.drametro.framework.base.BaseFragment;
import com.drametro.framework.utils.LogUtils;
import com.drametro.framework.utils.volley.MyVolleyListener;
import com.drametro.framework.utils.volley.VolleyRequest;
import com.solsalio.MainActivity;
import com.solsalio.R;
import com.solsalio.ZxbApplication;
import com.solsalio.activities.alipay.AliPayActivity;
import com.solsalio.fragments.mine.LoginFragment;
import com.solsalio.fragments.mine.MineFragment;
import com.solsalio.fragments.money.MoneyFragment;
import com.solsalio.utils.DataCleanManager;
import com.solsalio.utils.HttpUtil;
import com.solsalio.utils.ObjectUtils;
import com.solsalio.utils.ShareUtil;
import com.solsalio.utils.UpdateManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 发现搜索结果界面
 */
public class SearchFragment extends BaseFragment {
    /**
     * Message kinds for workerHandler. A DOSERVER message carries a String[] of {form data, page
     * callback format}.
     */
    private static final int LOAD_URL = 0;
    private static final int DOSERVER = 1;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult: the gallery
     * uses PICTURE and the camera uses CAMERA.
     */
    private static final int PICTURE = 3021;
    private static final int CAMERA_WITH_DATA = 3023;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.et_search)
    TextView et_search;
    @Bind(R.id.wb_search)
    WebView wb_search;
    @Bind(R.id.rl_search)
    RelativeLayout rl_search;
    /**
     * The creating fragment sets this before commit, and onCreateView reads it once to show or
     * hide rl_search.
     */
    boolean isShowSearchBar = false;
    public static final int CAMERA = 1;
    /**
     * Camera shots are written here, and onActivityResult calls mkdirs on it before each write.
     */
    private final static File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * serverdata and otherParam are overwritten by every native_method call. A photo result
     * therefore uses whatever the page sent last, not necessarily the call that opened the picker.
     */
    private String serverdata;
    private String otherParam;

    /**
     * javascript与android交互的线程
     */
    private WorkerHandler workerHandler;

    /**
     * The url goes through putUrlArgument and is loaded by onCreateView through getUrlArgument.
     */
    public SearchFragment(String url) {
        putUrlArgument(url);
    }

    /**
     * Android needs a public no-argument constructor so it can recreate the fragment.
     */
    public SearchFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_search_result_fragment, container, false);
        ButterKnife.bind(this, view);
        // Held final because the WebViewClient below switches image blocking on these same
        // settings for each page.
        final WebSettings webSettings = wb_search.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        wb_search.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Network images are blocked from page start until page finish, so a page's text shows
        // before its images load.
        wb_search.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //当加载完页面后再加载图片
                webSettings.setBlockNetworkImage(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //告诉WebView先不要加载图片
                webSettings.setBlockNetworkImage(true);
            }

            // Only bundled asset pages load in this WebView and keep the android_device bridge.
            // Any other address is opened with ACTION_VIEW by another app, and returning true
            // stops this view from loading it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //应用内页面留在本WebView，其它链接交给浏览器，不带android_device接口
                if (url.startsWith("file:///android_asset/")) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });

        wb_search.setDownloadListener(new MyWebViewDownLoadListener());
        // Page script reaches native_method as android_device.native_method(name, data,
        // otherParam).
        wb_search.addJavascriptInterface(this, "android_device");
        wb_search.loadUrl(getUrlArgument());
        rl_search.setVisibility(isShowSearchBar ? View.VISIBLE : View.GONE);
        //开启处理handler线程
        initWorkerHandler();
        workerHandler = getWorkerHandler();
        workerHandler.sendEmptyMessage(LOAD_URL);

        // This dialog is closed by cancelProgressDialog in several native_method branches and in
        // both request callbacks.
        initProgressDialog("蒙板层");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles DOSERVER messages, which native_method and onActivityResult post to workerHandler.
     * call[0] becomes the single data form field of a POST, and call[1] is a format string for the
     * page callback.
     */
    @Override
    public void handleWorkerMessage(Message msg) {
        switch (msg.what) {
            case DOSERVER:
                final String[] call = (String[]) msg.obj;//本次调用的数据与回调，之后的调用改不了它们
                final Map<String, String> params = new HashMap<>(2);
                params.put("data", call[0]);
                LogUtils.i("params: " + params);
                // The request runs as a further task on the worker handler. It is tagged with
                // getTAG, so onPause can cancel it.
                getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        VolleyRequest.requestPOST("http://www.app-server.example/breeze.brz", SearchFragment.this.getTAG(), params, new MyVolleyListener() {
                            @Override
                            public void onMySuccessListener(final String result) {
                                LogUtils.d("result->" + result);
                                if (wb_search != null) {
                                    // The callback is posted to wb_search so the WebView is
                                    // touched on its own thread. Both null checks cover a view
                                    // cleared by unbind before the response arrives.
                                    wb_search.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            cancelProgressDialog();
                                            if (wb_search != null && call[1] != null && !call[1].isEmpty()) {
                                                // The escaped response replaces the %s in call[1].
                                                // Example: call[1] "show('%s')" and an escaped
                                                // response ok give javascript:show('ok'). An empty
                                                // or null call[1] means the page gets nothing back.
                                                wb_search.loadUrl(String.format("javascript:" + call[1], MoneyFragment.escapeJsString(result)));
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onMyErrorListener(VolleyError error) {
                                // On failure only the dialog is closed, and the page's callback is
                                // never called.
                                LogUtils.e(error.toString());
                                cancelProgressDialog();
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * js调用app的入口
     */
    @JavascriptInterface
    public void native_method(String methodName, String data, String otherParam) {
        LogUtils.i(methodName + "\n" + "data: " + data + "\n" + "otherParam: " + otherParam);
        serverdata = data;
        this.otherParam = otherParam;
        if (methodName.equals("asyncPost")) {//後台交互服務
            workerHandler.obtainMessage(DOSERVER, new String[]{data, otherParam}).sendToTarget();
        } else if (methodName.equals("changePictureInAnotherWebView")) {//页面跳转
            cancelProgressDialog();//加载完成关闭dialog
            LogUtils.d(data);
            if (otherParam.equals("7")) {//支付宝
                FragmentTransaction ft = ((MainActivity) getActivity()).fragmentManager.beginTransaction();
                ft.addToBackStack(AliPayActivity.class.getSimpleName());
                ft.replace(android.R.id.content, new AliPayActivity("file:///android_asset/discovery/" + data));
                ft.commit();
            } else if (otherParam.equals("8")) {//返回我的页面
                getFragmentManager().popBackStack();
                FragmentTransaction ft = ((MainActivity) getActivity()).fragmentManager.beginTransaction();
                ft.replace(R.id.rl_fragment_container, new MineFragment());
                ft.commit();
            } else if (otherParam.equals("9")) {
                System.out.println("go gogo !");//重新登陆
                getFragmentManager().popBackStack();
                ((MainActivity) getActivity()).fragmentManager.beginTransaction()
                        .addToBackStack(LoginFragment.class.getSimpleName())
                        .replace(android.R.id.content, new LoginFragment("file:///android_asset/discovery/" + data)).commit();
            } else if (otherParam.equals("2")) {
                FragmentTransaction ft = ((MainActivity) getActivity()).fragmentManager.beginTransaction();
                ft.addToBackStack(LoginFragment.class.getSimpleName());
                ft.replace(android.R.id.content, new LoginFragment("file:///android_asset/discovery/" + data));
                ft.commit();
            }
            //-------------------以上跳转为独立界面-----------------
            else {// 一般跳转
                // The search bar follows the page name. Example: data "search_list.html" shows
                // rl_search on the new page, while "detail.html" hides it.
                SearchFragment next = new SearchFragment("file:///android_asset/discovery/" + data);
                next.isShowSearchBar = data.contains("search");
                FragmentTransaction ft = ((MainActivity) getActivity()).fragmentManager.beginTransaction();
                ft.addToBackStack(SearchFragment.class.getSimpleName());
                ft.replace(android.R.id.content, next);
                ft.commit();
            }

        } else if (TextUtils.equals(methodName, "autoDisappearDialog")) {// 弹出Toast
            showToastShort(data);
        } else if (TextUtils.equals(methodName, "invokeBackButton")) {// 返回
            // data "8" repeats the MineFragment switch of the page-jump branch. Any other value
            // runs the activity's back handling, posted to wb_search so it happens on the main
            // thread.
            if (data.equals("8")) {
                getFragmentManager().popBackStack();
                FragmentTransaction ft = ((MainActivity) getActivity()).fragmentManager.beginTransaction();
                ft.replace(R.id.rl_fragment_container, new MineFragment());
                ft.commit();
            } else {
                wb_search.post(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                });
            }

        } else if (methodName.equals("confirmAlert")) {// 弹出对话框
            LogUtils.i("弹出对话框");
            showDilogView(data, otherParam, wb_search);
        }
        ///-----------------分享
        else if (methodName.equals("qqShare") ||
                methodName.equals("wxShareCircle") ||
                methodName.equals("qzoneShare") ||
                methodName.equals("wxShare") ||
                methodName.equals("sinaBlogShare")) {//分享
            // Title, text, image and link are read from data under the keys title, text, img and
            // href. methodName is passed on unchanged, so ShareUtil can tell the share targets
            // apart.
            String title = ObjectUtils.getStringByObj(data, "title");
            String text = ObjectUtils.getStringByObj(data, "text");
            String img = ObjectUtils.getStringByObj(data, "img");
            String url = ObjectUtils.getStringByObj(data, "href");
            ShareUtil.TO_SHARE(methodName, title, text, url, img, "test", this);
        }///---------------第三方登陆
        else if (methodName.equals("sinaLogin") || methodName.equals("qqLogin") || methodName.equals("wxLogin")) {
            // 第三方登陆不做处理
        }
        //-----------个人资料修改所需的
        else if (methodName.equals("PhotoPhone")) {//调用手机相册
            // The chosen image comes back to onActivityResult under PICTURE.
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intentFromGallery, PICTURE); // 用户点击了从相册获取
        } else if (methodName.equals("cameraPhone")) {//拍照
            // With no output address given, the camera returns a small bitmap in the "data" extra,
            // which onActivityResult reads under CAMERA.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA);
        } else if (methodName.equals("getCache")) {//获取缓存
            cancelProgressDialog();//加载完成关闭dialog
            String size = DataCleanManager.getTotalCacheSize(getActivity().getApplicationContext());
            LogUtils.i("mysize:" + size);
            // The size string goes straight into CallBackFUN.
            callBack(size);
        } else if (methodName.equals("cleanCache")) {//清除缓存
            DataCleanManager.clearAllCache(getActivity().getApplicationContext());
            showToastShort("清除缓存成功！");
        } else if (methodName.equals("version")) {//检查版本
            UpdateManager up = new UpdateManager(getContext());
            up.showNoticeDialogByCheck();
        } else if (methodName.equals("download")) {//下载文件
            // The download address is fixed in code and data is not used. The request runs only
            // over Wi-Fi and never while roaming.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://gdown.baidu.com/data/wisegame/55dc62995fe9ba82/jinritoutiao_448.apk"));
            //设置可用的网络类型
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            //设置下载中通知栏提示的样式
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            //设置下载中通知栏提示的标题
            request.setTitle("");
            //设置下载中通知栏提示的介绍
            request.setDescription("");
            //设置漫游条件下是否可以下载
            request.setAllowedOverRoaming(false);
            ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } else if (methodName.equals("getAppVersionCode")) {//获取版本
            cancelProgressDialog();//加载完成关闭dialog
            callBack(ObjectUtils.getAppVersionName(getActivity().getApplicationContext()));
        }
    }

    /**
     * 在主线程把结果交给页面的CallBackFUN（WebView只能在主线程调用）
     */
    private void callBack(final String value) {
        // The value is placed between single quotes as it stands. Example: value 2.5M runs
        // javascript:CallBackFUN('2.5M');.
        wb_search.post(new Runnable() {
            @Override
            public void run() {
                wb_search.loadUrl("javascript:CallBackFUN('" + value + "');");
            }
        });
    }

    /**
     * 处理按钮点击事件
     *
     * @param view 按钮的View
     */
    @OnClick({R.id.tv_cancel, R.id.et_search})
    void onClick(View view) {
        // Steps back through the WebView's own history and hides the search bar. With no history,
        // a click does nothing.
        if (wb_search.canGoBack()) {
            wb_search.goBack();
            rl_search.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTAG() {
        return "SearchFragment";
    }

    @Override
    public void onPause() {
        // All SearchFragment instances share the tag, so this cancels pending Volley requests from
        // stacked instances as well as from this one.
        ZxbApplication.getHttpQueues().cancelAll(getTAG());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls wb_search, which the request callbacks check before touching it.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * 发现的webview加载点击下载链接监听
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是用相机拍摄新的图片
        if (requestCode == CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            String sdState = Environment.getExternalStorageState();
            if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
                LogUtils.i("sd card unmount");
            } else {
                //拍照图片路径，根据时间定义生成名称
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                // The name is the current time down to the second, 14 digits, followed by .jpg.
                String fileName = formatter.format(new Date()) + ".jpg";

                //拍照图片获取
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                FileOutputStream fout = null;
                PHOTO_DIR.mkdirs();
                String filename = PHOTO_DIR.getPath() + "/" + fileName;
                LogUtils.i("URL:" + filename);
                try {
                    // 压缩指定格式后的位图对象并把它写入到一个指定的文件中
                    fout = new FileOutputStream(filename);
                    // Quality 100 is the highest JPEG quality compress accepts.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // 文件写入后上传图片
                    if (fout != null) {
                        // The upload starts only after fout has opened, and flush and close come
                        // first so the file is complete before it is read.
                        try {
                            fout.flush();
                            fout.close();
                            final String myurl = filename;
                            JSONObject json = new JSONObject();
                            json.put("src", myurl);
                            json.put("url", myurl);

                            // The upload is network work, so it runs on a new thread. Its result
                            // either feeds a new DOSERVER call with the saved callback or goes to
                            // callBack.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String callback = otherParam;
                                    String MyCUrrData = serverdata;
                                    LogUtils.i("MyCUrrData:" + serverdata);
                                    String thisurl = ObjectUtils.getStringByObj(HttpUtil.sendImageBySrc(myurl), "succUrl");
                                    // Here the saved data counts as missing when it is null or the
                                    // text "null". The code builds a one-element array holding the
                                    // saved name and package, plus the saved param with an icon
                                    // entry added. Example: name n, package p, param 'a':'1' and
                                    // upload address u give
                                    // [{'name':'n',package:'p','param':{'a':'1','icon':'u'}}].
                                    if (serverdata != null && !serverdata.equals("null")) {
                                        LogUtils.i("icon=" + thisurl);
                                        String myparam = ObjectUtils.getStringByObj(MyCUrrData, "param");
                                        String toParam;
                                        if (myparam != null && !myparam.isEmpty()) {
                                            toParam = "[{'name':'" + ObjectUtils.getStringByObj(MyCUrrData, "name") + "',package:'" + ObjectUtils.getStringByObj(MyCUrrData, "package") + "','param':{" + myparam + ",'icon':'" + thisurl + "'}}]";
                                        } else {
                                            toParam = "[{'name':'" + ObjectUtils.getStringByObj(MyCUrrData, "name") + "',package:'" + ObjectUtils.getStringByObj(MyCUrrData, "package") + "','param':{'icon':'" + thisurl + "'}}]";
                                        }
                                        LogUtils.i("toparam:" + toParam);
                                        // serverdata now holds the string just sent, so a
                                        // following photo reads its fields from it.
                                        serverdata = toParam;
                                        workerHandler.obtainMessage(DOSERVER, new String[]{toParam, callback}).sendToTarget();
                                    } else {
                                        callBack(thisurl);
                                    }
                                }
                            }).start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // 如果是直接从相册获取
        else if (requestCode == PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            // Gallery branch. The chosen content address is resolved to a file path through the
            // MediaStore DATA column, reading only the cursor's first row.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // 查询图片路径
            Cursor c = this.getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumn[0]);
            final String picturePath = c.getString(columnIndex);
            c.close();
            LogUtils.i("picturepath" + picturePath);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    String callback = otherParam;
                    String MyCUrrData = serverdata;
                    LogUtils.i("MyCUrrData:" + serverdata);
                    String thisurl = ObjectUtils.getStringByObj(HttpUtil.sendImageBySrc(picturePath), "succUrl");
                    // Here the saved data counts as missing when it is null or empty. Otherwise
                    // the same array as in the camera branch is built and sent.
                    if (serverdata != null && !serverdata.equals("")) {
                        LogUtils.i("icon=" + thisurl);
                        String myparam = ObjectUtils.getStringByObj(MyCUrrData, "param");
                        String toParam;
                        if (myparam != null && !myparam.isEmpty()) {
                            toParam = "[{'name':'" + ObjectUtils.getStringByObj(MyCUrrData, "name") + "',package:'" + ObjectUtils.getStringByObj(MyCUrrData, "package") + "','param':{" + myparam + ",'icon':'" + thisurl + "'}}]";
                        } else {
                            toParam = "[{'name':'" + ObjectUtils.getStringByObj(MyCUrrData, "name") + "',package:'" + ObjectUtils.getStringByObj(MyCUrrData, "package") + "','param':{'icon':'" + thisurl + "'}}]";
                        }
                        LogUtils.i("toparam:" + toParam);
                        serverdata = toParam;
                        workerHandler.obtainMessage(DOSERVER, new String[]{toParam, callback}).sendToTarget();
                    } else {
                        callBack(thisurl);
                    }
                }
            }).start();
        }
    }

}
