/*
 * Binds the cancel label, the search field and the WebView of the search result screen, and routes
 * taps on the first two to the fragment's onClick. The clicks go through ButterKnife's
 * DebouncingOnClickListener, which ignores a second tap that arrives before the first has been
 * handled. unbind clears all three fields.
 */
package com.solsalio.fragments.discovery;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solsalio.R;

public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    // Both bound clicks go to the same target.onClick, which tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onClick'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wb_search, "field 'wb_search'");
    target.wb_search = finder.castView(view, R.id.wb_search, "field 'wb_search'");
  }

  /**
   * Clears the references so the fragment keeps no views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.tv_cancel = null;
    target.et_search = null;
    target.wb_search = null;
  }
}
