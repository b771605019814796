/*
 * Base for activities: onCreate registers each instance with ZxbApplication and onDestroy removes
 * it. It also provides a main-thread Handler, a single progress dialog and short toasts.
 * cancelProgressDialog and showToastShort go through runOnUiThread, so background threads may call
 * them.
 */
package com.drametro.framework.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.solsalio.ZxbApplication;

/**
 * 所有activity的基类：登记到ZxbApplication，提供主线程handler、等待框和toast
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Null until initUIHandler is called, so getUIHandler returns null before that.
     */
    private Handler uiHandler;

    private ProgressDialog progressDialog;

    /**
     * 获取简单tag
     */
    public abstract String getTAG();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ZxbApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Deregistration runs after super.onDestroy, so the application keeps the activity listed
        // until the platform teardown has returned.
        super.onDestroy();
        ((ZxbApplication) getApplication()).delActivity(this);
    }

    /**
     * 初始化主线程handler
     */
    protected void initUIHandler() {
        // Bound to the main looper, so posts from any thread run on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public Handler getUIHandler() {
        return uiHandler;
    }

    /**
     * 创建并显示等待框
     *
     * @param message 提示信息
     */
    protected void initProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 关闭等待框，没有则不处理；可在任意线程调用
     */
    public void cancelProgressDialog() {
        // runOnUiThread runs the code at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Clearing the field makes a second call a no-op.
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * 短时间toast；可在任意线程调用
     */
    public void showToastShort(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseFragmentActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
