// Stand-in for ShareSDK (not served by any registry): the entry point the app calls to set up
// sharing and to get a platform by its NAME. No share or sign-in service is reached.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    /** Uses the context given to initSDK. */
    public static Platform getPlatform(String name) {
        return getPlatform(context, name);
    }

    /** The platform of that NAME, or null for a name the stand-in does not know. */
    public static Platform getPlatform(Context c, String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ(c);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(c);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(c);
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(c);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(c);
        }
        return null;
    }
}
