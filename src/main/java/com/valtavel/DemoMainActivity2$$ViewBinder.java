package com.valtavel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solsalio.R;

public class DemoMainActivity2$$ViewBinder<T extends DemoMainActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public  void bind( final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three ids must exist in source. The first missing one throws with its quoted
    // description.
    view = finder.findRequiredView(source, R.id.textView, "field 'textView' and method 'onClick'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    // The debouncing base drops rapid repeat taps, so onClick runs once per burst.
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
   * Nulls the fields only. The listener attached in bind is not removed.
   */
  @Override public void unbind(T target) {
    target.textView = null;
    target.webView = null;
    target.container = null;
  }
}
