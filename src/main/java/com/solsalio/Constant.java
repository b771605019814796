/*
 * Holds app-wide keys and settings, grouped into three kinds: server URL prefixes, the method
 * names that the page's JavaScript passes to native code, and the keys of the POST request and
 * response bodies. DemoMainActivity compares its incoming methodName against the
 * JavaScript-interaction strings, and puts JS_METHOD in front of script text when it calls back
 * into a WebView. Requests carry their call list under POST_PARAMS as a JSON array of
 * name/package/param objects. Replies are read by code and data. Most fields are compile-time
 * constants. STARTAPP, CHECK_VERSION and COOKIE_VALUE are mutable statics, so a change made
 * anywhere is seen by the whole process, and COOKIE_VALUE starts out null until something assigns
 * it.
 */
package com.solsalio;

/**
 * app常量类
 */
public class Constant {

    /**
     * Copies BuildConfig.DEBUG, which is declared false, so ISDEBUG is false as well.
     */
    public static final boolean ISDEBUG = BuildConfig.DEBUG;

    /**
     * BASE_URL and RELEASE_URL_HEAD hold the same value. POST_URL is built by appending the
     * endpoint file name to BASE_URL, so changing BASE_URL moves every request that uses POST_URL.
     */
    public static final String BASE_URL = "http://www.app-host.example/";
    /**
     * Points at a separate host under an appV2 path. Nothing in this class chooses between it and
     * RELEASE_URL_HEAD; that choice is left to the code that reads them.
     */
    public static final String DEV_URL_HEAD = "http://dev.service-host.example/appV2/";
    /**
     * Identical to BASE_URL; keep the two in step if either one is changed.
     */
    public static final String RELEASE_URL_HEAD = "http://www.app-host.example/";
    /**
     * post请求url
     */
    public static final String POST_URL = BASE_URL + "breeze.brz";
    /**
     * 访问assets本地页面路径
     */
    public static final String LOCAL_ASSETS_URL = "file:///android_asset/discovery/";


    //----------------与h5交互,h5上调的方法用final修饰,并具有注释---------------

    public static final String JS_METHOD = "javascript:";

    //js交互相关
    /**
     * 异步post
     */
    public static final String ASYNC_POST = "asyncPost";

    /**
     * 启动等待窗口
     */
    public static final String SHOW_WAIT = "startWait";

    /**
     * 关闭等待窗口
     */
    public static final String CANCEL_WAIT = "closeWait";

    /**
     * 帧内跳转
     */
    public static final String CHANGE_PICTURE_IN_THE_SAME_WEBVIEW = "changePictureIntheSameWebView";

    /**
     * 帧外跳转
     */
    public static final String CHANGE_PICTURE_IN_ANOTHER_WEBVIEW = "changePictureInAnotherWebView";

    /**
     * 模态对话框,单选框,和单选框,和toast很相似
     */
    public static final String SHOW_DIALOG = "confirmAlert";

    /**
     * 模态对话框类,和toast其实差不多,可以动态取消
     */
    public static final String CANCEL_DIALOG = "cancelAlert";

    /**
     * 显示通知
     */
    public static final String SHOW_NOTIFICATION = "sendNotification";

    /**
     * 取消通知
     */
    public static final String CANCEL_NOTIFICATION = "cancelNotification";

    /**
     * 修改标题--存疑
     */
    public static final String MODIFY_TITLE = "modifyTitle";

    /**
     * h5源文件自动选择返回
     */
    public static final String INVOKE_BACK_BUTTON = "invokeBackButton";

    /**
     * 回调上页面
     */
    public static final String H5_CALLBACK = "h5Callback";

    /**
     * 自动消失toast
     */
    public static final String AUTO_DISAPPEAR_DIALOG = "autoDisappearDialog";

    /**
     * sina分享
     */
    public static final String SHARE_SINA = "sinaBlogShare";

    /**
     * 微信分享
     */
    public static final String SHARE_WX = "wxShare";

    /**
     * 微信朋友圈分享
     */
    public static final String SHARE_WXCIRCLE = "wxShareCircle";

    /**
     * qq分享
     */
    public static final String SHARE_QQ = "qqShare";

    /**
     * qqzone分享
     */
    public static final String SHARE_QZONE = "qzoneShare";

    /**
     * sina登陆
     */
    public static final String LOGIN_SINA = "sinaLogin";

    /**
     * qq登陆
     */
    public static final String LOGIN_QQ = "qqLogin";

    /**
     * h5调用微信登陆
     */
    public static final String LOGIN_WX = "wxLogin";

    /**
     * h5调用原生支付宝
     */
    public static final String NATIVIE_ALIPAY = "nativeAlipay";

    /**
     * h5调用原生微信支付
     */
    public static final String NATIVIE_WXPAY = "nativeWXPay";

    /**
     * post请求参数
     * [
     * {
     * "name": "name",
     * "package": "package",
     * "param": {
     * "key": "value",
     * ...
     * }
     * },
     * ...
     * ]
     */
    public static final String POST_PARAMS = "data";

    /**
     * 是否开启app启动页面判断
     */
    public static boolean STARTAPP = false;
    /**
     * 是否检查版本（1：启动时检查）
     */
    public static int CHECK_VERSION = 0;
    /**
     * cookie[用于存储、删除cookie值]
     */
    public static String COOKIE_VALUE = null;

    /**
     * result返回结果
     * {
     * "code":...
     * "data":[
     * ...
     * ]
     * }
     * <p/>
     * result返回体key: code
     */
    public static final String POST_RESULT_KEY_CODE = "code";

    /**
     * result返回体:data
     * 是个json数组
     */
    public static final String POST_RESULT_KEY_DATA = "data";
    /**
     * cookie关键字
     */
    public static final String COOKIE_KEY = "JSESSIONID";

}
