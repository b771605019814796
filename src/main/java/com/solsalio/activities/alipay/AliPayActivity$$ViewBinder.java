/*
 * Finds the required wb_pay view in the source and casts it into the target's field during bind,
 * then clears that field again on unbind.
 */
package com.solsalio.activities.alipay;

import android.view.View;

import butterknife.ButterKnife;

import com.solsalio.R;

public class AliPayActivity$$ViewBinder<T extends AliPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public  void bind( final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wb_pay, "field 'wb_pay'");
    target.wb_pay = finder.castView(view, R.id.wb_pay, "field 'wb_pay'");
  }

  @Override public void unbind(T target) {
    target.wb_pay = null;
  }
}
