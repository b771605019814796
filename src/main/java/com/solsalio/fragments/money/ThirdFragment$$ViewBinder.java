/*
 * Binds the five share buttons of a ThirdFragment to their fields and routes each button's clicks
 * to the fragment's single onClick; unbind nulls all five fields.
 */
package com.solsalio.fragments.money;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solsalio.R;

public class ThirdFragment$$ViewBinder<T extends ThirdFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and onClick, so a missing view is reported
        // against both bindings that need it.
        view = (View) finder.findRequiredView(source, R.id.btn_alipay, "field 'btn_alipay' and method 'onClick'");
        target.btn_alipay = (Button) finder.castView(view, R.id.btn_alipay, "field 'btn_alipay'");
        // The debouncing listener drops a repeat click that arrives before it re-enables itself,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The same find, cast and listener steps repeat for btn_wxpay, btn_qq, btn_wx and
        // btn_sina, all forwarding to one onClick that tells them apart by view id.
        view = (View) finder.findRequiredView(source, R.id.btn_wxpay, "field 'btn_wxpay' and method 'onClick'");
        target.btn_wxpay = (Button) finder.castView(view, R.id.btn_wxpay, "field 'btn_wxpay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_qq, "field 'btn_qq' and method 'onClick'");
        target.btn_qq = (Button) finder.castView(view, R.id.btn_qq, "field 'btn_qq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_wx, "field 'btn_wx' and method 'onClick'");
        target.btn_wx = (Button) finder.castView(view, R.id.btn_wx, "field 'btn_wx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_sina, "field 'btn_sina' and method 'onClick'");
        target.btn_sina = (Button) finder.castView(view, R.id.btn_sina, "field 'btn_sina'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the buttons after its view is
        // destroyed; the click listeners remain on the views themselves.
        target.btn_alipay = null;
        target.btn_wxpay = null;
        target.btn_qq = null;
        target.btn_wx = null;
        target.btn_sina = null;
    }
}
