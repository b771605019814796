/*
 * Binds two required views from a source into the target's fields and nulls both on unbind, so the
 * target no longer holds them.
 */
package com.solsalio;

import android.view.View;

import butterknife.ButterKnife;

import com.solsalio.R;

public class DemoFragment1$$ViewBinder<T extends DemoFragment1> implements ButterKnife.ViewBinder<T> {
  @Override public  void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.tv_test, "field 'tv_test'");
    target.tv_test = finder.castView(view, R.id.tv_test, "field 'tv_test'");
    view = finder.findRequiredView(source, R.id.wb, "field 'wb'");
    target.wb = finder.castView(view, R.id.wb, "field 'wb'");
  }

  @Override public void unbind(T target) {
    target.tv_test = null;
    target.wb = null;
  }
}
