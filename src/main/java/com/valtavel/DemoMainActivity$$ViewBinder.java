package com.valtavel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solsalio.R;

public class DemoMainActivity$$ViewBinder<T extends DemoMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public  void bind( final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If textView's id is missing, binding throws before any listener is attached.
    view = finder.findRequiredView(source, R.id.textView, "field 'textView' and method 'onClick'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    // Debounced, so a second tap in quick succession does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Clears every bound field. The click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.textView = null;
    target.webView = null;
    target.container = null;
  }
}
