/*
 * Shares a title, text, link and image to one of five ShareSDK platforms, chosen by a string key,
 * and manages one shared progress dialog. TO_SHARE fills in a default or prefixed image and link,
 * then picks the platform. If that platform's client is not valid, it shows a toast through the
 * given fragment; otherwise it sends platform-specific parameters. SHOW_LODING and SHOW_LODING_END
 * work as a pair around a static dialog field.
 */
package com.solsalio.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drametro.framework.base.BaseFragment;
import com.drametro.framework.base.BaseFragmentActivity;
import com.drametro.framework.utils.LogUtils;
import com.solsalio.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ShareUtil
{
    public static <T extends BaseFragment>void TO_SHARE(String ShareType,String ShareTitlee,String ShareText,String Shareurl,String Shareimg,String OtherParam,T CurrView)
    {
        // One listener serves whichever platform is chosen; onComplete is empty, so success is
        // silent and only errors and cancellations reach the log.
        PlatformActionListener CALLBACK = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            }
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                LogUtils.i(platform.toString() + "---错误--" + action + "--------" + throwable.toString());
            }
            @Override
            public void onCancel(Platform platform, int action) {
                LogUtils.i(platform.toString() + "---取消--" + action + "--------");
            }
        };
        // A null image gets a fixed logo address; any other value is treated as a relative path
        // and appended to the fixed host, so images/a.png ends up after the host's trailing slash.
        if(Shareimg == null)
        {
            Shareimg = "http://www.app-service.example/page/styleapp/images/logo.png";
        }
        else
        {
            Shareimg = "http://www.app-service.example/" + Shareimg;
        }
        // A null link falls back to a fixed default address without a scheme.
        if(Shareurl == null)
        {
            Shareurl = "www.baidu.com";
        }
        // An unknown ShareType matches no branch, so nothing is shared and no toast is shown.
        if(ShareType.equals("qqShare")) {
            QQ.ShareParams sp = new QQ.ShareParams();
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(CALLBACK);
            // When isClientValid is false, the fragment shows a share-failed toast and share is
            // never called.
            if (!qq.isClientValid()) {
                CurrView.showToastShort("分享失败，没有安装对应客户端！");
            } else {
                sp.setText(ShareText);
                sp.setImageUrl(Shareimg);
                sp.setTitle(ShareTitlee);
                sp.setUrl(Shareurl);
                sp.setTitleUrl(Shareurl);
                qq.share(sp);
            }

        }
        else if(ShareType.equals("qzoneShare")) {
            QZone.ShareParams sp = new QZone.ShareParams();
            Platform qzone = ShareSDK.getPlatform(QZone.NAME);
            qzone.setPlatformActionListener(CALLBACK);
            if (!qzone.isClientValid()) {
                CurrView.showToastShort("分享失败，没有安装对应客户端！");
            } else {
                sp.setText(ShareText);
                sp.setImageUrl(Shareimg);
                sp.setTitle(ShareTitlee);
                sp.setTitleUrl(Shareurl);
                sp.setUrl(Shareurl);
                qzone.share(sp);
            }

        }
        else if(ShareType.equals("sinaBlogShare")) {
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            Platform SINA = ShareSDK.getPlatform(SinaWeibo.NAME);
            SINA.setPlatformActionListener(CALLBACK);
            if (!SINA.isClientValid()) {
                CurrView.showToastShort("分享失败，没有安装对应客户端！");

            } else {
                // This platform gets no title, so the link is appended to the text with no
                // separator; text "Read" and link x give "Readx".
                sp.setText(ShareText + Shareurl);
                sp.setImageUrl(Shareimg);
                sp.setUrl(Shareurl);
                sp.setTitleUrl(Shareurl);
                SINA.share(sp);
            }
        }
        else if(ShareType.equals("wxShare")) {
            Wechat.ShareParams sp = new Wechat.ShareParams();
            Platform wx = ShareSDK.getPlatform(Wechat.NAME);
            wx.setPlatformActionListener(CALLBACK);
            if (!wx.isClientValid()) {
                CurrView.showToastShort("分享失败，没有安装对应客户端！");

            } else {
                sp.setText(ShareText);
                sp.setImageUrl(Shareimg);
                sp.setUrl(Shareurl);
                sp.setTitle(ShareTitlee);
                // SHARE_WEBPAGE shares as a web page, so the url set above is the target of the
                // share.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                wx.share(sp);
            }
        }
        else if(ShareType.equals("wxShareCircle")) {
            Wechat.ShareParams sp = new Wechat.ShareParams();
            // Moments reuses Wechat.ShareParams but sends through the WechatMoments platform;
            // otherwise it matches the wxShare branch.
            Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
            wx.setPlatformActionListener(CALLBACK);
            if (!wx.isClientValid()) {
                CurrView.showToastShort("分享失败，没有安装对应客户端！");

            } else {
                sp.setText(ShareText);
                sp.setImageUrl(Shareimg);
                sp.setUrl(Shareurl);
                sp.setTitle(ShareTitlee);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                wx.share(sp);
            }
        }
    }

    /**
     * Creates a fresh object of ShareType's runtime class through its no-argument constructor,
     * calls its setText and setTitle with the given strings and returns it; any reflection failure
     * is printed and null is returned.
     */
    private static Object GO_TO_SHARE(Object ShareType, String text, String Title,String otherParam) {
        try {
            Class<?> aClass = ShareType.getClass();
            Object o = aClass.newInstance();
            Method setText = aClass.getMethod("setText", String.class);
            Method setTitle = aClass.getMethod("setTitle", String.class);
            setText.invoke(o, text);
            setTitle.invoke(o, Title);
            return o;
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Holds the dialog shown by SHOW_LODING until SHOW_LODING_END dismisses it; being static, it
     * tracks only the most recent dialog.
     */
    private static ProgressDialog pd_waiting;

    public static void SHOW_LODING(Activity activity)
    {
        pd_waiting = new ProgressDialog(activity);
        pd_waiting.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_waiting.setTitle("提示");
        pd_waiting.setMessage("蒙板");
        pd_waiting.setIcon(R.drawable.ic_launcher);
        pd_waiting.setIndeterminate(false);
        pd_waiting.setCancelable(true); //back键
        pd_waiting.setCanceledOnTouchOutside(false);// Touch outside
        pd_waiting.show();
    }
    public static <T extends BaseFragmentActivity>void SHOW_LODING_END(T activity)
    {
        // Closes the activity's own progress dialog first, then the static one; the null check
        // makes a repeated call harmless for the static dialog.
        activity.cancelProgressDialog();
        if (pd_waiting != null) {
            pd_waiting.dismiss();
            pd_waiting = null;
        }
    }
}
