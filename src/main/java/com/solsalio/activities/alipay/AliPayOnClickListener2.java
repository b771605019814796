/*
 * Keeps the binder and the activity given to it, and forwards every click accepted by the
 * inherited debounce check to the activity's onClick with the clicked view.
 */
package com.solsalio.activities.alipay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AliPayOnClickListener2 extends DebouncingOnClickListener {
  final AliPayActivity$$ViewBinder viewBinder;

  final AliPayActivity target;

  AliPayOnClickListener2(AliPayActivity$$ViewBinder viewBinder, AliPayActivity target  ) {
    this.viewBinder = viewBinder;
    this.target = target;
  }

  @Override public void doClick( View p0) {
    target.onClick(p0);
  }
}
