/*
 * Click listener holding a binder and an activity; each click that the inherited debounce lets
 * through is passed, with its view, to the activity's onClick.
 */
package com.solsalio.activities.alipay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AliPayOnClickListener1 extends DebouncingOnClickListener {
  final AliPayActivity$$ViewBinder viewBinder;

  final AliPayActivity target;

  AliPayOnClickListener1(AliPayActivity$$ViewBinder viewBinder, AliPayActivity target  ) {
    this.viewBinder = viewBinder;
    this.target = target;
  }

  @Override public void doClick( View p0) {
    target.onClick(p0);
  }
}
