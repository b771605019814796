/*
 * Posts one fixed status-bar notification that opens DemoMainActivity2 when tapped. The icon,
 * texts and target are hard-coded, so the caller only supplies the Context.
 */
package com.drametro.framework.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solsalio.DemoMainActivity2;
import com.solsalio.R;

public class NotificationUtils {
    /**
     * 显示自定义通知
     *
     * @param context
     */
    public static void normalNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification nf = new Notification();
        nf.icon = R.drawable.ic_launcher;
        nf.tickerText = "您有新短消息";
        nf.when = System.currentTimeMillis();
        //使用pendingIntent 将intent包装成为一个具有待定状态的意图
        PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, DemoMainActivity2.class), 0);
        nf.setLatestEventInfo(context, "title", "message", activity);
        // Auto-cancel removes the notification once the user taps it.
        nf.flags = Notification.FLAG_AUTO_CANCEL;
        nf.number = 1;
        // The id is always 1, so a repeated call replaces the earlier notification instead of
        // adding a second one.
        manager.notify(1, nf);
    }
}
