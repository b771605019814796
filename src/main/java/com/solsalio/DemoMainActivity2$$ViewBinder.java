/*
 * Puts the three view fields of DemoMainActivity2 in place from the inflated layout, and clears
 * them again on unbind. bind looks up each required view by id and casts it into the target's
 * field. It also hooks the text view's clicks to the target's onClick.
 */
package com.solsalio;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DemoMainActivity2$$ViewBinder<T extends DemoMainActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method in the error raised when the id is
    // missing. The same view reference is reused below for the click listener.
    view = finder.findRequiredView(source, R.id.textView, "field 'textView' and method 'onClick'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    // Clicks reach target.onClick through the library's debouncing wrapper, not through a plain
    // OnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays attached to the view.
    target.textView = null;
    target.webView = null;
    target.container = null;
  }
}
