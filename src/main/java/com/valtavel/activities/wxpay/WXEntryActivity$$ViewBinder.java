package com.valtavel.activities.wxpay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solsalio.R;

public class WXEntryActivity$$ViewBinder<T extends WXEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public  void bind( final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'btn_wx_register' and method 'onClick'");
    target.btn_wx_register = finder.castView(view, R.id.iv_right, "field 'btn_wx_register'");
    // Both clickable views call the same onClick with the view itself, so the handler must branch
    // on p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bottom, "field 'btn_wx_pay' and method 'onClick'");
    target.btn_wx_pay = finder.castView(view, R.id.btn_bottom, "field 'btn_wx_pay'");
    // Debounced like the first listener, so a fast double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener here; only the field is set.
    view = finder.findRequiredView(source, R.id.tv_bottom_txt, "field 'wb_wxpay'");
    target.wb_wxpay = finder.castView(view, R.id.tv_bottom_txt, "field 'wb_wxpay'");
  }

  /**
   * Clears the three fields. The listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.btn_wx_register = null;
    target.btn_wx_pay = null;
    target.wb_wxpay = null;
  }
}
