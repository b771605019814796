/*
 * Shows a URL as text and loads it in a WebView. setURL may come before or after the view exists,
 * and showURL runs from both setURL and onCreateView, so whichever comes last loads the page.
 */
package com.solsalio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drametro.framework.base.BaseFragment;

public class DemoFragment1 extends BaseFragment {
    /**
     * Kept across view recreation, so a later onCreateView loads it again.
     */
    private String url;
    @Bind(R.id.tv_test)
    TextView tv_test;
    @Bind(R.id.wb)
    WebView wb;

    @Override
    public String getTAG() {
        return "DemoFragment1";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.demo_fragment1, container, false);
        ButterKnife.bind(this, view);
        showURL();
        return view;
    }

    /**
     * 显示并加载地址；界面还未创建时先记下，创建后再加载
     */
    public void setURL(String url) {
        this.url = url;
        showURL();
    }

    private void showURL() {
        // wb is null before onCreateView binds the views and after unbind, so at those times the
        // URL is only remembered.
        if (url != null && wb != null) {
            tv_test.setText(url);
            wb.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so showURL skips them until the next onCreateView.
        ButterKnife.unbind(this);
    }
}
