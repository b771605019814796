// Stand-in for ShareSDK (not served by any registry): a share / sign-in platform. It only tells
// whether the platform's client app is installed; no account is ever authorized, and authorize()
// and share(), having no service to reach, report onError to the listener.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final String clientPackage;
    private final Db db = new Db();
    private PlatformActionListener listener;

    protected Platform(Context context, String name, String clientPackage) {
        this.context = context;
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** True only when the platform's client app is installed. */
    public boolean isClientValid() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether an account has been authorized: never, here. */
    public boolean isValid() {
        return false;
    }

    public Db getDb() {
        return db;
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING, "authorize");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, "share");
    }

    private void fail(int action, String what) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(name + ": no " + what + " service is reachable"));
        }
    }

    @Override
    public String toString() {
        return name;
    }

    /** The authorized account's data; empty, since no account is authorized. */
    public static class Db {
        private final HashMap<String, String> values = new HashMap<String, String>();

        public String getUserId() {
            return values.get("userID");
        }

        public String get(String key) {
            return values.get(key);
        }
    }

    /** What to share. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
