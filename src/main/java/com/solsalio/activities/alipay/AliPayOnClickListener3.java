/*
 * Debounced click listener whose doClick hands the clicked view straight to the activity's
 * onClick; the binder is only stored at construction.
 */
package com.solsalio.activities.alipay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AliPayOnClickListener3 extends DebouncingOnClickListener {
  final AliPayActivity$$ViewBinder viewBinder;

  final AliPayActivity target;

  AliPayOnClickListener3(AliPayActivity$$ViewBinder viewBinder, AliPayActivity target  ) {
    this.viewBinder = viewBinder;
    this.target = target;
  }

  @Override public void doClick( View p0) {
    target.onClick(p0);
  }
}
