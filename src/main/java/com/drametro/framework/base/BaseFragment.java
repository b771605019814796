/*
 * Base for fragments that adds an optional background HandlerThread, a page URL kept in the
 * arguments Bundle, and helpers for a progress dialog, short toasts and a confirm dialog that runs
 * JavaScript in a WebView. Messages posted to getWorkerHandler() go to WorkerHandler, which passes
 * each one to handleWorkerMessage on the worker thread. Subclasses must call initWorkerHandler
 * before posting, and onDestroy quits that thread. The toast, dismiss and confirm helpers go
 * through runOnMain, so the worker thread may call them. initProgressDialog runs on the calling
 * thread and shares the progressDialog field with cancelProgressDialog.
 */
package com.drametro.framework.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * 所有fragment的基类：工作线程handler、等待框、toast和确认对话框
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until initWorkerHandler runs; it is quit in onDestroy or when initWorkerHandler is
     * called again.
     */
    private HandlerThread workerThread;

    private WorkerHandler workerHandler;

    /**
     * Holds only the most recently created dialog, so cancelProgressDialog dismisses only that
     * one.
     */
    private ProgressDialog progressDialog;

    /**
     * 获取简单tag
     */
    public abstract String getTAG();

    /**
     * 工作线程的handler，消息交给handleWorkerMessage处理
     */
    public class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the worker thread, so overrides should update the UI only through the
            // main-thread helpers below.
            handleWorkerMessage(msg);
        }
    }

    /**
     * 页面地址存入arguments：fragment被系统重建时由无参构造创建，地址随arguments恢复
     */
    protected void putUrlArgument(String url) {
        // A fresh Bundle replaces any earlier arguments. The platform accepts setArguments only
        // before the fragment is attached, so call this from a constructor or right after creating
        // the instance.
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    /**
     * putUrlArgument存入的页面地址，没有则为null
     */
    protected String getUrlArgument() {
        // Null both when no arguments were set and when the url key is absent.
        return getArguments() == null ? null : getArguments().getString("url");
    }

    /**
     * 开启以getTAG()命名的工作线程
     */
    protected void initWorkerHandler() {
        // Quitting the previous thread keeps repeated calls from leaving an old looper thread
        // running; any messages still queued on it are dropped.
        if (workerThread != null) {
            workerThread.quit();
        }
        workerThread = new HandlerThread(getTAG());
        // The thread must be started before getLooper(), which waits until the thread's looper
        // exists.
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());
    }

    /**
     * Returns null until initWorkerHandler has run.
     */
    public WorkerHandler getWorkerHandler() {
        return workerHandler;
    }

    /**
     * 在工作线程处理消息，子类按需重写
     */
    public void handleWorkerMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        // quit() ends the looper and discards queued messages, so work still pending at
        // destruction is never handled.
        if (workerThread != null) {
            workerThread.quit();
        }
        super.onDestroy();
    }

    /**
     * 在主线程执行；已在主线程则直接执行
     */
    private void runOnMain(Runnable runnable) {
        // Comparing loopers shows whether the caller is already on the UI thread. Running inline
        // there keeps the order of UI-thread calls, and other threads get a post that runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 创建并显示等待框
     *
     * @param message 提示信息
     */
    protected void initProgressDialog(String message) {
        // getActivity() must be non-null here, so call this only while the fragment is attached.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 关闭等待框，没有则不处理；可在任意线程调用
     */
    public void cancelProgressDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The activity check skips the dismiss once the fragment is detached, and in that
                // case the reference is kept.
                if (progressDialog != null && getActivity() != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * 短时间toast；可在任意线程调用
     */
    public void showToastShort(final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because the fragment may detach between the post and
                // the run.
                Activity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 确认对话框：确定时在webView中执行js回调，取消时关闭
     *
     * @param message    提示信息
     * @param jsCallback 确定后执行的js
     * @param webView    执行js的webView
     */
    public void showDilogView(final String message, final String jsCallback, final WebView webView) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Re-checked on the UI thread because the fragment may have detached after the
                // call was posted.
                if (getActivity() == null) {
                    return;
                }
                new AlertDialog.Builder(getActivity())
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The callback text follows the javascript: scheme; for example,
                                // jsCallback "done()" loads "javascript:done()" in the given
                                // WebView. The dialog click delivers this on the UI thread.
                                webView.loadUrl("javascript:" + jsCallback);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }
}
