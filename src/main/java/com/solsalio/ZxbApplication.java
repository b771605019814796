/*
 * Process-wide setup. It creates one Volley request queue exposed statically, decides from a
 * stored preference whether this is a first run and whether to check for updates, and keeps a list
 * of activities that can be finished together. delActivity calls exitApp once the list becomes
 * empty. exitApp finishes any remaining activities and kills the process.
 */
package com.solsalio;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.drametro.framework.utils.LogUtils;
import com.drametro.framework.utils.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class ZxbApplication extends Application {
    private static RequestQueue queues;

    /**
     * Returns null until onCreate has run.
     */
    public static RequestQueue getHttpQueues(){
        return queues;
    }

    /**
     * 定义Activity容器
     */
    private List<Activity> container;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("=======app启动开始时间==========="+ PublicUtils.getCurrentTime()+"++"+System.currentTimeMillis());
        queues = Volley.newRequestQueue(getApplicationContext());

        /**判断是否初次安装 */
        SharedPreferences sp = getSharedPreferences("setting",MODE_PRIVATE);
        // The string "null" marks a missing value. A stored value must be decimal milliseconds, or
        // parseLong throws NumberFormatException.
        String time = sp.getString("check","null");
        if (!time.equals("null")){
            Constant.STARTAPP = true;
            // Both times become whole UTC day numbers by dividing epoch millis by 86,400,000. A
            // difference above 1 needs two day boundaries: stored day 19000 with today 19001 gives
            // no check, while today 19002 gives a check.
            long prevTime = Long.parseLong(time)/(24*60*60*1000);
            long thistime = System.currentTimeMillis()/(24*60*60*1000);
            if (thistime-prevTime>1){
                Constant.CHECK_VERSION = 1;//1:进入检查，否则相反
            }else {
                Constant.CHECK_VERSION = 0;
            }
        }else{
            // No stored value means a first run, and the update check is always requested.
            Constant.STARTAPP = false;
            Constant.CHECK_VERSION = 1;
        }

        container = new ArrayList<>(5);
    }

    /**
     * 添加activity
     * @param activity
     */
    public void addActivity(Activity activity){
        if (activity!=null) {
            // Null is rejected with an error log; the same activity can be added twice.
            container.add(activity);
            LogUtils.i("加入的activity："+activity.getLocalClassName());
        }else {
            LogUtils.e("加入的activity为空");
        }
    }

    /**
     * 移除activity
     * @param activity
     */
    public void delActivity(Activity activity){
        if (activity!=null) {
            LogUtils.i("销毁的activity："+activity.getLocalClassName());
            // remove drops only the first matching entry.
            container.remove(activity);
        }else{
            LogUtils.e("待删除的activity为空");
        }
        // An empty list leads to exit, even when the call passed null on an already empty list.
        if(container!=null&&container.size()==0) {
            exitApp();
        }
    }


    /**
     * 退出应用
     */
    public void exitApp(){
        // Both branches kill the process; activities are finished first only when some remain.
        if (container!=null&&container.size()!=0) {
            for (Activity activity : container) {
                LogUtils.i("程序有序退出中，当前activity："+activity.getLocalClassName());
                activity.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }else {
            LogUtils.i("activity容器已经清空");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
