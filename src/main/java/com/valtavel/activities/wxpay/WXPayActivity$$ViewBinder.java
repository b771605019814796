package com.valtavel.activities.wxpay;

import android.view.View;

import butterknife.ButterKnife;

import com.solsalio.R;

public class WXPayActivity$$ViewBinder<T extends WXPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds three views without listeners. Each id must be present in source or binding throws.
   */
  @Override public  void bind( final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_wx_pay, "field 'vhAppayBtn'");
    target.vhAppayBtn = finder.castView(view, R.id.btn_wx_pay, "field 'vhAppayBtn'");
    view = finder.findRequiredView(source, R.id.wb_wxpay, "field 'vhCheckPayBtn'");
    target.vhCheckPayBtn = finder.castView(view, R.id.wb_wxpay, "field 'vhCheckPayBtn'");
    view = finder.findRequiredView(source, R.id.appay_btn, "field 'wb_wx_pay'");
    target.wb_wx_pay = finder.castView(view, R.id.appay_btn, "field 'wb_wx_pay'");
  }

  /**
   * Clears all three fields so the activity holds no views after unbind.
   */
  @Override public void unbind(T target) {
    target.vhAppayBtn = null;
    target.vhCheckPayBtn = null;
    target.wb_wx_pay = null;
  }
}
