// Stand-in for ShareSDK (not served by any registry): a share / sign-in platform. It only tells
// whether the platform's client app is installed; no account is ever authorized, and authorize()
// and share(), having no service to reach, report onError to the listener.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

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
        // ShareSDK would open the platform's sign-in here and call onComplete once the user grants
        // access.
        fail(ACTION_AUTHORIZING, "authorize");
    }

    public void share(ShareParams params) {
        // ShareSDK would send the share and call onComplete or onError according to the platform's
        // answer.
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

    /** The authorized account's data: none, since no account is authorized. */
    public static class Db {
        public String getUserId() {
            return null;
        }

        public String get(String key) {
            return null;
        }
    }

    /** What to share; kept nowhere, since no share is sent. */
    public static class ShareParams {
        public void setText(String text) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setUrl(String url) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
